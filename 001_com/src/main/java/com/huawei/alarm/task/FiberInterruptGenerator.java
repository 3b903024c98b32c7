/*
 * Turns fiber-link interruption records that have not yet been handled into alarm records of type
 * FIBERLINK_INTERRUPT. generateRecord first runs queryAndUpdate, which reads the base period from
 * the threshold configuration, loads the unhandled interruptions that occurred before a cut-off
 * time, and queries the OLAP table for fiber attenuation in the period just before and just after
 * each interruption. The results are written into each record and merged back through the DAO.
 * Each enriched record then becomes one alarm, with localized location and extra-information text
 * built from message templates.
 */
package com.huawei.alarm.task;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptRecord;
import com.synonia.srv.otn.subhealth.fiberinterrupt.utils.FiberInterruptUtil;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.huawei.alarm.task.model.AlarmIdEnum;
import com.huawei.alarm.task.model.FiberInterruptPorps;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberInterruptDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.export.utils.NumbericUtil;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Fiber Interrupt Event generator
 */
@Service("fiberInterruptGenerator")
public class FiberInterruptGenerator extends AbstractAlarmGenerator {
    /**
     * Managed-object class set on every alarm this generator emits.
     */
    private static final String MOC = "link";

    /**
     * Prefix of the message key for the recovery result; the record's 0 or 1 is appended to it.
     */
    private static final String RECOVERY_QUALITY_ANALYSIS_RESULT = "fiberLink.interrupt.event.recoveryQualityAnalysisResult.";

    private static final String I18N_OTHER_INFO_INFO = "alarm.sub.health.otherInfo.71294";

    private static final String I18N_LOCATION_INFO = "alarm.locationInfo.7129";

    /**
     * Threshold config row whose clear value is shown in the extra information as the attenuation
     * threshold.
     */
    private static final long THRESHOLD_ID = 702900000006L;

    /**
     * Threshold config row whose clear value selects the base period (5 or 15 minutes) used for
     * all time windows.
     */
    private static final long BASEPERIOD_ITEM_VALUE_ID = 700000000001L;

    private static final String TABLE_NAME = "tbl_fiber_interrupt";

    @Autowired
    @Qualifier("fiberInterruptDao")
    private FiberInterruptDao fiberInterruptDao;

    @Autowired
    @Qualifier("druidOlapQueryer")
    private IOlapQueryer druidOlapQueryer;

    @Override
    public List<Record> generateRecord() {
        // The enrichment and merge happen inside this call, so records are marked handled even if
        // no alarm is built afterwards.
        List<FiberInterruptRecord> recordList = queryAndUpdate();
        if (CollectionUtils.isEmpty(recordList)) {
            return Collections.emptyList();
        }
        // All alarms from one run share a single occurrence time, namely when they were generated,
        // not the interruption's start.
        long currentTime = System.currentTimeMillis();
        List<Record> eventRecords = new ArrayList<>(recordList.size());
        for (FiberInterruptRecord record : recordList) {
            eventRecords.add(buildRecord(record, currentTime));
        }
        return eventRecords;
    }

    private Record buildRecord(FiberInterruptRecord record, long currentTime) {
        AlarmIdEnum alarmId = AlarmIdEnum.FIBERLINK_INTERRUPT;
        Record eventRecord = super.buildBase(alarmId);
        eventRecord.setMoc(MOC);
        eventRecord.setOccurUtc(currentTime);
        // The match key puts an underscore between alarm id and fiber UUID, but the merge key set
        // below does not, so the two keys are never equal strings.
        eventRecord.setMatchKey(alarmId.getId() + "_" + record.getFiberUuid());
        eventRecord.setMoDn(record.getFiberUuid());
        eventRecord.setNativeMoName(record.getShowName());
        eventRecord.setMoi(getMoi(record));
        eventRecord.setNativeMoDn(getNativeMoDn(record));
        eventRecord.setAdditionalInformation(getAdditionalInfo(record));
        // The user data repeats the record's measurements as JSON; the last argument is passed as
        // false for every alarm built here.
        FiberInterruptPorps userData = new FiberInterruptPorps(record.getResInsId(),
                record.getShowName(),
                record.getStartTime(),
                record.getEndTime(),
                record.getDuration(),
                record.getFiberAttenuationBefore(),
                record.getFiberAttenuationAfter(),
                record.getFiberAttenuationDifference(),
                record.getFiberAttenuationDifferenceWithEOL(),
                record.getRecoveryQualityAnalysisResult(),
                false
        );
        eventRecord.setUserData(JsonUtil.toJson(userData));
        eventRecord.setMergeKey(alarmId.getId() + record.getFiberUuid());
        return eventRecord;
    }

