// Stand-in for the management API's telemetry resource (one NE).
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import lombok.Data;

@Data
public class InstanceResource {
    private String resId;

    private long period;

    private ConnectModel connect;
}
