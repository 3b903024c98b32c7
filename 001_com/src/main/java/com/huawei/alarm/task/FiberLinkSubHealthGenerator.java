/*
 * Turns fiber-link health messages from a Kafka topic into fiber-link subhealth or fault alarm
 * records. convert parses each JSON message into a FiberProp and compares it with the alarm
 * already raised for the same uuid. Depending on the result it raises a new alarm, clears the old
 * one, replaces it, or leaves it as it is. The previous alarm's FiberProp is kept as JSON user
 * data, so status changes can be detected on the next message. For subhealth alarm text, the
 * threshold is the design loss plus the middle value of the historical attenuation threshold for
 * the message time, taken from the thresholdMap argument.
 */
package com.huawei.alarm.task;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.impl.HistoryThresholdQueryer;
import com.huawei.alarm.task.model.AlarmIdEnum;
import com.huawei.alarm.task.model.FiberProp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 光纤链路亚健康告警上报
 *
 */
@Service("fiberLinkSubHealthGenerator")
public class FiberLinkSubHealthGenerator extends AbstractSubHealthGenerator {

    /**
     * kafka订阅话题
     */
    private static final String KAFKA_DATASET_NAME = "topic_data_res_7129_5";

    /**
     * group
     */
    private static final String GROUP_ID = "FiberLinkSubHealthGroup";

    /**
     * 对应的Moc
     */
    private static final String MOC = "link";

    /**
     * 位置信息key
     */
    private static final String I18N_LOCATION_INFO = "alarm.locationInfo.7129";

    /**
     * 亚健康其他信息key
     */
    private static final String I18N_SUB_HEALTH_OTHER_INFO_INFO = "alarm.sub.health.otherInfo.71291";

    /**
     * 故障其他信息key
     */
    private static final String I18N_FAULT_OTHER_INFO_INFO = "alarm.sub.health.otherInfo.71292";

    private static final String I18N_ALARM_STATUS = "otn.subhealth.alarmStatus.";

    private static final String I18N_WARNING_TIME = "otn.subhealth.warningTime.";

    @Autowired
    @Qualifier("historyThresholdQueryer")
    private HistoryThresholdQueryer historyThresholdQueryer;

    /**
     * Besides naming the topic and consumer group, this sets the inherited alarmIdEnums to both
     * alarm ids that convertRecord can produce, so calling it changes shared state.
     */
    @Override
    protected AlarmKafkaSourceService getAlarmSourceService() {
        super.alarmIdEnums = Arrays.asList(AlarmIdEnum.FIBERLINK_SUBHEALTH, AlarmIdEnum.FIBERLINK_FAULT);
        return new AlarmKafkaSourceService(KAFKA_DATASET_NAME, GROUP_ID);
    }

    /**
     * Returns one of four results: an empty list when nothing changes, one new record, one cleared
     * record, or the cleared old record followed by the new one. Only FAULT and SUBHEALTHY are
     * reportable, so any other status clears an existing alarm, including the -1 used for a
     * missing field.
     */
    @Override
    protected List<Record> convert(JSONObject json, Map<String, List<Record>> oldRecordMap,
            Map<String, List<ThresholdVO>> thresholdMap) {
        FiberProp prop = this.convertProp(json, thresholdMap);
        int healthStatus = prop.getHealthStatus();
        boolean shouldReport = false;
        Record record = null;
        if (HealthStatus.FAULT.getValue() == healthStatus || HealthStatus.SUBHEALTHY.getValue() == healthStatus) {
            shouldReport = true;
            record = this.convertRecord(prop);
        }
        String uuid = prop.getUuid();
        Record oldRecord = super.getOldRecord(uuid, oldRecordMap);
        if (oldRecord == null) {
            if (shouldReport) {
                //不存在原来上报过的告警，需要上报新告警
                return Collections.singletonList(record);
            }
            //不存在原来上报过的告警，不需要上报新告警
            return Collections.emptyList();
        } else {
            // The clear time is the message's own time, not the current time, so a cleared alarm
            // ends when the new state was observed.
            long occurTime = prop.getOccurTime();
            if (!shouldReport) {
                //不需要上报新告警，直接把原来的清除即可
                this.fillClearInfo(oldRecord, occurTime);
                return Collections.singletonList(oldRecord);
            } else {
                int alarmStatus = prop.getAlarmStatus();

                // The old record's user data is the FiberProp JSON written by convertRecord, so
                // both statuses can be read back from it.
                FiberProp oldData = JsonUtil.fromJson(oldRecord.getUserData(), FiberProp.class);
                int oldHealthStatus = oldData.getHealthStatus();
                int oldAlarmStatus = oldData.getAlarmStatus();
                //1.健康状态以及告警状态没有变化，不需要更新，原有的告警还生效
                if (healthStatus == oldHealthStatus && alarmStatus == oldAlarmStatus) {
                    return Collections.emptyList();
                } else {
                    //2.健康状态或者告警状态有变化，以新的为准
                    super.fillClearInfo(oldRecord, occurTime);
                    // The clear comes before the new record, and both use the uuid as match key.
                    // The new one may carry the other alarm id if health switched between
                    // SUBHEALTHY and FAULT.
                    return Arrays.asList(oldRecord, record);
                }
            }
        }
    }

