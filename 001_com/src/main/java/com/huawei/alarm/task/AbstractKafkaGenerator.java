/*
 * Base for generators fed from one Kafka dataset. The constructor obtains the source service from
 * the subclass, afterPropertiesSet starts the subscription through InitUtil, and preDestroy ends
 * it. generateRecord polls repeatedly to gather one batch, then hands the batch to the subclass's
 * generateRecord(events) to turn it into records.
 */
package com.huawei.alarm.task;

import com.huawei.alarm.task.inf.IAlarmSourceService;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.mbbcbb.task.asynctask.utils.InitUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.InitializingBean;

/**
 * 从kafka获取告警的基础类
 */
public abstract class AbstractKafkaGenerator extends AbstractAlarmGenerator implements InitializingBean {
    private static final int MAX_NUM = 200;
    private static final int START_RETRY_INTERVAL_SECOND = 120;
    protected IAlarmSourceService<StreamEvent<Object, Object>> alarmSourceService;

    public AbstractKafkaGenerator() {
        // Calls an abstract method from the constructor, so the subclass implementation runs
        // before the subclass's own fields and injected dependencies are set.
        alarmSourceService = getAlarmSourceService();
    }

    @Override
    public void afterPropertiesSet() {
        InitUtil.initTask(AbstractKafkaGenerator.class.getSimpleName(), START_RETRY_INTERVAL_SECOND, this::init);
    }

    /**
     * 初始化 订阅主题
     */
    private void init() {
        ((AlarmKafkaSourceService) alarmSourceService).init();
    }

    @PreDestroy
    public void preDestroy() {
        ((AlarmKafkaSourceService) alarmSourceService).destroy();
    }

    protected abstract AlarmKafkaSourceService getAlarmSourceService();

    /**
     * 查询原始数据
     *
     * @return 生成的告警
     */
    @Override
    public List<Record> generateRecord() {
        List<StreamEvent<Object, Object>> all = new ArrayList<>();
        List<StreamEvent<Object, Object>> kafkaDatas = alarmSourceService.getSourceAlarm();
        // Stops at the first empty poll or once at least MAX_NUM events are gathered. The cap is
        // only checked between polls, so a batch can exceed it: polls of 150 and 120 give 270.
        while (CollectionUtils.isNotEmpty(kafkaDatas) && all.size() < MAX_NUM) {
            all.addAll(kafkaDatas);
            if (all.size() < MAX_NUM) {
                kafkaDatas = alarmSourceService.getSourceAlarm();
            } else {
                // Clearing the list ends the loop without making another poll once the cap is
                // reached.
                kafkaDatas = null;
            }
        }
        List<Record> result = generateRecord(all);
        log.warn("kafkaDatas size = {}, result size = {} ", all.size(), result.size());
        return result;
    }

    protected abstract List<Record> generateRecord(List<StreamEvent<Object, Object>> events);
}
