/*
 * Declares one operation that returns a list of Record objects.
 */
package com.huawei.alarm.task.inf;

import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;

import java.util.List;

public interface IAlarmGenerator {
    public List<Record> generateRecord();
    
}
