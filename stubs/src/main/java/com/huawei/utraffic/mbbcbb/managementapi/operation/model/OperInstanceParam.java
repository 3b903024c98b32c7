// Stand-in for the management API's telemetry instance operation request.
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import lombok.Data;

import java.util.List;

@Data
public class OperInstanceParam {
    private Boolean isOTN;

    private List<InstanceResource> resourceList;

    private List<InstanceIndicator> indicatorList;

    private InstanceOperation action;
}
