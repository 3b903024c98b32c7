/*
 * Runs one generator and sends its records to the platform through
 * QryAlarmUtil.sendAlarmToPlatform, in chunks of at most SEND_ALARM_MAX_NUM records each.
 */
package com.huawei.alarm.task;

import com.huawei.alarm.task.inf.IAlarmGenerator;
import com.huawei.alarm.task.inf.IAlarmReportService;
import com.huawei.alarm.utils.QryAlarmUtil;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.sdk.listutil.ListUtil;

import java.util.List;

/**
 * 上报告警信息
 */
public class AlarmReportService implements IAlarmReportService {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(AlarmReportService.class);
    private static final int SEND_ALARM_MAX_NUM = 200;
    private final IAlarmGenerator generator;

    public AlarmReportService(IAlarmGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void reportAlarm() {
        LOGGER.warn("report alarm begin");
        List<Record> records = generator.generateRecord();
        // With no records, nothing is sent for this generator.
        if (CollectionUtil.isEmpty(records)) {
            return;
        }
        // ListUtil splits the records using SEND_ALARM_MAX_NUM as the chunk size. forEach then
        // sends the chunks one after another in list order, with one call per chunk.
        List<List<Record>> parts = ListUtil.getInstance().splitList(records, SEND_ALARM_MAX_NUM);
        parts.forEach(QryAlarmUtil::sendAlarmToPlatform);
    }
}
