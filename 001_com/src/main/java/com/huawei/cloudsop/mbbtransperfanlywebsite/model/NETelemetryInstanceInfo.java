/*
 * Describes one network element's telemetry instance for display, with separate operation result,
 * detail and enable status fields for OTS and for OCh.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 网元遥测实例
 */
@Data
public class NETelemetryInstanceInfo {
    /**
     * The boxed Integer, Long and Boolean fields may be null, whereas resInsId and createTime read
     * 0 when unset.
     */
    private long resInsId;
    private String neUuid;
    private String showName;
    private String productName;
    private String neIp;
    private String productVersion;
    private String supportSubhealth;
    private String gneName;
    private String gneId;
    private Integer gatewayType;
    private String nePhyId;
    private long createTime;
    private Integer otsOperateResult;
    private String otsDetail;
    private Integer otsEnableStatus;
    private Integer ochOperateResult;
    private String ochDetail;
    private Integer ochEnableStatus;
    private String latestOperation;
    private Long latestOperateTime;
    private Boolean showTips;
    private Integer enableErrorCode;
}
