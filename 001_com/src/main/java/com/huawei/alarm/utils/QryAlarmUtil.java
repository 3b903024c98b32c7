/*
 * Wraps the static CurrentAlarmQryService calls used to report alarms and fetch alarm details by
 * csn, and builds history-alarm query parameters. sendAlarmToPlatform and qryAlarmDetail pass
 * their work straight to that service. generateAlarmQueryParam only assembles an AlarmQueryParam
 * and makes no call itself. The class holds no mutable state, and its constants fix the query page
 * size and the detail batch size.
 */
package com.huawei.alarm.utils;

import com.synonia.srv.otn.subhealth.common.model.Operator;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.AlarmQueryParam;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QFilterElement;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QSortField;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QueryContext;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.cbb.sdk.listutil.ListUtil;
import com.utraffic.mbbcbb.qryalarm.service.CurrentAlarmQryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * 查询告警的工具类
 */
public final class QryAlarmUtil {
    /**
     * Set as the size of every history query that generateAlarmQueryParam builds.
     */
    public static final int ALARM_LIST_MAX_SIZE = 1000;

    private static final Logger LOGGER = OssLogFactory.getLogger(QryAlarmUtil.class);

    /**
     * 告警详情每次查询大小限制
     */
    private static final int ALARM_DETAILS_MAX_SIZE = 200;

    private QryAlarmUtil() {
    }

    /**
     * 上报告警到平台,忽略202响应的报错
     * @param alarmRecords 告警列表
     */
    public static void sendAlarmToPlatform(List<Record> alarmRecords) {
        // Neither caught failure reaches the caller. A missing service class and any
        // ServiceException are only logged, and a ServiceException carrying HTTP 202 (Accepted) is
        // dropped without a log entry. Other runtime exceptions still propagate.
        try {
            CurrentAlarmQryService.reportAlarm(alarmRecords);
        } catch (NoClassDefFoundError ex) {
            LOGGER.error("[Alarm]Send alarm to platform NoClassDefFoundError.");
        } catch (ServiceException ex) {
            int httpCode = ex.getHttpCode();
            if (HttpStatus.ACCEPTED.value() != httpCode) {
                LOGGER.error("[Alarm]Send alarm to platform ServiceException.", ex);
            }
        }
    }

    /**
     * 查询告警详情
     * @param csnIds 告警csn集合
     * @return 告警详情列表
     * @throws ServiceException 接口用法异常
     */
    public static List<Record> qryAlarmDetail(List<Integer> csnIds) throws ServiceException {
        // A null csnIds throws NullPointerException here, before any service call.
        List<Record> result = new ArrayList<>(csnIds.size());
        // Ids are split using ALARM_DETAILS_MAX_SIZE, the documented per-query limit, so no detail
        // request carries more than that many csns; for example, 450 ids go out as 200, 200 and
        // 50.
        List<List<Integer>> idsList = ListUtil.getInstance().splitList(csnIds, ALARM_DETAILS_MAX_SIZE);
        for (List<Integer> idsListElement : idsList) {
            // Batches run one after another and their results are appended in batch order. A
            // ServiceException from any batch propagates and discards the records already
            // gathered.
            result.addAll(CurrentAlarmQryService.qryAlarmLogsDetail(idsListElement));
        }
        return result;
    }

    /**
     * 生成历史告警列查询参数
     *
     * @param normalAlarmList 告警编号列表
     * @param lastCsnID      上次的最大CSNID
     * @return 查询参数
     */
    public static AlarmQueryParam generateAlarmQueryParam(List<String> normalAlarmList,
                                                          int lastCsnID) {
        // Delegates with a fixed alarm group id, so only the alarm id list and the csn floor vary.
        return generateAlarmQueryParam(normalAlarmList,
            "268382464", lastCsnID);
    }

    /**
     * 生成历史告警列查询参数
     *
     * @param normalAlarmList 告警编号列表
     * @param groupID         告警组编号
     * @param lastCsnID      上次的最大CSNID
     * @return 查询参数
     */
    public static AlarmQueryParam generateAlarmQueryParam(
        List<String> normalAlarmList, String groupID, int lastCsnID) {
        // Builds a history query capped at ALARM_LIST_MAX_SIZE records with four filters: the
        // given group, an alarm id within normalAlarmList, csn above lastCsnID, and cleared equal
        // to "0".
        AlarmQueryParam aqp = new AlarmQueryParam();
        aqp.setDataType("history");
        aqp.setSize(ALARM_LIST_MAX_SIZE);

        QFilterElement alarmGroupId = new QFilterElement();
        alarmGroupId.setName("alarmGroupId");
        alarmGroupId.setField("alarmGroupId");
        alarmGroupId.setOperator(Operator.EQUAL.getOperator());
        alarmGroupId.setValues(Collections.singletonList(groupID));

        QFilterElement qruAlarmID = new QFilterElement();
        qruAlarmID.setName("alarmId");
        qruAlarmID.setField("alarmId");
        qruAlarmID.setOperator(Operator.IN.getOperator());
        qruAlarmID.setValues(normalAlarmList);

        QFilterElement aif = new QFilterElement();
        aif.setName("cleared");
        aif.setField("cleared");
        aif.setOperator(Operator.EQUAL.getOperator());
        aif.setValues(Collections.singletonList("0"));

        QFilterElement csn = new QFilterElement();
        csn.setName("csn");
        csn.setField("csn");
        csn.setOperator(Operator.GREATER_THAN.getOperator());
        // The csn bound is sent as text and is strict, so a record whose csn equals lastCsnID is
        // excluded. For example, lastCsnID 500 yields csn > "500", so passing the largest csn of
        // the previous page continues after it.
        csn.setValues(Collections.singletonList(String.valueOf(lastCsnID)));

        QueryContext qc = new QueryContext();
        qc.setFilters(Arrays.asList(alarmGroupId, qruAlarmID, csn, aif));
        aqp.setQuery(qc);

        QSortField sort = new QSortField();
        sort.setField("csn");
        // Sorting uses csn only and sets no direction, which leaves the order to the query
        // service's default.
        aqp.setSort(Collections.singletonList(sort));
        return aqp;
    }
}
