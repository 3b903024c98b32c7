/*
 * Declares one parameterless void reportAlarm operation; all effects lie in implementations.
 */
package com.huawei.alarm.task.inf;

public interface IAlarmReportService
{
    public void reportAlarm();
}