    //将kafka读取的消息转换为自定义的类
    private FiberProp convertProp(JSONObject json, Map<String, List<ThresholdVO>> thresholdMap) {
        // Missing integer fields become -1 rather than null, so the int getters used in convert
        // and the pv >= 0 check in getAdditionalInfo always have a value to work on.
        OtnResType type = OtnResType.SUBHEALTH_FIBERLINK;
        FiberProp prop = new FiberProp();
        prop.setUuid(json.getString(FiberLink.FIBER_UUID.getColumnName(type)));
        Integer healthStatus = json.getInteger(FiberLink.HEALTH_STATUS.getColumnName(type));
        prop.setHealthStatus(healthStatus == null ? -1 : healthStatus);
        Integer alarmStatus = json.getInteger(FiberLink.ALARM_STATUS.getColumnName(type));
        if (null == alarmStatus) {
            alarmStatus = -1;
        }
        prop.setAlarmStatus(alarmStatus);
        Integer warningTime = json.getInteger(FiberLink.WARNING_TIME.getColumnName(type));
        if (warningTime == null) {
            warningTime = -1;
        }
        prop.setWarningTime(warningTime);
        prop.setShowName(json.getString(FiberLink.SHOW_NAME.getColumnName(type)));

        Integer predictionProbability = json.getInteger(FiberLink.PREDICTION_PROBABILITY.getColumnName(type));
        if (predictionProbability == null) {
            predictionProbability = -1;
        }
        prop.setPredictionProbability(predictionProbability);
        // 发生时间，缺省取当前时间
        Long occurTime = json.getLong(CommonColumn.TIME_ID.getName());
        if (occurTime == null) {
            occurTime = System.currentTimeMillis();
        }
        prop.setOccurTime(occurTime);

        // 以下信息为基本信息不需要判空
        prop.setDsrcResID(json.getString(FiberLink.DSRC_RES_ID.getColumnName(type)));
        prop.setMoc(MOC);
        prop.setSource(json.getString(FiberLink.SOURCE.getColumnName(type)));
        prop.setSink(json.getString(FiberLink.SINK.getColumnName(type)));
        prop.setFiberAttenuationAVG(json.getString(FiberLink.FIBER_ATTENUATION_AVG.getColumnName(type)));
        prop.setPowerSecondLevel(json.getString(FiberLink.POWER_SECONDLEVEL.getColumnName(type)));

        // The EOL column is read as the design loss. When it is blank, no threshold is set on the
        // prop and the alarm text shows "--".
        String designLoss = json.getString(FiberLink.EOL.getColumnName(type));
        Optional<BigDecimal> thresholdOptional = getThreshold(thresholdMap, designLoss, prop.getOccurTime());
        thresholdOptional.ifPresent(prop::setThreshold);
        return prop;
    }

    /**
     * 获取故障的阈值，EOL 和 历史fiberAttenuationAVG 的均值 相加
     * @param thresholdMap 阈值缓存
     * @param designLoss 故障参数设计衰耗(eol)
     * @param timeId 时间
     * @return 故障的阈值，若读取不到，则返回空
     */
    private Optional<BigDecimal> getThreshold(Map<String, List<ThresholdVO>> thresholdMap, String designLoss,long timeId) {
        if (StringUtils.isBlank(designLoss)) {
            return Optional.empty();
        }
        // thresholdsIndex starts empty and is only passed through to computeOneTimeThreshold; its
        // size is a capacity hint taken from the threshold map.
        Map<String, Integer> thresholdsIndex = new HashMap<>(thresholdMap.size());
        Map<String, ThresholdVO> thresholdVOMap = historyThresholdQueryer.computeOneTimeThreshold(timeId, thresholdMap, thresholdsIndex);
        if(MapUtils.isNotEmpty(thresholdVOMap)){
            ThresholdVO thresholdVO = thresholdVOMap.get(FiberLink.FIBER_ATTENUATION_AVG.getColumnName());
            if(thresholdVO != null && thresholdVO.getMiddle() != null){
                // Worked number: a design loss of "20.5" and a middle value of 1.25 give 21.75,
                // added exactly as BigDecimal.
                return Optional.of(new BigDecimal(designLoss).add(thresholdVO.getMiddle()));
            }
        }
        return Optional.empty();
    }

    /**
     * 获取历史阈值
     * @return 历史阈值
     */
    @Override
    protected Map<String, List<ThresholdVO>> getThreshold() {
        // Asks for the history thresholds of the single fiber-attenuation-average indicator,
        // wrapped in a mutable ArrayList, for the FIBERLINK resource type.
        return historyThresholdQueryer.qryIndicatorsThresholds(
                new ArrayList<>(Collections.singletonList(FiberLink.FIBER_ATTENUATION_AVG.getValue())),
                OtnResType.FIBERLINK.getValue(), false);
    }

