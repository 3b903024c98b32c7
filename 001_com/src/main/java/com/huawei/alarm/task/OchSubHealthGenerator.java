/*
 * Turns each OCH trail message from the Kafka source into forward and reverse alarm records for
 * sub-health or fault, then reconciles them with any previously raised record for the same
 * direction. The public convert splits one JSON row into two OchProp objects through buildPos and
 * buildNeg, each with a scaled BER threshold from getThreshold. It then passes each prop to the
 * private convert, which decides whether to raise, clear, replace or skip. convertRecord fills the
 * alarm fields, and getMoi and getAdditionalInfo build the localised texts. The parent class
 * supplies the old-record lookup, base record, clearing, formatting and locale.
 */
package com.huawei.alarm.task;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.impl.HistoryThresholdQueryer;
import com.google.common.collect.Lists;
import com.huawei.alarm.task.model.AlarmIdEnum;
import com.huawei.alarm.task.model.OchProp;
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
 * OCH 路径亚健康/故障告警生成
 */
@Service("ochSubHealthGenerator")
public class OchSubHealthGenerator extends AbstractSubHealthGenerator {
    /**
     * Dataset name and consumer group handed to the AlarmKafkaSourceService built in
     * getAlarmSourceService.
     */
    private static final String KAFKA_DATASET_NAME = "topic_data_res_7117_5";

    private static final String GROUP_ID = "OchSubHealthGroup";

    /**
     * Managed object class copied into every prop and from there into every record's moc.
     */
    private static final String MOC = "otn-trail";

    private static final String I18N_LOCATION_INFO = "alarm.locationInfo.7117";

    private static final String I18N_INDICATOR_NAME_INFO = "alarm.indicatorName.";

    private static final String I18N_SUB_HEALTH_OTHER_INFO_INFO = "alarm.sub.health.otherInfo.71171";

    private static final String I18N_FAULT_OTHER_INFO_INFO = "alarm.sub.health.otherInfo.71172";

    /**
     * Suffixes appended to the trail UUID, so each direction gets its own uuid, matchKey, moDn and
     * mergeKey. They also complete the i18n key for the direction name in getMoi.
     */
    private static final String POS_DIRECTION = "r7117_i10040";

    private static final String NEG_DIRECTION = "r7117_i10041";

    /**
     * Prefixes completed with the numeric alarm status or warning time, so a missing value of -1
     * looks up the key ending in ".-1".
     */
    private static final String I18N_ALARM_STATUS = "otn.subhealth.alarmStatus.";

    private static final String I18N_WARNING_TIME = "otn.subhealth.warningTime.";

    /**
     * 方向数量（正向、反向）
     */
    private static final int DIRECTION_SIZE = 2;

    /**
     * Base of the power of ten that getThreshold uses to scale a BER value.
     */
    private static final int NUMBER_TEN = 10;

    @Autowired
    @Qualifier("historyThresholdQueryer")
    private HistoryThresholdQueryer historyThresholdQueryer;

    @Override
    protected AlarmKafkaSourceService getAlarmSourceService() {
        // Records the alarm ids this generator handles on the parent as a side effect, so the list
        // is set only once the source service has been requested.
        super.alarmIdEnums = Arrays.asList(AlarmIdEnum.OCHTRAIL_SUBHEALTH, AlarmIdEnum.OCHTRAIL_FAULT);
        return new AlarmKafkaSourceService(KAFKA_DATASET_NAME, GROUP_ID);
    }

