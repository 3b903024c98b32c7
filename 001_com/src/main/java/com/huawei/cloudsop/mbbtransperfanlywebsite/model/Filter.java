/*
 * Groups three separate filter conditions of a query, any of which may be null.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 过滤条件
 */
@Data
public class Filter {
    private Condition dataFilter;
    private Condition invFilter;
    private Condition extFilter;
}
