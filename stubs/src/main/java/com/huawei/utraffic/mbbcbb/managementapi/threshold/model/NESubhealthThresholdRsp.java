// Stand-in for the management API's NE sub-health threshold answer.
package com.huawei.utraffic.mbbcbb.managementapi.threshold.model;

import lombok.Data;

@Data
public class NESubhealthThresholdRsp {
    private String taskId;

    private Integer errCode;
}