    /**
     * Decides, for one direction, which records to emit. With no old record it emits the new one
     * only for FAULT or SUBHEALTHY. With an old record and a healthy state it emits the cleared
     * old one. If health and alarm status both match the old userData it emits nothing, otherwise
     * the cleared old record followed by the new one.
     */
    private List<Record> convert(OchProp prop, Map<String, List<Record>> oldRecordMap) {
        // 判断新生成的告警是否清除
        int healthStatus = prop.getHealthStatus();
        boolean shouldReport = false;
        Record record = null;
        if (HealthStatus.FAULT.getValue() == healthStatus || HealthStatus.SUBHEALTHY.getValue() == healthStatus) {
            shouldReport = true;
            record = convertRecord(prop);
        }

        String uuid = prop.getUuid();
        // Looks up the earlier record by the direction-suffixed uuid, so forward and reverse
        // alarms of one trail never clear each other.
        Record oldRecord = super.getOldRecord(uuid, oldRecordMap);
        if (oldRecord == null) {
            if (shouldReport) {
                return Collections.singletonList(record);
            }
            return Collections.emptyList();
        }
        long occurTime = prop.getOccurTime();
        if (!shouldReport) {
            fillClearInfo(oldRecord, occurTime);
            return Collections.singletonList(oldRecord);
        }

        int alarmStatus = prop.getAlarmStatus();
        // The previous state comes from the userData JSON that convertRecord stored, so changing
        // OchProp's serialised fields affects this comparison.
        OchProp oldData = JsonUtil.fromJson(oldRecord.getUserData(), OchProp.class);
        int oldHealthStatus = oldData.getHealthStatus();
        int oldAlarmStatus = oldData.getAlarmStatus();
        // Example: old SUBHEALTHY with alarm status 1 and new SUBHEALTHY with alarm status 2
        // differ, so the old record is cleared and the new one returned. Equal pairs produce no
        // output, which avoids re-raising the same alarm.
        if (healthStatus == oldHealthStatus && alarmStatus == oldAlarmStatus) {
            return Collections.emptyList();
        }
        // 原来告警清除，新生成的告警存在则原来告警清除
        super.fillClearInfo(oldRecord, occurTime);
        return Arrays.asList(oldRecord, record);
    }

    @Override
    protected List<Record> convert(JSONObject json, Map<String, List<Record>> oldRecordMap,
            Map<String, List<ThresholdVO>> thresholdMap) {
        // 获取告警入参, kafka进入单向链路，需要先拆分成正反两个，再转成告警

        List<OchProp> list = convert(json, thresholdMap);

        List<Record> result = new ArrayList<>();
        for (OchProp prop : list) {
            result.addAll(convert(prop, oldRecordMap));
        }

        return result;
    }

    private List<OchProp> convert(JSONObject json, Map<String, List<ThresholdVO>> thresholdMap) {
        List<OchProp> list = new ArrayList<>(DIRECTION_SIZE);
        // Both directions read the same JSON row and threshold map, and differ only in the column
        // names and the suffix.
        list.add(buildPos(json, thresholdMap));
        list.add(buildNeg(json, thresholdMap));
        return list;
    }