    /**
     * Keeps only the text after the first comma, if there is one, then drops the "FIBER=" prefix;
     * for example "A=1,FIBER=7" gives "7". A value with two commas keeps only its second segment.
     */
    private String getNativeMoDn(FiberInterruptRecord record) {
        String dsrcResID = record.getDsrcResID();
        if (dsrcResID.contains(",")) {
            dsrcResID = dsrcResID.split(",")[1];
        }
        return dsrcResID.replace("FIBER=", "");
    }

    /**
     * The record's extParam must be a JSON object; its source and sink fields fill the second and
     * third placeholders of the location template after the show name.
     */
    private String getMoi(FiberInterruptRecord record) {
        String moiFormat = ResourceUtil.getMessage(I18N_LOCATION_INFO, LOC);
        JSONObject json = JSONObject.parseObject(record.getExtParam());
        String source = json.getString(FiberLink.SOURCE.getValue());
        String sink = json.getString(FiberLink.SINK.getValue());
        return MessageFormat.format(moiFormat, record.getShowName(), source, sink);
    }

    /**
     * Fills six template placeholders in order: start time, end time, attenuation change, change
     * against EOL, threshold, and recovery result. Any value that is missing is shown as "--", and
     * numbers use the pattern "0.00" with a "dB" suffix.
     */
    private String getAdditionalInfo(FiberInterruptRecord record) {
        String style = "0.00";
        String additionalInfoFormat = ResourceUtil.getMessage(I18N_OTHER_INFO_INFO, LOC);
        String result =
            (record.getRecoveryQualityAnalysisResult() == null) ? "--" : ResourceUtil.getMessage(
                RECOVERY_QUALITY_ANALYSIS_RESULT + record.getRecoveryQualityAnalysisResult(), LOC);
        String fiberAttenuationDifferenceWithEOL =
            (record.getFiberAttenuationDifferenceWithEOL() == null) ? "--" :
                format(record.getFiberAttenuationDifferenceWithEOL(), style) + "dB";
        String diff = "--";
        if (record.getFiberAttenuationBefore() != null && record.getFiberAttenuationAfter() != null) {
            // The change is computed again as after minus before, not read from the stored
            // difference field.
            BigDecimal diffValue = record.getFiberAttenuationAfter().subtract(record.getFiberAttenuationBefore());
            diff = format(diffValue, style) + "dB";
        }

        BigDecimal threshold = getThreshold();
        String thresholdStr = "--";
        if (threshold != null) {
            thresholdStr = format(threshold, style) + "dB";
        }

        return MessageFormat.format(additionalInfoFormat,
                timeFormat(record.getStartTime()),
                timeFormat(record.getEndTime()),
                diff,
                fiberAttenuationDifferenceWithEOL,
                thresholdStr,
                result);
    }
    private BigDecimal getThreshold() {
        TblThresholdConfig config = super.getThresholdConfig(THRESHOLD_ID);
        log.warn("db config = {}", JsonUtil.toJson(config));
        return config.getClear();
    }
    private Optional<Period> qryBasePeriod(){
        // The clear value is truncated to an int and compared as text with the period names; any
        // other value leaves the period empty.
        int value = thresholdConfigDao.get(BASEPERIOD_ITEM_VALUE_ID).getClear().intValue();
        if(Period.MINUTE_5.getPeriodName().equals(String.valueOf(value))){
            return Optional.of(Period.MINUTE_5);
        }
        if(Period.MINUTE_15.getPeriodName().equals(String.valueOf(value))){
            return Optional.of(Period.MINUTE_15);
        }
        log.error("[ERROR] ItemValueId({}) value is {}.", BASEPERIOD_ITEM_VALUE_ID, value);
        return Optional.empty();
    }
    private List<FiberInterruptRecord> queryAndUpdate() {
        Optional<Period> optionalPeriod = qryBasePeriod();
        if(!optionalPeriod.isPresent()){
            log.warn("[WARN] no base period in db, it will return empty.");
            return Collections.emptyList();
        }
        long period = optionalPeriod.get().getInterval(); //unit is second.
        long periodForMills = period * 1000L;
        // The cut-off lies two whole periods before the start of the current period. For example,
        // with a 300 s period and a current time of 1,234,567 ms: 1,234,567 / 300,000 = 4, minus 2
        // gives 2, times 300,000 gives 600,000.
        long endTime = (System.currentTimeMillis()/periodForMills -2) * periodForMills;
        log.warn("[WARN] begin to update fiberAttenuation into interrupt record to {}.", endTime);
        List<FiberInterruptRecord> recordList = fiberInterruptDao.queryUnhandledInterruptRecords(endTime);
        if (CollectionUtils.isEmpty(recordList)){
            log.warn("[WARN] there are no unhandled fiber interrupt record to {}.", endTime);
            return recordList;
        }
        log.warn("[WARN] it will update {} records into fiber interrupt record.", recordList.size());
        // Each task changes only its own record, and mergeInterruptRecord runs after forEach
        // returns, so all tasks have finished before the merge.
        recordList.parallelStream().forEach(record -> {
            try {
                // The "before" window is the whole period that precedes the one holding the start.
                // A start of 700,000 with 300,000 ms periods gives 300,000 to 599,999.
                long interruptStartTime = (record.getStartTime()/periodForMills -1) * periodForMills;
                long interruptEndTime = interruptStartTime + periodForMills -1;
                log.warn("[WARN] it will get fiberAttenuation before interrupt at timeId in {}.", interruptStartTime);
                List<Map<String, Object>> datasBefore = getFiberFromDruid(interruptStartTime, interruptEndTime, record.getResInsId(), period);
                // The "after" window is the whole period that follows the one holding the end. An
                // end of 900,000 gives 1,200,000 to 1,499,999.
                interruptStartTime = (record.getEndTime()/periodForMills +1) * periodForMills;
                interruptEndTime = interruptStartTime + periodForMills -1;
                log.warn("[WARN] it will get fiberAttenuation after interrupt at timeId in {}.", interruptStartTime);
                List<Map<String, Object>> datasAfter = getFiberFromDruid(interruptStartTime, interruptEndTime, record.getResInsId(), period);
                Map<String,Object> dataBefore = new HashMap<>();
                // Only the first row returned is used; an empty result leaves an empty map, which
                // generatedRecord treats as missing values.
                if (!CollectionUtils.isEmpty(datasBefore)){
                    dataBefore = datasBefore.get(0);
                }
                Map<String,Object> dataAfter = new HashMap<>();
                if (!CollectionUtils.isEmpty(datasAfter)){
                    dataAfter = datasAfter.get(0);
                }
                generatedRecord(record, dataBefore, dataAfter, record.getSubhealthConfig());
            }
            catch (ServiceException e) {
                log.error("[ERROR] some exception occurred while query data from druid", e);
            } finally {
                // 1 has been handled, 0 hasn't been handled.
                record.setHandleStatus(1);
            }
        });
        fiberInterruptDao.mergeInterruptRecord(recordList);
        log.warn("[WARN] finished updating fiberAttenuation into interrupt record to {}.", endTime);
        return recordList;
    }

