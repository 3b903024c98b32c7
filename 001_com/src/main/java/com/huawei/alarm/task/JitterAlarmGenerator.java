/*
 * Produces jitter alarms for ports from jitter points read from a Kafka topic, combined with point
 * data kept by the redis-named service. generateRecord loads the latest raised jitter alarm per
 * match key and builds candidate points from the batch and from stored data. It filters the
 * candidates by pre-port information twice, then compares them with old alarms by uuid to decide
 * what to clear and what to raise. New records get a layer rate and device name from an inventory
 * lookup. The props of new alarms are also passed to jitterFiberKafkaService, and the returned
 * list holds clears first, then new alarms ordered newest first.
 */
package com.huawei.alarm.task;

import com.google.common.collect.Lists;
import com.huawei.alarm.task.model.AlarmIdEnum;
import com.huawei.alarm.task.model.JitterProp;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 抖动告警
 *
 */
@Service("jitterAlarmGenerator")
public class JitterAlarmGenerator extends AbstractKafkaGenerator {

    /**
     * 告警匹配策略，按照 NE + devCSN 清除
     */
    private static final int ALARM_MATCHING_STRATEGY_NEFDN_DEVCSN = 1;
    private static final String KAFKA_DATASET_NAME = "topic_data_res_7024_shake_5";
    private static final String GROUP_ID = "JitterAlarmGroup";
    private static final String I18N_LOCATION_INFO = "alarm.locationInfo.71293";
    /**
     * Config id passed to getThresholdConfig; its clear value is the jitter threshold shown in the
     * alarm text.
     */
    private static final long THRESHOLD_ID = 702900000007L;
    private static final String I18N_OTHER_INFO_INFO = "alarm.sub.health.otherInfo.71293";
    private static final String JITTER_DIRECTION_INFO = "alarm.jitter.direction.";

    private static final String MOC = "ltp";

    /**
     * Keys requested from jitterFiberService.getOtsTtp and used to read its result; getInvDataMap
     * puts both keys into every entry it builds.
     */
    private static final String LAYER_RATE_KEY = "1009";
    private static final String DEV_NAME_KEY = "1016";
    /**
     * 默认layerRate值“LR_Optical_Transmission_Section”
     */
    private static final String DEFAULT_LAYER_RATE = "LR_Optical_Transmission_Section";

    @Autowired
    JitterFiberKafkaService jitterFiberKafkaService;

    @Autowired
    JitterPropService jitterPropService;

    @Autowired
    JitterPropRedisService jitterPropRedisService;

    @Autowired
    JitterFiberService jitterFiberService;

    @Override
    protected AlarmKafkaSourceService getAlarmSourceService() {
        return new AlarmKafkaSourceService(KAFKA_DATASET_NAME, GROUP_ID);
    }

