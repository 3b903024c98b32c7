/*
 * Turns a threshold config's clear value into an attenuation rule selector, then uses that
 * selector to attach a nested map of risk levels to a fiber-link data row. A null config or null
 * clear value gives Integer.MIN_VALUE. That value matches neither rule, so addThreshold then adds
 * only the jitter and interrupt entries.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;

import java.util.HashMap;
import java.util.Map;

public final class ThresholdUtil {

    /**
     * Rule 1 adds the average-attenuation column and rule 2 the warning-time column, both taking
     * their level from the attenuation risk-level column; any other value adds neither.
     */
    private static final int FIBER_FA_RULE_FA = 1;
    private static final int FIBER_FA_RULE_ALARM_TIME = 2;

    private ThresholdUtil(){

    }

    /**
     * 获取门限配置中的清除值作为光纤规则值
     *
     * @param threshold 门限对象
     * @return 门限清除值，门限或清除值为空时返回Integer.MIN_VALUE
     */
    public static Integer getFiberFaRuleValue(TblThresholdConfig threshold) {
        if (threshold == null || threshold.getClear() == null) {
            return Integer.MIN_VALUE;
        }

        return threshold.getClear().intValue();
    }

    /**
     * 将各指标对应的风险等级放入data的threshold字段
     *
     * @param data 数据
     * @param fiberFaRule 光纤规则值
     */
    public static void addThreshold(Map<String, Object> data, int fiberFaRule) {
        Map<String, Object> thresholdData = new HashMap<>();
        // Each entry is keyed by the metric column but takes its value from the matching
        // risk-level column, so a row that has the metric but no level column yields a null entry.
        if (data.containsKey(FiberLink.OPTICAL_POWER_JITTER_TIMES_RECENT_MONTH.getColumnName())) {
            thresholdData.put(FiberLink.OPTICAL_POWER_JITTER_TIMES_RECENT_MONTH.getColumnName(),
                data.get(FiberLink.OPTICAL_POWER_JITTER_RISK_LEVEL.getColumnName()));
        }

        if (data.containsKey(FiberLink.INTERRUPT_TIMES_RECENT_MONTH.getColumnName())) {
            thresholdData.put(FiberLink.INTERRUPT_TIMES_RECENT_MONTH.getColumnName(),
                data.get(FiberLink.INTERRUPT_RISK_LEVEL.getColumnName()));
        }

        if (FIBER_FA_RULE_FA == fiberFaRule && data.containsKey(FiberLink.FIBER_ATTENUATION_AVG.getColumnName())) {
            thresholdData.put(FiberLink.FIBER_ATTENUATION_AVG.getColumnName(),
                data.get(FiberLink.ATTENUATION_RISK_LEVEL.getColumnName()));
        }

        if (FIBER_FA_RULE_ALARM_TIME == fiberFaRule && data.containsKey(FiberLink.WARNING_TIME.getColumnName())) {
            thresholdData.put(FiberLink.WARNING_TIME.getColumnName(),
                data.get(FiberLink.ATTENUATION_RISK_LEVEL.getColumnName()));
        }

        // Replaces any existing threshold key; the nested map is empty when the row has none of
        // the metric columns.
        data.put("threshold", thresholdData);
    }
}