    /**
     * 构建正向对象（可能是真告警）
     */
    private OchProp buildPos(JSONObject json, Map<String, List<ThresholdVO>> thresholdMap) {
        OtnResType type = OtnResType.SUBHEALTH_OCHTRAIL;
        OchProp pos = new OchProp();
        pos.setUuid(json.getString(OchTrail.OCH_UUID.getColumnName(type)) + POS_DIRECTION);
        pos.setShowName(json.getString(OchTrail.SHOW_NAME.getColumnName(type)));
        pos.setDsrcResID(json.getString(OchTrail.DSRC_RES_ID.getColumnName(type)));
        pos.setMoc(MOC);
        pos.setSource(json.getString(OchTrail.SOURCE.getColumnName(type)));
        pos.setSink(json.getString(OchTrail.SINK.getColumnName(type)));
        // A missing time column falls back to the current clock, so the occurrence time is never
        // null.
        Long occurTime = json.getLong(CommonColumn.TIME_ID.getName());
        if (occurTime == null) {
            occurTime = System.currentTimeMillis();
        }
        pos.setOccurTime(occurTime);
        Integer posHealthStatus = json.getInteger(OchTrail.HEALTH_STATUS.getColumnName(type));
        if (posHealthStatus == null) {
            // Missing numeric columns become -1. That keeps the status checks in convert false for
            // them, and makes getAdditionalInfo print "--" for probability.
            posHealthStatus = -1;
        }
        pos.setHealthStatus(posHealthStatus);
        Integer posAlarmStatus = json.getInteger(OchTrail.ALARM_STATUS.getColumnName(type));
        if (posAlarmStatus == null) {
            posAlarmStatus = -1;
        }
        pos.setAlarmStatus(posAlarmStatus);
        Integer posWarningTime = json.getInteger(OchTrail.POS_WARNING_TIME.getColumnName(type));
        if (posWarningTime == null) {
            posWarningTime = -1;
        }
        pos.setWarningTime(posWarningTime);
        Integer posPredictionProbability = json.getInteger(OchTrail.POS_PREDICTION_PROBABILITY.getColumnName(type));
        if (posPredictionProbability == null) {
            posPredictionProbability = -1;
        }
        pos.setPredictionProbability(posPredictionProbability);

        pos.setSecondBeforeBer(json.getString(OchTrail.SECOND_BEFORE_BER.getColumnName(type)));
        pos.setSecondBerAfter(json.getString(OchTrail.SECOND_BER_AFTER.getColumnName(type)));
        pos.setPowerSecondLevelAverage(json.getString(OchTrail.POS_POWER_SECONDLEVEL_AVERAGE.getColumnName(type)));
        // The threshold column carries the raw value to scale. The lookup key is the indicator
        // column name without the resource type argument.
        String secondBeforeBerThreshold = json.getString(OchTrail.SECOND_BEFORE_BER_THRESHOLD.getColumnName(type));
        pos.setDirection(POS_DIRECTION);
        Optional<BigDecimal> posThresholdOptional =
                getThreshold(thresholdMap, secondBeforeBerThreshold,
                        pos.getOccurTime(),
                        OchTrail.SECOND_BEFORE_BER.getColumnName());
        // The threshold stays null when no value or no usable threshold exists, and
        // getAdditionalInfo then shows "--".
        posThresholdOptional.ifPresent(pos::setThreshold);

        return pos;
    }

    /**
     * 构建反向对象（可能是真告警）
     */
    private OchProp buildNeg(JSONObject json, Map<String, List<ThresholdVO>> thresholdMap) {
        OtnResType type = OtnResType.SUBHEALTH_OCHTRAIL;
        OchProp neg = new OchProp();
        neg.setUuid(json.getString(OchTrail.OCH_UUID.getColumnName(type)) + NEG_DIRECTION);
        neg.setShowName(json.getString(OchTrail.SHOW_NAME.getColumnName(type)));
        neg.setDsrcResID(json.getString(OchTrail.DSRC_RES_ID.getColumnName(type)));
        neg.setMoc(MOC);
        neg.setSource(json.getString(OchTrail.SOURCE.getColumnName(type)));
        neg.setSink(json.getString(OchTrail.SINK.getColumnName(type)));
        // Same clock fallback as the forward direction, so a missing time can give the two
        // directions slightly different occurrence times.
        Long occurTime = json.getLong(CommonColumn.TIME_ID.getName());
        if (occurTime == null) {
            occurTime = System.currentTimeMillis();
        }
        neg.setOccurTime(occurTime);
        Integer negHealthStatus = json.getInteger(OchTrail.REVERSE_HEALTH_STATUS.getColumnName(type));
        if (negHealthStatus == null) {
            negHealthStatus = -1;
        }
        neg.setHealthStatus(negHealthStatus);
        Integer negAlarmStatus = json.getInteger(OchTrail.REVERSE_ALARM_STATUS.getColumnName(type));
        if (negAlarmStatus == null) {
            negAlarmStatus = -1;
        }
        neg.setAlarmStatus(negAlarmStatus);
        Integer negWarningTime = json.getInteger(OchTrail.NEG_WARNING_TIME.getColumnName(type));
        if (negWarningTime == null) {
            negWarningTime = -1;
        }
        neg.setWarningTime(negWarningTime);
        Integer negPredictionProbability = json.getInteger(OchTrail.NEG_PREDICTION_PROBABILITY.getColumnName(type));
        if (negPredictionProbability == null) {
            negPredictionProbability = -1;
        }
        neg.setPredictionProbability(negPredictionProbability);

        // The reverse direction reads the REVERSE/NEG columns, while the prop field names stay the
        // same as forward.
        neg.setSecondBeforeBer(json.getString(OchTrail.SECOND_REVERSE_BEFORE_BER.getColumnName(type)));
        neg.setSecondBerAfter(json.getString(OchTrail.SECOND_REVERSE_BER_AFTER.getColumnName(type)));
        neg.setPowerSecondLevelAverage(json.getString(OchTrail.NEG_POWER_SECONDLEVEL_AVERAGE.getColumnName(type)));
        String secondReverseBeforeBerThreshold =
                json.getString(OchTrail.SECOND_REVERSE_BEFORE_BER_THRESHOLD.getColumnName(type));
        neg.setDirection(NEG_DIRECTION);
        Optional<BigDecimal> negThresholdOptional =
                getThreshold(thresholdMap, secondReverseBeforeBerThreshold,
                        neg.getOccurTime(),
                        OchTrail.SECOND_REVERSE_BEFORE_BER.getColumnName());
        negThresholdOptional.ifPresent(neg::setThreshold);

        return neg;
    }

