/*
 * Describes an analysis query: resource type, time window and period, the properties and
 * indicators to return, filtering, ordering, row range, statistics formulas, a having clause and
 * the kind of store to query.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.util.List;

import lombok.Data;

/**
 * 分析查询请求
 */
@Data
public class OlapRequest {
    private String resType;
    private long startTime;
    private long endTime;
    private int period;
    private List<String> properties;
    private List<String> indicators;
    private Filter filter;
    private Order order;
    private Range range;
    private List<StatFormula> stat;
    private String having;
    /**
     * Starts as FALSE, so it is non-null unless a caller sets it to null.
     */
    private Boolean needThreshold = Boolean.FALSE;
    private QueryTypeEnum queryType;

    /**
     * 查询类型
     */
    public enum QueryTypeEnum {
        DRUID,
        GUASS,
        BOTH,
        INTERRUPT_LOW,
        INTERRUPT_ALL
    }
}