    @Override
    protected List<Record> generateRecord(List<StreamEvent<Object, Object>> kafkaDatas) {

        //从告警库qryalarm查询已上报过的告警，组织map
        //map key -> matchKey, value -> 最新的一条已上报告警
        Map<String, Record> oldRecordMap = this.queryOldRecord();

        /* ===================获取新告警==================== */
        // step1 从kafka中解析抖动点，获取抖动点对应的分组数据并封装
        Map<String, List<JitterProp>> kafkaPropsMap = jitterPropService.buildPropMap(kafkaDatas);
        // step2 从redis中读取抖动点数据
        Map<String, List<JitterProp>> redisPropsMap = jitterPropRedisService.queryRedisPropsMap(true);
        // step3 结合kafka和redis中的数据，获取需要上报的抖动点
        Map<String, JitterProp> reportMap = jitterPropRedisService.getReportJitterProp(kafkaPropsMap, redisPropsMap);
        // step4 补充上报抖动点的预搭端口信息
        reportMap = jitterPropService.addPrePortInfo(reportMap);

        /* ===================从redis中获取之前和现在收集的所有数据==================== */
        // key -> nativeMoDn
        // value -> 在redis中的所有抖动点 供分析上报链路预搭或上报链路预搭对应的跳纤是否还有其他抖动点使用
        Map<String, List<JitterProp>> allPropsMap = jitterPropRedisService.getAllJitterProp(kafkaPropsMap);

        /* ===================过滤哪些上报 哪些不上报==================== */
        // 按预搭端口过滤需要上报的告警
        reportMap = jitterPropService.filterByPrePort(reportMap);
        // 结合所有抖动点，按预搭端口再次过滤
        reportMap = jitterPropService.filterByPrePort(reportMap, allPropsMap);

        /* ===================新旧告警对比==================== */
        //遍历整合新旧告警信息
        Set<String> set = new HashSet<>(oldRecordMap.keySet());
        // The union of old and candidate uuids covers three cases. A candidate only: raise it. An
        // old alarm only: clear it unless the uuid is still in redisPropsMap. Both: clear and
        // re-raise only when judgeSameJitter reports a change, otherwise the old alarm is left
        // untouched.
        set.addAll(reportMap.keySet());
        List<JitterProp> jitterProps = new ArrayList<>();
        List<Record> clearList = new ArrayList<>();
        // A single timestamp taken once, so every alarm cleared in this run gets the same clear
        // time.
        long current = System.currentTimeMillis();
        // reportMap is reassigned above, so the lambda captures this effectively-final copy
        // instead.
        Map<String, JitterProp> finalReportMap = reportMap;
        set.forEach(uuid -> {
            if (!oldRecordMap.containsKey(uuid) && finalReportMap.containsKey(uuid)) {
                //之前没有告警，此次收集到的数据生成新告警
                jitterProps.add(finalReportMap.get(uuid));
            } else if (oldRecordMap.containsKey(uuid) && !finalReportMap.containsKey(uuid)) {
                //之前有告警，本次没有需要上报的告警，且redis中也没有该抖动点时，清除上次上报的告警
                if (!redisPropsMap.containsKey(uuid)) {
                    Record record = oldRecordMap.get(uuid);
                    this.fillClearInfo(record, current);
                    clearList.add(record);
                }
            } else {
                //之前有告警，本次收集的数据可以更新告警
                JitterProp jitterProp = finalReportMap.get(uuid);
                Record record = oldRecordMap.get(uuid);
                JitterProp recordProp = JsonUtil.fromJson(record.getUserData(), JitterProp.class);
                boolean isSameJitter = jitterPropRedisService.judgeSameJitter(recordProp, jitterProp);
                if (!isSameJitter) {
                    //抖动点发生变化，清除旧告警并上报新告警
                    this.fillClearInfo(record, current);
                    clearList.add(record);
                    jitterProps.add(jitterProp);
                }
            }
        });
        // buildRecords sets the layer rate on these same JitterProp objects, so the props passed
        // to sendToKafka afterwards already carry it.
        List<Record> newList = this.buildRecords(jitterProps);
        log.warn("clearList size = {},newList size = {}", CollectionUtils.size(clearList), CollectionUtils.size(newList));
        // Clears are placed before new records, so a replaced alarm is cleared ahead of its
        // successor in the returned list.
        clearList.addAll(newList);
        jitterFiberKafkaService.sendToKafka(jitterProps);
        return clearList;
    }

    //从告警库qryalarm查询已上报过的告警
    private Map<String, Record> queryOldRecord() {
        // Keeps one record per match key, the one with the greatest occurTime: of records at 1000
        // and 2000, the one at 2000.
        Map<String, Record> result = new HashMap<>();
        //查询分析层通过告警库上报的告警
        List<Record> oldRecords = queryOldRecord(new ArrayList<>(Collections.singletonList(AlarmIdEnum.FIBERLINK_JITTER)));
        Map<String, List<Record>> oldRecordMap = buildRecordMap(oldRecords);
        //防止一个matchKey存在多个生效的告警
        oldRecordMap.forEach((key, value) -> {
            Optional<Record> userOp = value.stream().max(Comparator.comparingLong(Record::getOccurTime));
            userOp.ifPresent(record -> result.put(key, record));
        });
        return result;
    }

