/*
 * Builds the basic detail of one resource instance for one period by running three OLAP queries at
 * the same time on the task executor. The first fetches the period's properties and indicators,
 * the second the summed subhealth and fault counts of the 11 whole months before the current one,
 * and the third the same counts from the start of the current month to the end of the requested
 * period. mergeResponse takes the first detail row and adds the two count results together. When
 * that row exists, the handle status and the latest thresholds are added. The two count tasks
 * return null on a ServiceException, and mergeResponse turns any null into a ServiceException.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.HandleStatus;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.common.model.StatusType;
import com.synonia.srv.otn.subhealth.common.service.ResTypeToTableNameService;
import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IDetailInfoQuery;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.PerfOLAPQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RemoveQxQryParamsUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RequestConvertUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.HandleStatusDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

/**
 * 基础明细查询
 */
@Component("detailInfoQueryer")
public class DetailInfoQueryer implements IDetailInfoQuery {

    private static final Logger LOG = OssLogFactory.getLogger(DetailInfoQueryer.class);

    /**
     * The request period is in seconds, so an end time is start + period * 1000 - 1; for example,
     * period 900 from start T ends at T + 899999 ms, the last millisecond of that period.
     */
    private static final long MILLIS_TO_SECONDS = 1000L;

    @Autowired
    private ResTypeToTableNameService resTypeToTableNameService;

    @Autowired
    private HandleStatusDao handleStatusDao;

    @Autowired
    @Qualifier("historyThresholdQueryer")
    private HistoryThresholdQueryer historyThresholdQueryer;

    @Autowired
    @Qualifier("prototypeTaskExecutor")
    private ThreadPoolTaskExecutor taskExecutor;

    @Override
    public Map<String, Object> queryData(DetailRequest detailRequest, String resType, String resInsId) throws ServiceException {
        LOG.info("resType is {},resInsId is {},request is {}", resType, resInsId, JsonUtil.toJson(detailRequest));
        ParamsCheckUtil.checkDetailRequest(detailRequest);
        // 移除查询明细的不查询的指标、属性
        RemoveQxQryParamsUtil.removeQxIndicators(resType, detailRequest.getIndicators());
        RemoveQxQryParamsUtil.removeQxProperties(resType, detailRequest.getProperties());
        // The pruning above happens before submission, so the detail task sees the reduced lists.
        Future<Response> detailFuture = taskExecutor.submit(queryBasicInfo(detailRequest, resType, resInsId));
        Future<Response> last11MonthCountFuture = taskExecutor.submit(queryLast11MonthCount(detailRequest, resType, resInsId));
        Future<Response> currentCountFuture = taskExecutor.submit(queryCurrentMonthCount(detailRequest, resType, resInsId));
        Response detailResponse;
        Response last11MonthCountResponse;
        Response currentCountResponse;
        // The results are awaited in this order, and an interrupt or a task failure becomes a
        // ServiceException; a ServiceException from the detail query reaches this point wrapped in
        // an ExecutionException.
        try {
            detailResponse = detailFuture.get();
            last11MonthCountResponse = last11MonthCountFuture.get();
            currentCountResponse = currentCountFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            LOG.error("Query Olap Error.", e);
            throw new ServiceException("Query Olap Error.", e);
        }
        Map<String, Object> response = mergeResponse(detailResponse, last11MonthCountResponse, currentCountResponse, resType);
        // An empty or null detail map is returned as is, with no handle status or thresholds
        // added.
        if (MapUtils.isNotEmpty(response)) {
            response.put(StatusType.HANDLE_STATUS.getName(), queryHandleStatus(resType, resInsId, detailRequest.getStartTime()));
            addThreshold(resType, response);
        }
        return response;
    }

    /**
     * Uses the latest thresholds for the resource type, not thresholds matched to the requested
     * period.
     */
    private void addThreshold(String resType, Map<String, Object> response) {
        Map<String, ThresholdVO> thresholds = historyThresholdQueryer.qryLatestThreshold(resType);
        historyThresholdQueryer.addThresholdToData(thresholds, response);
    }

    private Callable<Response> queryBasicInfo(DetailRequest detailRequest, String resType, String resInsId) {
        return () -> {
            LeasedLineRequest request = formatOlapRequest(detailRequest, resType, resInsId);
            return OlapQryService.qryOlap(request);
        };
    }

