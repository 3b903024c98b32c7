package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 服务信息
 */
@Data
public class ServiceInfo {
}
