/*
 * Sort order and row range for a threshold delivery status query.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 阈值下发状态查询条件
 */
@Data
public class ThresholdCondition {
    private Order order;
    private Range range;
}
