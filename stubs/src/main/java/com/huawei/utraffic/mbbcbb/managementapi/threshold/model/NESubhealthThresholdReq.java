// Stand-in for the management API's NE sub-health threshold request.
package com.huawei.utraffic.mbbcbb.managementapi.threshold.model;

import lombok.Data;

import java.util.List;

@Data
public class NESubhealthThresholdReq {
    private int type;

    private String subhealthThreshold;

    private String emergencyThreshold;

    private List<String> neUuidList;
}
