/*
 * Carries one threshold definition: the compared indicators and compare logic, four level values,
 * a clear value with its logic, a usage type and three times.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 阈值，与 TblThresholdConfig 同名字段
 */
@Data
public class ThresholdVO {
    private long thresholdId;
    private String resType;
    private String thresholdName;
    private String indicatorIds;
    private String compareLogic;
    /**
     * BigDecimal keeps the level values exact; any of the five may be null.
     */
    private BigDecimal emergency;
    private BigDecimal high;
    private BigDecimal middle;
    private BigDecimal low;
    private String clearLogic;
    private BigDecimal clear;
    private String useType;
    private String i18nKey;
    private long validTime;
    private long createTime;
    private long updateTime;
}