    /**
     * 获取阈值
     */
    private Optional<BigDecimal> getThreshold(Map<String, List<ThresholdVO>> thresholdMap, String value, long timeId,
            String thresholdIndicator) {
        // Blank input short-circuits before any threshold computation. Otherwise the queryer is
        // asked once per call, so once per direction per message.
        if (StringUtils.isBlank(value)) {
            return Optional.empty();
        }
        // A fresh empty index map is passed on each call, so nothing carries over between calls
        // here.
        Map<String, Integer> thresholdsIndex = new HashMap<>(thresholdMap.size());
        Map<String, ThresholdVO> thresholdVOMap =
                historyThresholdQueryer.computeOneTimeThreshold(timeId, thresholdMap,
                        thresholdsIndex);
        if (MapUtils.isNotEmpty(thresholdVOMap)) {
            ThresholdVO thresholdVO = thresholdVOMap.get(thresholdIndicator);
            if (thresholdVO != null && thresholdVO.getMiddle() != null) {

                // Result is value × 10^middle. Example: value "1.5" with middle 3 gives 1.5 ×
                // 1000.0 = 1500.00. A non-numeric value makes the BigDecimal constructor throw
                // NumberFormatException.
                BigDecimal threshold =
                        new BigDecimal(value).multiply(
                                BigDecimal.valueOf(Math.pow(NUMBER_TEN, thresholdVO.getMiddle().doubleValue())));
                return Optional.of(threshold);
            }
        }
        return Optional.empty();
    }

    @Override
    protected Map<String, List<ThresholdVO>> getThreshold() {
        // Fetches thresholds for both BER indicators of the OCHTRAIL type. The resulting map is
        // what the public convert receives as thresholdMap.
        return historyThresholdQueryer.qryIndicatorsThresholds(
                new ArrayList<>(Arrays
                        .asList(OchTrail.SECOND_BEFORE_BER.getValue(),
                                OchTrail.SECOND_REVERSE_BEFORE_BER.getValue())),
                OtnResType.OCHTRAIL.getValue(), false);
    }

    private Record convertRecord(OchProp prop) {
        // FAULT picks the fault alarm id, and any other status picks sub-health. convert only
        // calls this for FAULT or SUBHEALTHY.
        AlarmIdEnum alarmId = AlarmIdEnum.OCHTRAIL_SUBHEALTH;
        if (HealthStatus.FAULT.getValue() == prop.getHealthStatus()) {
            alarmId = AlarmIdEnum.OCHTRAIL_FAULT;
        }
        Record record = super.buildBase(alarmId);
        record.setMoc(prop.getMoc());
        record.setOccurUtc(prop.getOccurTime());
        record.setMatchKey(prop.getUuid());
        record.setMoDn(prop.getUuid());
        record.setNativeMoName(prop.getShowName());
        record.setMoi(getMoi(prop));

        // 去掉资源ID中的 EM= 部分
        record.setNativeMoDn(getNativeMoDn(prop));

        // 组装补充信息
        record.setAdditionalInformation(getAdditionalInfo(prop));

        // The serialised prop is what the private convert reads back later as the old state.
        record.setUserData(JsonUtil.toJson(prop));
        // The merge key joins alarm id and direction uuid, so the same direction's fault and
        // sub-health alarms get different keys.
        record.setMergeKey(alarmId.getId() + prop.getUuid());
        return record;
    }

