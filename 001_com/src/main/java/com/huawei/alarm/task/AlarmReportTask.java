/*
 * A Spring service that runs after construction: it wraps every injected IAlarmGenerator except
 * JitterAlarmGenerator in its own AlarmReportService. execute then runs all those report services
 * in parallel.
 */
package com.huawei.alarm.task;

import com.huawei.alarm.task.inf.IAlarmGenerator;
import com.huawei.alarm.task.inf.IAlarmReportService;
import com.huawei.alarm.task.inf.IBaseTaskService;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("alarmReportTask")
public class AlarmReportTask implements IBaseTaskService {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(AlarmReportTask.class);
    @Autowired
    private List<IAlarmGenerator> generators;
    /**
     * Filled once in postConstruct and not changed afterwards.
     */
    private List<IAlarmReportService> services;

    @PostConstruct
    public void postConstruct() {
        List<IAlarmReportService> list = new ArrayList<>(generators.size());
        for (IAlarmGenerator generator : generators) {
            // JitterAlarmGenerator instances are left out here, so this task never reports their
            // alarms.
            if (generator instanceof JitterAlarmGenerator) {
                LOGGER.warn("JitterAlarmGenerator is special,not in this task");
                continue;
            }
            IAlarmReportService service = new AlarmReportService(generator);
            list.add(service);
        }
        services = list;
    }

    @Override
    public void execute() {
        // Runs on a parallel stream, so there is no ordering between generators. An exception from
        // one service propagates out of execute.
        services.parallelStream().forEach(IAlarmReportService::reportAlarm);
    }
}
