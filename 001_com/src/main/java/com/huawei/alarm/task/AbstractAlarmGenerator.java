/*
 * Shared helpers for alarm generators. queryOldRecord pages through the current alarms for a set
 * of alarm ids and loads their details, and buildRecordMap groups those alarms by MoDn.
 * fillClearInfo turns an existing alarm into a clear, and buildBase starts a new record with fixed
 * source fields and localized names. getThresholdConfig reads threshold rows through a cache that
 * ThresholdConfigDao fills on a miss, and format renders numbers with a DecimalFormat pattern.
 */
package com.huawei.alarm.task;

import com.synonia.srv.otn.subhealth.dataquery.utils.CacheUtil;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.huawei.alarm.task.inf.IAlarmGenerator;
import com.huawei.alarm.task.model.AlarmIdEnum;
import com.huawei.alarm.utils.QryAlarmUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.AlarmQueryParam;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.CsnsQueryResult;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.qryalarm.model.AlarmCategory;
import com.utraffic.mbbcbb.qryalarm.service.CurrentAlarmQryService;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 告警生成器 基础类
 */
public abstract class AbstractAlarmGenerator implements IAlarmGenerator {
    protected static final Locale LOC = SysEnvironment.getLocale();
    private static final String I18N_ALARM_SOURCE = "alarm.source";
    private static final String I18N_ALARM_NAME = "alarm.name.";
    /**
     * Cache key prefix; threshold id 42 is stored under "tbl:threshold:config:42".
     */
    private static final String REDIS_KEY = "tbl:threshold:config:";
    /**
     * Passed to CacheUtil.set as the lifetime of a cached config entry; CacheUtil defines the
     * unit.
     */
    private static final int MAX_CACHE_PERIOD = 180;
    private static final Integer DEFAULT_REASON_ID = 1;
    /**
     * Built with getClass(), so log lines carry the concrete subclass name rather than this class.
     */
    protected UTrafficLogger log = UTrafficLoggerFactory.getLogger(getClass());

    @Autowired
    ThresholdConfigDao thresholdConfigDao;

    /**
     * 查询原有的告警
     *
     * @param alarmIdEnums 告警id
     * @return 原有的告警
     */
    protected List<Record> queryOldRecord(List<AlarmIdEnum> alarmIdEnums) {
        // Pages by CSN. The first query starts from -1, and every later query starts from the last
        // CSN of the previous page. Paging continues only while a page is exactly
        // ALARM_LIST_MAX_SIZE long. A ServiceException ends paging, and the pages already
        // collected are still returned.
        List<Record> result = new ArrayList<>();
        try {
            // 拼接参数去查询原有的告警
            int lastAlarmCsn = -1;
            List<String> alarmIds = alarmIdEnums.stream().map(AlarmIdEnum::getId).collect(Collectors.toList());
            int resultSize;
            do {
                AlarmQueryParam param = QryAlarmUtil.generateAlarmQueryParam(alarmIds, lastAlarmCsn);
                CsnsQueryResult cqr = CurrentAlarmQryService.qryCurrentAlarm(param);
                // A null or empty page ends paging. This also happens when the previous page was
                // exactly full and nothing follows it.
                if (cqr == null || CollectionUtils.isEmpty(cqr.getCsns())) {
                    log.warn("query old alarms from {}.", lastAlarmCsn);
                    return result;
                }
                log.warn("query old alarm size is {}.", cqr.getCsns().size());
                List<Record> records = QryAlarmUtil.qryAlarmDetail(cqr.getCsns());
                result.addAll(records);
                resultSize = cqr.getCsns().size();
                lastAlarmCsn = cqr.getCsns().get(resultSize - 1);
            } while (resultSize == QryAlarmUtil.ALARM_LIST_MAX_SIZE);
        } catch (ServiceException e) {
            log.error("query old alarm failed", e);
        }
        return result;
    }

