/*
 * Declares a generic source whose getSourceAlarm returns a list typed by T.
 */
package com.huawei.alarm.task.inf;

import java.util.List;

public interface IAlarmSourceService<T>
{
    public List<T> getSourceAlarm();
}
