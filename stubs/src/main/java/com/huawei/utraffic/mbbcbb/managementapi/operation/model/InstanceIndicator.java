// Stand-in for the management API's telemetry indicator.
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import lombok.Data;

@Data
public class InstanceIndicator {
    private String indicatorId;
}