    private String getNativeMoDn(OchProp prop) {
        String fdn = prop.getDsrcResID();
        // Example: "EM=1,NE=2,PTP=3" splits into three parts, drops "EM=1" and rejoins as
        // "NE=2,PTP=3". Only parts starting exactly with "EM=" are removed.
        String[] array = fdn.split(",");

        List<String> list = Lists.newArrayList();
        for (String s : array) {
            if (!s.startsWith("EM=")) {
                list.add(s);
            }
        }

        return String.join(",", list);
    }

    private String getMoi(OchProp prop) {
        String moiFormat = ResourceUtil.getMessage(I18N_LOCATION_INFO, LOC);
        String resourceName = prop.getShowName();
        String source = prop.getSource();
        String sink = prop.getSink();
        String direction = ResourceUtil.getMessage(I18N_INDICATOR_NAME_INFO + prop.getDirection(), LOC);
        // Fills the location pattern with name, source, sink and the localised direction text as
        // arguments 0 to 3.
        return MessageFormat.format(moiFormat, resourceName, source, sink, direction);
    }

    private String getAdditionalInfo(OchProp prop) {
        // Scientific pattern with two decimals, used for BER values and the threshold.
        String style = "0.00E0";
        Integer healthStatus = prop.getHealthStatus();
        // Fault text shows the after-correction BER and received power. Sub-health text shows the
        // before-correction BER, threshold, alarm status, warning time and probability.
        if (HealthStatus.FAULT.getValue() == healthStatus) {
            // 故障
            String additionInfo = ResourceUtil.getMessage(I18N_FAULT_OTHER_INFO_INFO, LOC);

            String berAfter = prop.getSecondBerAfter();
            if (StringUtils.isBlank(berAfter)) {
                berAfter = "--";
            } else {
                berAfter = format(berAfter, style);
            }

            String rxPowerCurrent = prop.getPowerSecondLevelAverage();
            if (StringUtils.isBlank(rxPowerCurrent)) {
                rxPowerCurrent = "--";
            } else {
                // Power uses a plain two-decimal pattern with a "dBm" suffix, while blank input
                // shows "--".
                rxPowerCurrent = format(rxPowerCurrent, "0.00") + "dBm";
            }

            return MessageFormat.format(additionInfo, berAfter, rxPowerCurrent);
        }
        // 亚健康
        String additionInfo = ResourceUtil.getMessage(I18N_SUB_HEALTH_OTHER_INFO_INFO, LOC);

        String berBefore = prop.getSecondBeforeBer();
        if (StringUtils.isBlank(berBefore)) {
            berBefore = "--";
        } else {
            berBefore = format(berBefore, style);
        }

        String thresholdStr = "--";
        BigDecimal threshold = prop.getThreshold();
        if (threshold != null) {
            thresholdStr = format(threshold, style);
        }

        int alarmStatus = prop.getAlarmStatus();
        String alarmStatusStr = ResourceUtil.getMessage(I18N_ALARM_STATUS + alarmStatus, LOC);
        int warnTime = prop.getWarningTime();
        String warnTimeStr = ResourceUtil.getMessage(I18N_WARNING_TIME + warnTime, LOC);

        String probability = "--";
        Integer pv = prop.getPredictionProbability();
        // A negative probability, including the -1 fallback, shows "--". Zero and above show as a
        // percentage, for example 85 becomes "85%".
        if (pv >= 0) {
            probability = pv + "%";
        }
        return MessageFormat.format(additionInfo, berBefore, thresholdStr, alarmStatusStr, warnTimeStr, probability);
    }
}
