// Stand-in for the management API's NE power-shake threshold request.
package com.huawei.utraffic.mbbcbb.managementapi.threshold.model;

import lombok.Data;

import java.util.List;

@Data
public class PowershakeThresholdReq {
    private List<String> uuidList;

    private String powershakeThreshold;
}
