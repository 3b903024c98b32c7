/*
 * Lists the NE uuids that one operation request applies to.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.List;

import lombok.Data;

/**
 * 网元遥测实例操作请求
 */
@Data
public class OperTelemetryInstanceReq {
    private List<String> neUuidList;
}
