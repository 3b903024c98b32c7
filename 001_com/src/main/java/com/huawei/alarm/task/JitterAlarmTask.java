/*
 * Runs one jitter alarm report per call: execute wraps the injected JitterAlarmGenerator in a new
 * AlarmReportService and calls reportAlarm.
 */
package com.huawei.alarm.task;

import com.huawei.alarm.task.inf.IBaseTaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("jitterAlarmTask")
public class JitterAlarmTask implements IBaseTaskService {

    @Autowired
    JitterAlarmGenerator jitterAlarmGenerator;

    @Override
    public void execute() {
        AlarmReportService service = new AlarmReportService(jitterAlarmGenerator);
        service.reportAlarm();
    }
}
