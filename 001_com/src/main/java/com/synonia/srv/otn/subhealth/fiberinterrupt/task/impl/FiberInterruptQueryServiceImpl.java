/*
 * Finds which sub-health-capable fiber links currently carry an uncleared interrupt alarm.
 * queryFiberInterrupts calls queryUnCleared to get alarm csns and loads their details through
 * QryAlarmUtil. It then reads each record's "fiberuuid" extension parameter and looks it up in the
 * fiber map from FiberInterruptUtil.getPropertiesByUuid to collect resource instance ids.
 * queryCleared instead asks alarm history for the same kind of alarm cleared within a time window
 * and returns only csns.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.task.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IFiberInterruptQueryService;
import com.synonia.srv.otn.subhealth.fiberinterrupt.utils.FiberInterruptUtil;
import com.huawei.alarm.utils.QryAlarmUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.AlarmQueryParam;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.CsnsQueryResult;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.mbbcbb.qryalarm.service.CurrentAlarmQryService;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service("fiberInterruptQueryService")
public class FiberInterruptQueryServiceImpl implements IFiberInterruptQueryService {
    private static final Logger LOGGER = OssLogFactory.getLogger(FiberInterruptQueryServiceImpl.class);

    @Override
    public Set<String> queryFiberInterrupts() throws ServiceException {
        List<Integer> csns = queryUnCleared();
        // Returning early when nothing is uncleared skips both the alarm detail query and the
        // paged inventory scan.
        if (CollectionUtils.isEmpty(csns)) {
            return Collections.emptySet();
        }

        LOGGER.warn("[WARN] it gets {} records from alarm.", csns.size());
        List<Record> records = QryAlarmUtil.qryAlarmDetail(csns);
        Map<String, Map<String, String>> fiberUuidMap = FiberInterruptUtil.getPropertiesByUuid();

        LOGGER.warn("[WARN] there are {} records for supportsubhealth fiberlinks.", fiberUuidMap.size());
        // A set is used so that several alarms on the same fiber yield its resource instance id
        // once.
        Set<String> resInsIds = new HashSet<>(csns.size());
        records.forEach(r -> {
            // A null record or missing extension map gives a null uuid; the lookup map only holds
            // non-empty uuids, so such records are skipped instead of failing.
            String fiberUuid = Optional.ofNullable(r)
                .map(Record::getExtParams)
                .orElse(Collections.emptyMap())
                .get("fiberuuid");
            if (fiberUuidMap.containsKey(fiberUuid)) {
                resInsIds.add(fiberUuidMap.get(fiberUuid).get(CommonColumn.RES_INS_ID.getName()));
            }
        });

        return resInsIds;
    }

    @Override
    public List<Integer> queryCleared(long startTime, Long endTime) throws ServiceException {
        // endTime is unboxed into the long parameter of generateAlarmQueryParam, so a null endTime
        // throws NullPointerException.
        AlarmQueryParam alarmQueryParam = FiberInterruptUtil.generateAlarmQueryParam(startTime, endTime);
        CsnsQueryResult cqr = CurrentAlarmQryService.qryAlarmLogs(alarmQueryParam);
        return Optional.ofNullable(cqr).map(CsnsQueryResult::getCsns).orElse(Collections.emptyList());
    }

    @Override
    public List<Integer> queryUnCleared() throws ServiceException {
        // Uses the same ALARMID and STREXT10 values that
        // FiberInterruptUtil.generateAlarmQueryParam filters on, but against current alarms
        // instead of history.
        AlarmQueryParam param = QryAlarmUtil.generateAlarmQueryParam(Collections.singletonList("186"), "268374017", 0);
        CsnsQueryResult cqr = CurrentAlarmQryService.qryCurrentAlarm(param);
        return Optional.ofNullable(cqr).map(CsnsQueryResult::getCsns).orElse(Collections.emptyList());
    }
}
