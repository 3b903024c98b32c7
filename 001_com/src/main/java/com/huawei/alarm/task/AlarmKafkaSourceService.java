/*
 * Wraps an ODAEKafkaConsumer bound to a single dataset name, which also serves as the topic. init
 * subscribes, getSourceAlarm polls, and destroy ends the subscription. Whether the subscribe
 * succeeded is kept in isSubscribeSuccess, and a failed subscribe is tried again on each
 * getSourceAlarm call.
 */
package com.huawei.alarm.task;

import com.huawei.alarm.task.inf.IAlarmSourceService;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.utraffic.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 从kafka中获取告警信息的实现类
 */
public class AlarmKafkaSourceService implements IAlarmSourceService<StreamEvent<Object, Object>> {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(AlarmKafkaSourceService.class);
    // 数据集名 也可以作为topic名
    private final String datasetName;
    // kafka消费者
    private final ODAEKafkaConsumer consumer;

    /**
     * Set by init and read inside the synchronized getSourceAlarm; init itself is not
     * synchronized.
     */
    private boolean isSubscribeSuccess;

    /**
     * Creates the consumer without subscribing; the subscription starts in init or on the first
     * getSourceAlarm.
     */
    public AlarmKafkaSourceService(String datasetName, String kafkaGroupUuid) {
        this.datasetName = datasetName;
        consumer = new ODAEKafkaConsumer(kafkaGroupUuid);
    }

    public boolean init() {
        isSubscribeSuccess = consumer.regSubscribe(new HashSet<>(Collections.singletonList(datasetName)));
        return isSubscribeSuccess;
    }

    public void destroy() {
        consumer.destroyedSubscribe();
    }

    @Override
    public synchronized List<StreamEvent<Object, Object>> getSourceAlarm() {
        List<StreamEvent<Object, Object>> list = new ArrayList<>();
        if (!isSubscribeSuccess) {
            isSubscribeSuccess = init();
        }
        // Returns an empty list when subscribing fails, and AbstractKafkaGenerator's polling loop
        // treats that as the end of the data.
        if (!isSubscribeSuccess) {
            LOGGER.error("Subscribe Topic {} failure", this.datasetName);
            return list;
        }
        list = consumer.pollOriginPerfData();
        return list;
    }
}