    /**
     * 把存在的告警加入map中
     *
     * @param records 原有的告警
     * @return 根据MoDn分组后的Map
     */
    protected Map<String, List<Record>> buildRecordMap(List<Record> records) {
        // Records keep their input order within each MoDn group, and a null MoDn becomes its own
        // key.
        Map<String, List<Record>> map = new HashMap<>(records.size());
        for (Record record : records) {
            String uuid = record.getMoDn();
            List<Record> list;
            if (!map.containsKey(uuid)) {
                list = new ArrayList<>();
                map.put(uuid, list);
            } else {
                list = map.get(uuid);
            }
            list.add(record);
        }
        return map;
    }

    /**
     * 填充要清除的告警
     *
     * @param record    告警
     * @param clearTime 清除的时间
     */
    protected void fillClearInfo(Record record, long clearTime) {
        // Only the category, time, CSN and merge group id change. The alarm id, MoDn and the other
        // fields stay as they were on the existing alarm.
        record.setCategory(AlarmCategory.CLEAREDALARM.getIntValue());
        record.setOccurUtc(clearTime);
        record.setCsn(null);
        record.setMergeGroupId(null);
    }

    /**
     * 构造告警基础属性
     *
     * @param alarmId 告警id
     * @return 待上报的告警
     */
    protected Record buildBase(AlarmIdEnum alarmId) {
        // Only the alarm id, severity, category and name depend on alarmId. The ME DN, origin
        // system, group id and reason id 1 are the same fixed values on every record.
        Record record = new Record();
        record.setAlarmId(alarmId.getId());
        record.setSeverity(alarmId.getAlarmSeverity().getIntValue());
        record.setCategory(alarmId.getCategory().getIntValue());
        String alarmName = I18N_ALARM_NAME + alarmId.getId();
        record.setAlarmName(ResourceUtil.getMessage(alarmName, LOC));
        // The same fixed DN is used for both meDn and nativeMeDn.
        record.setMeDn("8a083c74-e6fa-4925-a7d9-023c53d6895b");
        record.setNativeMeDn("8a083c74-e6fa-4925-a7d9-023c53d6895b");
        record.setReasonId(DEFAULT_REASON_ID);
        record.setOriginSystem("NCE-Analyzer");
        record.setOriginSystemId("0");
        record.setAlarmGroupId("268382464");
        //产品名和网元名都取告警来源的国际化文本
        record.setProductName(ResourceUtil.getMessage(I18N_ALARM_SOURCE, LOC));
        record.setMeName(ResourceUtil.getMessage(I18N_ALARM_SOURCE, LOC));
        return record;
    }

    /**
     * 获取配置的阈值
     *
     * @param id 配置的id
     * @return 配置的阈值
     */
    protected TblThresholdConfig getThresholdConfig(long id) {
        // Works as cache-aside. On a miss the row is loaded from the DAO. When the DAO has no row,
        // a placeholder holding only the threshold id is cached instead, so the database is not
        // queried again for that id until the entry expires.
        String key = REDIS_KEY + id;
        // 先查询cache
        TblThresholdConfig config = CacheUtil.get(key, TblThresholdConfig.class);
        if (config == null) {
            config = thresholdConfigDao.get(id);
            if (config == null) {
                config = new TblThresholdConfig();
                config.setThresholdId(id);
                log.warn("db config is null id = {}", id);
            }
            CacheUtil.set(key, config, MAX_CACHE_PERIOD);
        }
        return config;
    }

    /**
     * 格式化单位
     *
     * @param value 值
     * @param style 格式
     * @return 格式化后的字符串
     */
    protected String format(String value, String style) {
        // Parsing into BigDecimal keeps the decimal value exact before formatting, so "1.5" with
        // pattern "0.00" gives "1.50". A non-numeric string makes the constructor throw
        // NumberFormatException.
        BigDecimal decimal = new BigDecimal(value);
        return format(decimal, style);
    }

    protected String format(BigDecimal decimal, String style) {
        // A new DecimalFormat is created on each call, so no formatter is shared between threads.
        // Its symbols come from the JVM default locale, not from LOC.
        DecimalFormat df = new DecimalFormat();
        df.applyPattern(style);
        return df.format(decimal);
    }
}
