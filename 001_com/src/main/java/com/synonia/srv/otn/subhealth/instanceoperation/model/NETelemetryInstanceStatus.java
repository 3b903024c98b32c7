/*
 * Holds one NE's telemetry instance data, with separate OTS and OCH operation results and enable
 * states; Lombok @Data generates accessors, equals, hashCode and toString, and the int fields
 * default to 0.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.model;

import lombok.Data;

@Data
public class NETelemetryInstanceStatus {
    private long resInsId;
    private String showName;
    private String productName;
    private String neIp;
    private String productVersion;
    private String supportSubhealth;
    private String gneName;
    private String neUuid;
    private long createTime;
    private int otsOperateResult;
    private int ochOperateResult;
    private int otsEnableStatus;
    private int ochEnableStatus;
    private String nePhyId;
    private String gneId;
    private Integer gatewayType;
}
