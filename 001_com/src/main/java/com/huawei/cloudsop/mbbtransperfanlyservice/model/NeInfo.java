/*
 * Holds a lighter NE record than NETelemetryInstanceInfo: identity fields plus the OTS and OCH
 * enable statuses, which may be null.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 网元
 */
@Data
public class NeInfo {
    private String resInsId;
    private String neUuid;
    private String showName;
    private String neIp;
    private String nePhyId;
    private Integer otsEnableStatus;
    private Integer ochEnableStatus;
}
