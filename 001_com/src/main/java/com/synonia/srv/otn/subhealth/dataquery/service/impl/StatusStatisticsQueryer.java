/*
 * Runs status statistics queries and shapes the results into a TimeViewResponse. queryData sends
 * handle-status requests to a DAO count on one table from a start time. Every other status type
 * becomes an OLAP leasedline request, whose indicators, filter and count formula come from hooks
 * that a subclass implements. praseResponse then folds each result time slot into a
 * status-to-count map through rowsToMap. getStatusColumn is called by addIndicators, addStat and
 * rowsToMap, so all three see the same column list for a given status type and month flag.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.service.ResTypeToTableNameService;
import com.synonia.srv.otn.subhealth.dataquery.model.StatusCount;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IStatusStatisticsQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.RequestConvertUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.HandleStatusDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatisticsRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeData;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeViewResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class StatusStatisticsQueryer implements IStatusStatisticsQueryer {
    private static final Logger LOG = OssLogFactory.getLogger(StatusStatisticsQueryer.class);

    /**
     * Period value that switches to monthly mode; only an exact match counts, and 2592000 is 30 ×
     * 86400.
     */
    private static final int PERIOD_MONTH = 2592000;

    @Autowired
    private HandleStatusDao handleStatusDao;

    @Autowired
    private ResTypeToTableNameService resTypeToTableNameService;

    /**
     * query data by status type
     * @param statisticsRequest
     * @return
     * @throws ServiceException
     */
    @Override
    public TimeViewResponse queryData(StatisticsRequest statisticsRequest) throws ServiceException {
        LOG.info("StatisticsRequest is {}", JsonUtil.toJson(statisticsRequest));
        // Handle status skips the OLAP request entirely, so addIndicators, addFilter and rowsToMap
        // never see that type from this entry point.
        if (StatisticsRequest.StatusTypeEnum.HANDLESTATUS == statisticsRequest.getStatusType()) {
            return statisticsByHandleStatus(statisticsRequest);
        }
        return statisticsByStatus(statisticsRequest);
    }

    /**
     * Builds the OLAP request step by step. setType must run before addStat, because its formula
     * reads request.getType(), and RequestConvertUtil.convertRequest runs last so it sees the
     * indicators, filter and stat already set.
     */
    private LeasedLineRequest formatRequest(StatisticsRequest statisticsRequest, boolean isMonth)
        throws ServiceException {
        LeasedLineRequest request = new LeasedLineRequest();
        request.setLeasedline(true);
        request.setType(statisticsRequest.getResType());
        request.setPeriod(statisticsRequest.getPeriod());
        request.setStartTime(statisticsRequest.getStartTime());
        request.setEndTime(statisticsRequest.getEndTime());
        List<String> properties = Collections.singletonList(CommonColumn.TIME_ID.getName());
        request.setProperties(properties);
        addIndicators(request, statisticsRequest.getStatusType(), isMonth);
        addFilter(request, statisticsRequest.getStatusType());
        addStat(request, statisticsRequest.getStatusType(), isMonth);
        RequestConvertUtil.convertRequest(request);
        return request;
    }

    private TimeViewResponse statisticsByStatus(StatisticsRequest statisticsRequest) throws ServiceException {
        boolean isMonth = false;
        // Only an exact period of PERIOD_MONTH selects monthly columns; any other period, longer
        // or shorter, keeps the per-direction columns.
        if (statisticsRequest.getPeriod() == PERIOD_MONTH) {
            isMonth = true;
        }
        LeasedLineRequest request = formatRequest(statisticsRequest, isMonth);
        Response response = OlapQryService.qryOlap(request);
        return praseResponse(response, statisticsRequest.getStatusType(), isMonth);
    }

    private TimeViewResponse statisticsByHandleStatus(StatisticsRequest statisticsRequest) {
        return countByHandleStatus(statisticsRequest);
    }

    private TimeViewResponse countByHandleStatus(StatisticsRequest statisticsRequest) {
        TimeViewResponse response = new TimeViewResponse();
        // Counts come from the table mapped to the resource type, starting at the request's start
        // time; the end time and period are not used on this path.
        String tblName = resTypeToTableNameService.getTableName(statisticsRequest.getResType());
        List<StatusCount> datas = handleStatusDao.countByHandleStatus(tblName, statisticsRequest.getStartTime());
        // With no rows, the response is returned without total or datas set.
        if (CollectionUtils.isEmpty(datas)) {
            return response;
        }
        Map<String, Object> obj = new HashMap<>(datas.size());
        // One map holds every status; a repeated status keeps the count of the last row that has
        // it.
        for (StatusCount data : datas) {
            obj.put(data.getStatus(), data.getCount());
        }
        List<Map<String, Object>> objs = new ArrayList<>(1);
        objs.add(obj);
        TimeData timeData = new TimeData();
        timeData.setTimeId(statisticsRequest.getStartTime());
        timeData.setObjs(objs);
        List<TimeData> timeDatas = new ArrayList<>(1);
        timeDatas.add(timeData);
        // Total is 1 because all counts are packed into a single TimeData stamped with the start
        // time.
        response.setTotal(1L);
        response.setDatas(timeDatas);
        return response;
    }

    /**
     * prase response to timeview response
     * @param response
     * @param statusType
     * @param isMonth
     * @return
     * @throws ServiceException
     */
    public TimeViewResponse praseResponse(Response response, StatisticsRequest.StatusTypeEnum statusType,
        boolean isMonth) throws ServiceException {
        // Each OLAP result becomes one TimeData carrying its time and a one-element list holding
        // the subclass's status-to-count map.
        List<Result> set = response.getResultSet();
        List<TimeData> timeDatas = new ArrayList<>(set.size());
        for (Result result : set) {
            TimeData timeResult = new TimeData();
            timeResult.setTimeId(result.getTime());
            List<Map<String, Object>> objs = new ArrayList<>(1);
            objs.add(rowsToMap(result.getRows(), statusType, isMonth));
            timeResult.setObjs(objs);
            timeDatas.add(timeResult);
        }
        TimeViewResponse timeViewResponse = new TimeViewResponse();
        // The total is copied from the OLAP response, not taken from the number of results.
        timeViewResponse.setTotal(response.getTotal());
        timeViewResponse.setDatas(timeDatas);
        LOG.info("TimeViewResponse is {}", JsonUtil.toJson(timeViewResponse));
        return timeViewResponse;
    }

    /**
     * add indicators
     * @param request
     * @param statusType
     * @param isMonth
     * @throws ServiceException
     */
    public void addIndicators(LeasedLineRequest request, StatisticsRequest.StatusTypeEnum statusType, boolean isMonth)
        throws ServiceException {
        // Handle status adds no indicators, and queryData never routes that type here in any case.
        if (StatisticsRequest.StatusTypeEnum.ALARMSTATUS == statusType
            || StatisticsRequest.StatusTypeEnum.HEALTHSTATUS == statusType) {
            request.setIndicators(getStatusColumn(statusType, isMonth));
        }
    }

    /**
     * add filter
     * @param request
     * @param statusType
     * @throws ServiceException
     */
    public abstract void addFilter(LeasedLineRequest request, StatisticsRequest.StatusTypeEnum statusType)
        throws ServiceException;

    /**
     * Adds one stat, named CommonColumn.COUNT, that counts the first status column; rowsToMap
     * reads it back per row. For type "T" and column "c", the formula is "count(rT_ic)".
     */
    private void addStat(LeasedLineRequest request, StatisticsRequest.StatusTypeEnum statusType, boolean isMonth)
        throws ServiceException {
        List<Stat> statFormulas = new ArrayList<>(1);
        Stat statFormula = new Stat();
        statFormula.setName(CommonColumn.COUNT.getName());
        statFormula.setFormula("count(r" + request.getType() + "_i" + getStatusColumn(statusType, isMonth).get(0) + ")");
        statFormulas.add(statFormula);
        request.setStat(statFormulas);
    }

    /**
     * rows to map
     * @param rows
     * @param statusType
     * @param isMonth
     * @return
     * @throws ServiceException
     */
    public abstract Map<String, Object> rowsToMap(List<Row> rows, StatisticsRequest.StatusTypeEnum statusType,
        boolean isMonth) throws ServiceException;

    /**
     * get status column
     * @param statusType
     * @param isMonth
     * @return
     * @throws ServiceException
     */
    public abstract List<String> getStatusColumn(StatisticsRequest.StatusTypeEnum statusType, boolean isMonth)
        throws ServiceException;
}
