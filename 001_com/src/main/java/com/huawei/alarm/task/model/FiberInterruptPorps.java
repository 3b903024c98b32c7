/*
 * Carries the extra data of a fibre interruption alarm as a Lombok bean, with accessors and a
 * constructor taking every field in declaration order. Jackson skips unknown JSON keys when
 * reading it.
 */
package com.huawei.alarm.task.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 光纤中断告警的附加数据
 */
@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class FiberInterruptPorps {
    private String resInsId;
    private String showName;
    private long startTime;
    private long endTime;
    private long duration;
    private BigDecimal fiberAttenuationBefore;
    private BigDecimal fiberAttenuationAfter;
    private BigDecimal fiberAttenuationDifference;
    private BigDecimal fiberAttenuationDifferenceWithEOL;
    private Integer recoveryQualityAnalysisResult;
    /**
     * Pins the fastjson key to "isTCA", instead of the name derived from the isTCA() getter that
     * Lombok generates for this boolean.
     */
    @JSONField(name = "isTCA")
    private boolean isTCA;
}