    //将自定义的对象转换为Record
    private Record convertRecord(FiberProp prop) {
        // FAULT health maps to FIBERLINK_FAULT; anything else maps to FIBERLINK_SUBHEALTH. convert
        // only calls this for FAULT or SUBHEALTHY.
        AlarmIdEnum alarmId = AlarmIdEnum.FIBERLINK_SUBHEALTH;
        if (HealthStatus.FAULT.getValue() == prop.getHealthStatus()) {
            alarmId = AlarmIdEnum.FIBERLINK_FAULT;
        }
        Record record = super.buildBase(alarmId);
        record.setMoc(prop.getMoc());
        record.setOccurUtc(prop.getOccurTime());
        // The match key and moDn are both the fiber uuid, the same key convert passes to
        // getOldRecord to find the previous alarm.
        record.setMatchKey(prop.getUuid());
        record.setMoDn(prop.getUuid());
        record.setNativeMoName(prop.getShowName());
        record.setMoi(this.getMoi(prop));
        record.setNativeMoDn(this.getNativeMoDn(prop));
        record.setAdditionalInformation(this.getAdditionalInfo(prop));
        // The whole prop is stored as JSON, and convert reads it back to compare statuses, so
        // FiberProp fields must survive a JSON round trip.
        record.setUserData(JsonUtil.toJson(prop));
        // The merge key is the alarm id directly followed by the uuid, with no separator.
        record.setMergeKey(alarmId.getId() + prop.getUuid());
        return record;
    }

    private String getMoi(FiberProp prop) {
        // The localized template receives the show name, source and sink as arguments 0, 1 and 2.
        String moiFormat = ResourceUtil.getMessage(I18N_LOCATION_INFO, LOC);
        String resourceName = prop.getShowName();
        String source = prop.getSource();
        String sink = prop.getSink();
        return MessageFormat.format(moiFormat, resourceName, source, sink);
    }

    // 从FDN中取逗号分隔的第2段，并去掉“FIBER=”前缀
    private String getNativeMoDn(FiberProp prop) {
        String dsrcResID = prop.getDsrcResID();
        // Example: "NE=7,FIBER=abc" splits to "FIBER=abc" and becomes "abc". Only the second
        // segment is kept even if more commas follow, and a value without a comma only loses the
        // prefix.
        if (dsrcResID.contains(",")) {
            dsrcResID = dsrcResID.split(",")[1];
        }
        dsrcResID = dsrcResID.replace("FIBER=", "");
        return dsrcResID;
    }

    /**
     * Fault text carries one argument, the second-level received power in dBm. Subhealth text
     * carries five arguments in order: attenuation, threshold, alarm status label, warning-time
     * label and prediction probability. Blank values print as "--", and numbers are formatted with
     * pattern "0.00" before the unit is appended.
     */
    private String getAdditionalInfo(FiberProp prop) {
        String style = "0.00";
        // 亚健康/故障
        Integer healthStatus = prop.getHealthStatus();
        if (HealthStatus.FAULT.getValue() == healthStatus) {
            String additionInfo = ResourceUtil.getMessage(I18N_FAULT_OTHER_INFO_INFO, LOC);
            // 秒级收光功率
            String rxPowerCurrent = prop.getPowerSecondLevel();
            if (StringUtils.isBlank(rxPowerCurrent)) {
                rxPowerCurrent = "--";
            } else {
                rxPowerCurrent = super.format(rxPowerCurrent, style) + "dBm";
            }
            return MessageFormat.format(additionInfo, rxPowerCurrent);
        } else {
            String additionInfo = ResourceUtil.getMessage(I18N_SUB_HEALTH_OTHER_INFO_INFO, LOC);
            // 光纤衰耗
            String fiberAttenuation = prop.getFiberAttenuationAVG();
            if (StringUtils.isBlank(fiberAttenuation)) {
                fiberAttenuation = "--";
            } else {
                fiberAttenuation = super.format(fiberAttenuation, style) + "dB";
            }
            // 故障参数设计衰耗+历史阈值
            BigDecimal threshold = prop.getThreshold();
            String thresholdStr = "--";
            if (threshold != null) {
                thresholdStr = super.format(threshold, style) + "dB";
            }
            // 告警状态
            int alarmStatus = prop.getAlarmStatus();
            // The label key is the prefix plus the raw int, so alarm status 2 looks up
            // "otn.subhealth.alarmStatus.2" and a missing status looks up the key ending in "-1".
            String alarmStatusStr = ResourceUtil.getMessage(I18N_ALARM_STATUS + alarmStatus, LOC);
            // 预警时间
            int warnTime = prop.getWarningTime();
            String warnTimeStr = ResourceUtil.getMessage(I18N_WARNING_TIME + warnTime, LOC);
            // 预测置信度
            String probability = "--";
            Integer pv = prop.getPredictionProbability();
            // A probability of -1 (missing in the message) prints "--", while 85 prints "85%".
            if (pv >= 0) {
                probability = pv + "%";
            }
            return MessageFormat.format(additionInfo, fiberAttenuation, thresholdStr, alarmStatusStr,
                    warnTimeStr, probability);
        }
    }

}
