/*
 * Holds the time window, period, indicators, properties and order for a detail query;
 * needThreshold defaults to FALSE but can be set null.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 详情查询请求
 */
@Data
public class DetailRequest {
    private long startTime;
    private long endTime;
    private int period;
    private List<String> indicators;
    private List<String> properties;
    private Boolean needThreshold = Boolean.FALSE;
    private Order order;
}
