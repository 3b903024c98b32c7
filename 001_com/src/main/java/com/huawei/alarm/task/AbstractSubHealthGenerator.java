/*
 * Turns a batch of Kafka events into records. For a non-empty batch it queries the current alarms
 * for alarmIdEnums once and groups them by MoDn, and it loads the threshold map from the subclass
 * once. It then parses each event value as a JSON object and passes each non-empty object,
 * together with both maps, to the subclass's convert. Inside convert, getOldRecord picks the
 * latest existing alarm for an MoDn.
 */
package com.huawei.alarm.task;

import com.alibaba.fastjson.JSONObject;
import com.huawei.alarm.task.model.AlarmIdEnum;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.eclipse.jetty.util.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 根据kafka数据、原有告警和阈值配置生成告警的基础类
 */
public abstract class AbstractSubHealthGenerator extends AbstractKafkaGenerator {
    /**
     * The subclass has to fill this before generateRecord runs, because it supplies the alarm ids
     * for the old-alarm query.
     */
    protected List<AlarmIdEnum> alarmIdEnums;

    /**
     * Hides AbstractAlarmGenerator's field of the same name. Both fields are injected, and
     * getThresholdConfig in the parent reads the parent's field.
     */
    @Autowired
    ThresholdConfigDao thresholdConfigDao;

    @Override
    protected List<Record> generateRecord(List<StreamEvent<Object, Object>> kafkaDatas) {
        // An empty batch returns before old alarms are queried, so that run produces no records at
        // all, clears included.
        if (CollectionUtils.isEmpty(kafkaDatas)) {
            log.warn("kafkaDatas is empty, do not need report");
            return Collections.emptyList();
        }

        // 寻找原有的告警
        List<Record> oldRecords = queryOldRecord(alarmIdEnums);
        Map<String, List<Record>> oldRecordMap = buildRecordMap(oldRecords);
        // 查询所有的阈值配置
        Map<String, List<ThresholdVO>> thresholdMap = getThreshold();
        List<Record> result = new ArrayList<>(kafkaDatas.size() + oldRecordMap.size());
        for (StreamEvent<Object, Object> streamEvent : kafkaDatas) {
            // Null events, blank values and JSON objects with no keys are skipped. A value that is
            // not a JSON object makes parseObject throw, which ends the whole batch.
            if (streamEvent == null || streamEvent.getValue() == null) {
                continue;
            }
            String streamValue = streamEvent.getValue().toString();
            if (StringUtil.isBlank(streamValue)) {
                continue;
            }
            JSONObject json = JSONObject.parseObject(streamValue);
            Set<String> keySet = json.keySet();
            if (CollectionUtils.isEmpty(keySet)) {
                continue;
            }
            List<Record> recordList = convert(json, oldRecordMap, thresholdMap);
            result.addAll(recordList);
        }
        return result;
    }

    protected Record getOldRecord(String uuid, Map<String, List<Record>> recordMap) {
        // Returns the record with the largest occurTime for this MoDn, or null when none exists.
        // On equal times, the record that comes earlier in the list is kept.
        List<Record> records = recordMap.get(uuid);
        Record oldRecord = null;
        if (CollectionUtils.isNotEmpty(records)) {
            Optional<Record> userOp = records.stream().max(Comparator.comparingLong(Record::getOccurTime));
            if (userOp.isPresent()) {
                oldRecord = userOp.get();
            }
        }
        return oldRecord;
    }

    protected abstract List<Record> convert(JSONObject json, Map<String, List<Record>> oldRecordMap,
        Map<String, List<ThresholdVO>> thresholdMap);

    protected abstract Map<String, List<ThresholdVO>> getThreshold();
}
