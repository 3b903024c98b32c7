// Stand-in for the management API's threshold task result.
package com.huawei.utraffic.mbbcbb.managementapi.threshold.model;

import lombok.Data;

import java.util.List;

@Data
public class TaskResultRsp {
    private Integer result;

    private List<SubhealthErrorInfo> errList;
}
