/*
 * Combines an Order and a Range to sort and bound one listing.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 阈值下发状态查询条件
 */
@Data
public class ThresholdCondition {
    private Order order;
    private Range range;
}
