/*
 * Returns one page of NETelemetryInstanceInfo rows with a total count and an inProgress count.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.List;

import lombok.Data;

/**
 * 网元遥测实例查询结果
 */
@Data
public class NETelemetryInstanceResp {
    private long total;
    private long inProgress;
    private List<NETelemetryInstanceInfo> rowList;
}