    private List<Record> buildRecords(List<JitterProp> jitterProps) {
        List<Record> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(jitterProps)) {
            return result;
        }
        // Records are built newest shake time first. The inventory lookup takes the unsorted list
        // because it only needs the set of uuids.
        List<JitterProp> sorted = jitterProps.stream().sorted(Comparator.comparing(JitterProp::getShakeTime).reversed())
                .collect(Collectors.toList());
        Map<String, Map<String, String>> invDataMap = getInvDataMap(jitterProps);
        sorted.forEach(jitterProp -> {
            String uuid = jitterProp.getUuid();
            Map<String, String> invData = invDataMap.get(uuid);
            AlarmIdEnum alarmId = AlarmIdEnum.FIBERLINK_JITTER;
            Record record = this.buildBase(alarmId);
            // invDataMap has an entry for every uuid in jitterProps, so this branch runs for each
            // prop and overwrites its layer rate.
            if(MapUtils.isNotEmpty(invData)){
                jitterProp.setLayerRate(invData.get(LAYER_RATE_KEY));
                record.setMeName(invData.get(DEV_NAME_KEY));
            }
            record.setMoc(MOC);
            record.setOccurUtc(jitterProp.getShakeTime());
            record.setMatchKey(uuid);
            record.setMoDn(uuid);
            record.setNativeMoName(jitterProp.getShowName());
            record.setMoi(this.getMoi(jitterProp));
            record.setNativeMoDn(this.getNativeMoDn(jitterProp));
            record.setAdditionalInformation(this.getAdditionalInfo(jitterProp));
            record.setUserData(JsonUtil.toJson(jitterProp));
            record.setMergeKey(alarmId.getId() + uuid);
            record.setClearMatchStrategy(ALARM_MATCHING_STRATEGY_NEFDN_DEVCSN);
            result.add(record);
        });
        return result;
    }

    private Map<String, Map<String, String>> getInvDataMap(List<JitterProp> jitterProps) {
        // Duplicate uuids collapse in the set, so each port is looked up once.
        Set<String> otsTtpUuids = jitterProps.stream().map(JitterProp::getUuid).collect(Collectors.toSet());
        Map<String, Map<String, List<String>>> invData = jitterFiberService.getOtsTtp(Lists.newArrayList(otsTtpUuids), Lists.newArrayList(LAYER_RATE_KEY, DEV_NAME_KEY));
        Map<String, Map<String, String>> result = new HashMap<>();
        otsTtpUuids.forEach(otsTtpuuid -> {
            // A port missing from the lookup gets an empty map, so both keys fall back: layer rate
            // to DEFAULT_LAYER_RATE and device name to "". Only the first list value is used, and
            // a blank first value also falls back.
            Map<String, List<String>> invMap = invData.getOrDefault(otsTtpuuid, Collections.emptyMap());
            List<String> layerRateList = invMap.get(LAYER_RATE_KEY);
            String layerRate = DEFAULT_LAYER_RATE;
            if(CollectionUtils.isNotEmpty(layerRateList) && StringUtils.isNotBlank(layerRateList.get(0))){
                layerRate = layerRateList.get(0);
            }
            List<String> devNameList = invMap.get(DEV_NAME_KEY);
            String devName = "";
            if(CollectionUtils.isNotEmpty(devNameList) && StringUtils.isNotBlank(devNameList.get(0))){
                devName = devNameList.get(0);
            }
            Map<String, String> map = new HashMap<>();
            map.put(LAYER_RATE_KEY, layerRate);
            map.put(DEV_NAME_KEY, devName);
            result.put(otsTtpuuid, map);
        });
        return result;
    }

    private String getAdditionalInfo(JitterProp jitterProp) {
        // The template takes seven arguments. The same direction label fills three of them, one
        // each before amplitude, maximum and minimum.
        String additionInfo = ResourceUtil.getMessage(I18N_OTHER_INFO_INFO, LOC);
        String direction = ResourceUtil.getMessage(JITTER_DIRECTION_INFO + jitterProp.getPowerDirection(), LOC);
        String style = "0.00";
        // 抖动幅度
        String shakeMaxValue = jitterProp.getShakeMax();
        String shakeMinValue = jitterProp.getShakeMin();
        String amplitude = "--";
        if (StringUtils.isNotBlank(shakeMaxValue) && StringUtils.isNotBlank(shakeMinValue)) {
            // Example: a maximum of "-2.5" and a minimum of "-6.0" give an amplitude of 3.5 before
            // formatting. The amplitude is computed only when both ends are present.
            double amplitudeValue = Double.parseDouble(shakeMaxValue) - Double.parseDouble(shakeMinValue);
            amplitude = super.format(Double.toString(amplitudeValue), style) + "dB";
        }
        // 最大抖动点
        String shakeMax = "--";
        if (StringUtils.isNotBlank(shakeMaxValue)) {
            shakeMax = super.format(shakeMaxValue, style) + "dBm";
        }
        // 最小抖动点
        String shakeMin = "--";
        if (StringUtils.isNotBlank(shakeMinValue)) {
            shakeMin = super.format(shakeMinValue, style) + "dBm";
        }
        // 抖动阈值
        BigDecimal threshold = super.getThresholdConfig(THRESHOLD_ID).getClear();
        String thresholdStr = "--";
        if (threshold != null) {
            thresholdStr = super.format(threshold, style) + "dB";
        }
        return MessageFormat.format(additionInfo, direction, amplitude, direction, shakeMax, direction, shakeMin, thresholdStr);
    }

    private String getMoi(JitterProp prop) {
        String moiFormat = ResourceUtil.getMessage(I18N_LOCATION_INFO, LOC);
        String resourceName = prop.getShowName();
        // 网元名称，资源名称
        String neName = prop.getDevName();
        // Device name goes in as argument 0 and show name as argument 1.
        return MessageFormat.format(moiFormat, neName, resourceName);
    }

    private String getNativeMoDn(JitterProp jitterProp) {
        // The native MO DN is the raw resource id, with no splitting or prefix removal.
        return jitterProp.getDsrcResID();
    }
}
