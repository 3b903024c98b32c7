/*
 * Time window and period for a fibre risk status query; all three fields are nullable.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 光纤风险状态查询请求
 */
@Data
public class FiberRiskStatusRequest {
    private Long startTime;
    private Long endTime;
    private Integer period;
}
