// Stand-in for the management API's threshold task query.
package com.huawei.utraffic.mbbcbb.managementapi.threshold.model;

import lombok.Data;

@Data
public class TaskResultReq {
    private String taskId;
}
