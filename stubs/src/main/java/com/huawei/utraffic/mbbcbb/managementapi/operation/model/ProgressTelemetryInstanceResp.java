// Stand-in for the management API's telemetry task progress.
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import lombok.Data;

import java.util.List;

@Data
public class ProgressTelemetryInstanceResp {
    private Double progress;

    private List<ProgressTelemetryInstanceResult> resResults;
}
