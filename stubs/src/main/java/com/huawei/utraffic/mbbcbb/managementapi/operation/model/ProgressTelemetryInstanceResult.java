// Stand-in for the management API's result of a telemetry task on one NE.
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import lombok.Data;

@Data
public class ProgressTelemetryInstanceResult {
    private String neId;

    private String result;

    private String detail;
}
