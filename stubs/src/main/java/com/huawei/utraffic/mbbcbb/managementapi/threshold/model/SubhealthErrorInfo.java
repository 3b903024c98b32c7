// Stand-in for the management API's threshold error of one NE.
package com.huawei.utraffic.mbbcbb.managementapi.threshold.model;

import lombok.Data;

@Data
public class SubhealthErrorInfo {
    private String objUuid;

    private int errCode;
}