    private Callable<Response> queryLast11MonthCount(DetailRequest detailRequest, String resType, String resInsId) {
        return () -> {
            // The window covers the 11 whole months before the start time's month; for a start in
            // month M, it runs from the first of month M+1 one year earlier to one millisecond
            // before the first of month M.
            long startTime = getYearBeforeStartTime(detailRequest.getStartTime());
            long endTime = getCurrentMonthStartTime(detailRequest.getStartTime()) - 1;
            LeasedLineRequest request = formatYearCountRequest(resType, resInsId, Period.MONTH.getInterval(),
                    startTime, endTime);
            Response response = null;
            try {
                response = OlapQryService.qryOlap(request);
            } catch (ServiceException e) {
                LOG.error("queryLast11MonthCount exception.", e);
            }
            return response;
        };
    }

    private Callable<Response> queryCurrentMonthCount(DetailRequest detailRequest, String resType, String resInsId) {
        return () -> {
            long startTime = getCurrentMonthStartTime(detailRequest.getStartTime());
            // The current-month count runs to the end of the requested period at the request's own
            // period granularity, so together with the previous query it covers the most recent 12
            // months.
            long endTime = detailRequest.getStartTime() + MILLIS_TO_SECONDS * detailRequest.getPeriod() - 1;
            LeasedLineRequest request = formatYearCountRequest(resType, resInsId, detailRequest.getPeriod(),
                    startTime, endTime);
            Response response = null;
            try {
                response = OlapQryService.qryOlap(request);
            } catch (ServiceException e) {
                LOG.error("queryCurrentMonthCount exception.", e);
            }
            return response;
        };
    }

    /**
     * Looks up handle status records for this instance at the request start time; with no record
     * the instance counts as healthy, otherwise the first record's status is used.
     */
    private int queryHandleStatus(String resType, String resInsId, long time) {
        String tableName = resTypeToTableNameService.getTableName(resType);
        List<TblHandleStatus> status = handleStatusDao.query(tableName, null, time,
                Collections.singletonList(resInsId), null);
        if (CollectionUtils.isEmpty(status)) {
            return HandleStatus.BE_HEALTHY.getValue();
        }
        return status.get(0).getHandleStatus();
    }

    private Map<String, Object> mergeResponse(Response detailResponse, Response last11MonthResponse, Response currentMonthResponse, String resType) throws ServiceException {
        // Only the two count tasks can produce null, because they swallow their exceptions; any
        // missing part fails the whole detail query.
        if (detailResponse == null || last11MonthResponse == null || currentMonthResponse == null) {
            throw new ServiceException("Query Druid Exception.");
        }
        Map<String, Object> detailMap = PerfOLAPQueryUtil.getFirstRowData(detailResponse, resType);
        if (MapUtils.isEmpty(detailMap)) {
            return detailMap;
        }
        detailMap.putAll(sumLastYearSubhealthCount(last11MonthResponse, currentMonthResponse));
        return detailMap;
    }

    /**
     * If only one side has data, that side is returned unchanged. Otherwise each non-null value
     * from the previous months is added into the currentMonth map, which is changed in place, and
     * keys found only there are copied. For example, {subhealth: 4.0} and {subhealth: 1.0, fault:
     * 2.0} give {subhealth: 5.0, fault: 2.0}.
     */
    private Map<String, Double> sumLastYearSubhealthCount(Response last11MonthResponse, Response currentMonthResponse) {
        Map<String, Double> last11Month = PerfOLAPQueryUtil.getFirstRowData(last11MonthResponse);
        Map<String, Double> currentMonth = PerfOLAPQueryUtil.getFirstRowData(currentMonthResponse);
        if (MapUtils.isEmpty(last11Month) && MapUtils.isEmpty(currentMonth)) {
            return Collections.emptyMap();
        }
        if (MapUtils.isEmpty(last11Month) && MapUtils.isNotEmpty(currentMonth)) {
            return currentMonth;
        }
        if (MapUtils.isNotEmpty(last11Month) && MapUtils.isEmpty(currentMonth)) {
            return last11Month;
        }
        for (Map.Entry<String, Double> entry : last11Month.entrySet()) {
            if (entry.getValue() != null) {
                Double currValue = currentMonth.get(entry.getKey());
                Double sumValue = currValue == null ? entry.getValue() : entry.getValue() + currValue;
                currentMonth.put(entry.getKey(), sumValue);
            }
        }
        return currentMonth;
    }