    /**
     * A show name from the "after" row replaces one from the "before" row. A missing key turns
     * into the text "null" through String.valueOf before it is checked. The before value and the
     * EOL value are considered only when the after value is numeric. For example, before 10.5,
     * after 12.0 and a config of 1.0 give a difference of 1.5 and a result of 1; a difference
     * below the config gives 0.
     */
    private void generatedRecord(FiberInterruptRecord record, Map<String,Object> dataBefore,Map<String,Object> dataAfter, double subhealthConfig){
        int recordId = record.getRecordId();
        if(dataBefore.containsKey(FiberLink.SHOW_NAME.getColumnName())){
            record.setShowName(String.valueOf(dataBefore.get(FiberLink.SHOW_NAME.getColumnName())));
        }
        if(dataAfter.containsKey(FiberLink.SHOW_NAME.getColumnName())){
            record.setShowName(String.valueOf(dataAfter.get(FiberLink.SHOW_NAME.getColumnName())));
        }
        String attenuationBefore = String.valueOf(dataBefore.get(FiberLink.FIBER_ATTENUATION_AVG.getColumnName()));
        String attenuationAfter = String.valueOf(dataAfter.get(FiberLink.FIBER_ATTENUATION_AVG.getColumnName()));
        String eol = String.valueOf(dataAfter.get(FiberLink.EOL.getColumnName()));
        if(!NumbericUtil.isDouble(attenuationAfter)){
            log.error("[ERROR] attenuationAfter is {}, it is not a double,recordId = {}", attenuationAfter, recordId);
        }else {
            record.setFiberAttenuationAfter(new BigDecimal(attenuationAfter));
            if(!NumbericUtil.isDouble(attenuationBefore)){
                log.error("[ERROR] attenuationBefore is {}, it is not a double,recordId = {}", attenuationBefore, recordId);
            }else {
                record.setFiberAttenuationBefore(new BigDecimal(attenuationBefore));
                record.setFiberAttenuationDifference(record.getFiberAttenuationAfter().subtract(record.getFiberAttenuationBefore()));
                record.setRecoveryQualityAnalysisResult(record.getFiberAttenuationDifference().doubleValue() >= subhealthConfig ? 1 : 0);
            }
            if(!NumbericUtil.isDouble(eol)){
                log.error("[ERROR] eol is {}, it is not a double,recordId = {}", eol, recordId);
            }else {
                // Difference against EOL is the after attenuation minus the EOL value from the
                // same "after" row.
                record.setFiberAttenuationDifferenceWithEOL(record.getFiberAttenuationAfter().subtract(new BigDecimal(eol)));
            }
        }
    }

    /**
     * A new formatter is built on each call, using the JVM default zone and English locale.
     */
    private String timeFormat(long timestamps){
        ZoneId defaultZone = ZoneId.systemDefault();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(defaultZone));
        return simpleDateFormat.format(new Date(timestamps));
    }

    /**
     * query data from olap
     *
     * @return List<Map < String, Object>>
     */
    private List<Map<String, Object>> getFiberFromDruid(long startTime, long endTime, String resInsId,long period) throws ServiceException {
        // The window bounds, resource instance and period are turned into a request against
        // tbl_fiber_interrupt; when the response has no data rows, an empty list is returned
        // instead.
        final OlapRequest olapRequest = FiberInterruptUtil.buildOlapRequest(startTime, endTime, resInsId, period);
        final OlapResponse olapResponse = druidOlapQueryer.queryData(olapRequest, TABLE_NAME);

        if (CollectionUtils.isEmpty(olapResponse.getDatas())) {
            log.warn("there are no data from druid for res_ins_id-{} in period-{} at time-{}.", resInsId,period,startTime);

            return Collections.emptyList();
        }
        return olapResponse.getDatas();
    }
}
