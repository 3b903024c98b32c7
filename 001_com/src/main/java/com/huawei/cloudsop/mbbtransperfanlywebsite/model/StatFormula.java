/*
 * Pairs a statistic's name with its formula text.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import lombok.Data;

/**
 * 统计公式
 */
@Data
public class StatFormula {
    private String name;
    private String formula;
}
