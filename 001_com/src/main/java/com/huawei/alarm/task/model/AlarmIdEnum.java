/*
 * Fixes six alarm kinds, each pairing an identifier string with a severity, a category and an
 * integer definition category. All four values are set once through the constructor and read back
 * through getters.
 */
package com.huawei.alarm.task.model;

import com.utraffic.mbbcbb.qryalarm.model.AlarmCategory;
import com.utraffic.mbbcbb.qryalarm.model.AlarmSeverity;

public enum AlarmIdEnum
{

    // 光纤链路亚健康告警（非事件）
    FIBERLINK_SUBHEALTH("71291", AlarmSeverity.MAJOR, AlarmCategory.NEWALARM, 1),
    // 光纤链路故障告警（非事件）
    FIBERLINK_FAULT("71292", AlarmSeverity.CRITICAL, AlarmCategory.NEWALARM, 1),
    // 光纤链路抖动（非事件）
    FIBERLINK_JITTER("71293", AlarmSeverity.MAJOR, AlarmCategory.NEWALARM, 1),
    // 光纤链路中断（事件）
    FIBERLINK_INTERRUPT("71294", AlarmSeverity.CRITICAL, AlarmCategory.EVENT, 2),
    // OCH通道链路亚健康告警(非事件)
    OCHTRAIL_SUBHEALTH("71171", AlarmSeverity.MAJOR, AlarmCategory.NEWALARM, 1),
    // OCH通道链路故障告警(非事件)
    OCHTRAIL_FAULT("71172", AlarmSeverity.CRITICAL, AlarmCategory.NEWALARM, 1);

    /**
     * Kept as a string such as "71291", so callers matching it must compare strings, not numbers.
     */
    private final String id;

    private final AlarmSeverity alarmSeverity;

    private final AlarmCategory category;

    /**
     * Takes only 1 or 2 here: the single EVENT entry carries 2, and every NEWALARM entry carries
     * 1.
     */
    private final int definitionCategory;

    AlarmIdEnum(String id, AlarmSeverity alarmSeverity, AlarmCategory category, int definitionCategory) {
        this.id = id;
        this.alarmSeverity = alarmSeverity;
        this.category = category;
        this.definitionCategory = definitionCategory;
    }

    public String getId() {
        return id;
    }

    public AlarmSeverity getAlarmSeverity() {
        return alarmSeverity;
    }

    public AlarmCategory getCategory() {
        return category;
    }

    public int getDefinitionCategory() {
        return definitionCategory;
    }

}
