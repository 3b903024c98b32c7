package com.synonia.srv.otn.subhealth.common.model;

/**
 * 阈值等级
 */
public enum ThresholdLevel {

    // 无阈值
    NORMAL,
    // 轻微阈值
    LOW,
    // 中度阈值
    MIDDLE,
    // 严重阈值
    HIGH,

    /**
     * The constants above run from no threshold up to the most severe.
     */
    ;
}