    /**
     * 转化为OLAP的请求
     *
     * @param detailRequest 请求
     * @param resType       资源类型
     * @param resInsId      资源ID
     * @return 请求
     */
    private LeasedLineRequest formatOlapRequest(DetailRequest detailRequest, String resType, String resInsId) {
        LeasedLineRequest request = new LeasedLineRequest();
        request.setPeriod(detailRequest.getPeriod());
        request.setStartTime(detailRequest.getStartTime());
        // The end is the last millisecond of the single period that starts at the start time, so
        // only one row is expected.
        request.setEndTime(detailRequest.getStartTime() + MILLIS_TO_SECONDS * detailRequest.getPeriod() - 1);
        request.setType(resType);
        request.setProperties(detailRequest.getProperties());
        request.setIndicators(detailRequest.getIndicators());
        request.setFilter(PerfOLAPQueryUtil.formatResInsIdFilter(resInsId));
        RequestConvertUtil.convertRequest(request);
        return request;
    }

    private LeasedLineRequest formatYearCountRequest(String resType, String resInsId, long period, long startTime,
                                                     long endTime) {
        LeasedLineRequest request = new LeasedLineRequest();
        // The count queries use month granularity for previous months and the request period for
        // the current month, cast to the int the request field takes.
        request.setPeriod((int) period);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setType(resType);
        // The stat names equal the count column names, so the summed values merge into the detail
        // map under those column names.
        request.setStat(formatStat(resType));
        request.setFilter(PerfOLAPQueryUtil.formatResInsIdFilter(resInsId));
        RequestConvertUtil.convertRequest(request);
        return request;
    }

    /**
     * 取time所在月的第一时间
     *
     * @param time 时间
     * @return 月第一时间
     */
    private long getCurrentMonthStartTime(long time) {
        // Calendar.getInstance uses the default time zone, so month boundaries are local to the
        // server.
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(time);
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        return startTime.getTimeInMillis();
    }

    /**
     * 取time的前11个月的第一时间（加上本月时间在内的最近12月）
     *
     * @param time 时间
     * @return 时间
     */
    private long getYearBeforeStartTime(long time) {
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(time);
        // The day is set to 1 before the year and month change, so a day such as 31 cannot spill
        // into the following month.
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.YEAR, startTime.get(Calendar.YEAR) - 1);
        // In a lenient Calendar, month 12 rolls over to January of the next year; a December start
        // time goes back to December a year earlier and then to January of the start time's own
        // year.
        startTime.set(Calendar.MONTH, startTime.get(Calendar.MONTH) + 1);
        // Clears the hour, minute, second and millisecond so the result is exactly the first
        // instant of that month.
        return getCurrentMonthStartTime(startTime.getTimeInMillis());
    }

    private List<Stat> formatStat(String resType) {
        if (OtnResType.FIBERLINK.getValue().equals(resType)) {
            return formatStat(FiberLink.SUBHEALTH_TIMES.getSubhealthColumnName(),
                    FiberLink.FAULT_TIMES.getSubhealthColumnName());
        }
        if (OtnResType.OCHTRAIL.getValue().equals(resType)) {
            return formatStat(OchTrail.SUBHEALTH_TIMES.getSubhealthColumnName(),
                    OchTrail.FAULT_TIMES.getSubhealthColumnName());
        }
        // Resource types other than fiber link and OCH trail get no stats, so their count queries
        // carry no stat items.
        return Collections.emptyList();
    }

    /**
     * 构造亚健康次数、故障次数的统计项，只累加大于0的值
     *
     * @param subhealthTimes 亚健康次数字段
     * @param faultTimes     故障次数字段
     * @return 统计项
     */
    private List<Stat> formatStat(String subhealthTimes, String faultTimes) {
        List<Stat> stats = new ArrayList<>(2);
        Stat subhealthStat = new Stat();
        subhealthStat.setName(subhealthTimes);
        // The formula is a sum with a filter clause over the named column, and the stat keeps that
        // column's name as its own.
        subhealthStat.setFormula("sum(" + subhealthTimes + ") filter ( where " + subhealthTimes + " > 0 )");
        stats.add(subhealthStat);
        Stat faultyStat = new Stat();
        faultyStat.setName(faultTimes);
        faultyStat.setFormula("sum(" + faultTimes + ") filter ( where " + faultTimes + " > 0 )");
        stats.add(faultyStat);
        return stats;
    }

}
