/*
 * Holds one trail subhealth record, adding wavelength, rate, direction and reverse-prefixed
 * counterparts for the opposite direction to the shared fields; Lombok generates accessors and
 * equality.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash also compare the inherited fields, so records that differ only in base fields
 * are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OChTrailObj extends SubhealthObj{

    private String waveLength;

    private Long reverseOccurTime;

    private Long ochRate;

    // 两个方向：source，sink
    private String direction;

    // 对向方向风险状态
    private Integer reverseHealthStatus;

    private Integer reverseAlarmStatus;

    // 误码前预测BER阈值
    private Double beforeBerThreshold;

    private Double reverseBeforeBerThreshold;

    // 误码前预测BER
    private Double beforeBer;

    private Double reverseBeforeBer;

    // 正向预测预警时间
    private Integer positiveWarningTime;

    // 正向预测概率
    private Integer positivePredictionProbability;

    // 负向预测预警时间
    private Integer negativeWarningTime;

    // 负向预测概率
    private Integer negativePredictionProbability;


}
