// Stand-in for the management API's error of one NE.
package com.huawei.utraffic.mbbcbb.managementapi.info.model;

import lombok.Data;

@Data
public class ErrorDetail {
    private String neUuid;

    private Integer errCode;
}
