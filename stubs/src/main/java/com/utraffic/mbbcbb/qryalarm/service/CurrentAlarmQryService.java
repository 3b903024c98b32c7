// Stand-in for the platform's fault-management client: reports and queries alarms in the alarm store.
package com.utraffic.mbbcbb.qryalarm.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.AlarmQueryParam;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.CsnsQueryResult;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;

import standin.AlarmStore;

import java.util.List;

public final class CurrentAlarmQryService {
    private CurrentAlarmQryService() {
    }

    /**
     * Uncleared alarms matching the query.
     */
    public static CsnsQueryResult qryCurrentAlarm(AlarmQueryParam param) throws ServiceException {
        return result(param, false);
    }

    /**
     * Cleared alarms (the alarm log) matching the query.
     */
    public static CsnsQueryResult qryAlarmLogs(AlarmQueryParam param) throws ServiceException {
        return result(param, true);
    }

    public static List<Record> qryAlarmLogsDetail(List<Integer> csns) throws ServiceException {
        return AlarmStore.details(csns);
    }

    public static void reportAlarm(List<Record> records) throws ServiceException {
        AlarmStore.report(records);
    }

    private static CsnsQueryResult result(AlarmQueryParam param, boolean isCleared) throws ServiceException {
        if (param == null) {
            throw new ServiceException("alarm query parameter is empty", 400);
        }
        CsnsQueryResult result = new CsnsQueryResult();
        result.setCsns(AlarmStore.query(param, isCleared));
        return result;
    }
}
