/*
 * Reads fiber link records from one OLAP table through the injected Druid queryer. One method
 * collects every healthy link in a period page by page, and the other fetches the records of a
 * single resource id. Both start from constructBaseParam, which sets the time window, resource
 * type, period, the health-status indicator and the res_ins_id property. Filters are then attached
 * by replacing the request's Filter object. Paging mutates the same request between calls: each
 * round resets the health filter and then adds an exclusive lower bound on res_ins_id taken from
 * the last row of the previous page.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.impl;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.synonia.srv.otn.subhealth.fdcheck.model.PeriodTimeModel;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.QueryFiberLinkService;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Range;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 检查时间段内的已有光纤段，排除亚健康和异常的光纤段。
 * 
 */
@Service("queryFiberLinkServiceImpl")
public class QueryFiberLinkServiceImpl implements QueryFiberLinkService
{
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(QueryFiberLinkServiceImpl.class);
    /**
     * Every query in this class reads this table.
     */
    private static final String TABLE_NAME = "tbl_data_res_7129_5";
    /**
     * Used as the end of a range that always starts at 0; later pages advance through the
     * res_ins_id filter, not through an offset.
     */
    private static final Integer MAX_PAGE_SIZE = 1000;
    /**
     * The column name serves both as a returned property and as the paging and lookup key.
     */
    private static final String RES_INS_ID = "res_ins_id";
    
    /**
     * Every query in this class goes through this bean.
     */
    @Autowired
    @Qualifier("druidOlapQueryer")
    private IOlapQueryer druidOlapQueryer;
    /**
     * @param periodTimeModel 检查周期 
     * @return
     * @throws ServiceException
     * @see com.synonia.srv.otn.subhealth.fdcheck.service.inf.QueryFiberLinkService#queryOneCycleFiberLinks(
     * com.synonia.srv.otn.subhealth.fdcheck.model.PeriodTimeModel)
     */
    @Override
    public List<Map<String, Object>> queryOneCycleFiberLinks(PeriodTimeModel periodTimeModel) throws ServiceException
    {
        OlapRequest olapRequest = new OlapRequest();
        long startTime = periodTimeModel.getStartTime();
        long endTime = periodTimeModel.getEndTime();
        long period = periodTimeModel.getPeriod();
        constructBaseParam(olapRequest, startTime, endTime, period);
        // This sets a Filter with only a data filter, so the first page has no id condition.
        constructHealthStatus(olapRequest);
        // 设置第一页参数
        Range range = new Range();
        // The range is set once and reused unchanged for every page.
        range.setStart(0);
        range.setEnd(MAX_PAGE_SIZE);
        olapRequest.setRange(range);
        List<Map<String, Object>> result = new ArrayList<>();
        int curPage = 1;
        do
        {
            // This may throw ServiceException, which ends paging and propagates to the caller.
            OlapResponse olapResponse = druidOlapQueryer.queryData(olapRequest, TABLE_NAME);
            int size = olapResponse.getDatas().size();
            LOGGER.warn("[WARN] QueryFiberLinkServiceImpl queryFiberLink curPage: [{}], resultSize: [{}], "
                + "total: [{}]", curPage, size, olapResponse.getTotal());
            // The loop ends only on an empty page, so a run always makes one extra query after the
            // last page with data.
            if (size <= 0)
            {
                LOGGER.warn("[WARN] curPage: {} there are no data from druid in period-{} from-{} to -{}.", curPage, period, startTime, endTime);
                break;
            }
            // 按照id分页，处理下一页参数
            String maxResInsId = String.valueOf(olapResponse.getDatas().get(size - 1).get(RES_INS_ID));
            // A new Filter replaces the old one, which clears the previous id condition.
            // handlePageByResInsId then creates a fresh ">" condition next to the health filter.
            constructHealthStatus(olapRequest);
            handlePageByResInsId(olapRequest, maxResInsId);
            // Rows from every page accumulate in one list; no deduplication is done.
            result.addAll(olapResponse.getDatas());
            curPage++;
        }
        while (true);
        return result;
    }
    
    @Override
    public List<Map<String, Object>> queryLatestFiberLinksByResIns(String resInsId, PeriodTimeModel periodTimeModel)
        throws ServiceException
    {
        // Issues a single query with no range and no health filter, so links in any health state
        // are returned.
        OlapRequest olapRequest = new OlapRequest();
        long startTime = periodTimeModel.getStartTime();
        long endTime = periodTimeModel.getEndTime();
        long period = periodTimeModel.getPeriod();
        constructBaseParam(olapRequest, startTime, endTime, period);
        constructResInsIdFilterParam(olapRequest, resInsId);
        OlapResponse olapResponse = druidOlapQueryer.queryData(olapRequest, TABLE_NAME);
        // A null or empty data list yields an immutable empty list.
        if(CollectionUtils.isEmpty(olapResponse.getDatas())) {
            LOGGER.warn("[WARN] there are no data from druid for resInsId: {} in period-{} from-{} to -{}.", resInsId,
                period, startTime, endTime);
            return Collections.emptyList();
        }
        // The response's own list is returned to the caller.
        return olapResponse.getDatas();
    }

    /**
     * Overwrites the query type, times, resource type, period, indicators and properties on the
     * request; filter and range are left as they are.
     */
    private void constructBaseParam(OlapRequest olapRequest, long startTime, long endTime, long period)
    {
        olapRequest.setQueryType(OlapRequest.QueryTypeEnum.DRUID);
        olapRequest.setStartTime(startTime);
        olapRequest.setEndTime(endTime);
        olapRequest.setResType(OtnResType.FIBERLINK.getValue());
        // The period is narrowed to int, so values outside int range are truncated.
        olapRequest.setPeriod((int) period);
        olapRequest.setIndicators(Lists.newArrayList(FiberLink.HEALTH_STATUS.getValue()));
        olapRequest.setProperties(Lists.newArrayList(RES_INS_ID));
    }
    
    /**
     * The id equality goes in the inverse-filter slot of a new Filter, replacing any earlier
     * filter on the request.
     */
    private void constructResInsIdFilterParam(OlapRequest olapRequest, String resInsId)
    {
        // 构建光纤段id查询条件
        Expression expression = new Expression();
        expression.setId("idFilter");
        expression.setName(RES_INS_ID);
        expression.setOperator("=");
        expression.setValue(resInsId);
        List<Expression> expressions = Lists.newArrayList(expression);
        Condition condition = new Condition();
        condition.setCriteria("idFilter");
        condition.setCondList(expressions);
        Filter filter = new Filter();
        filter.setInvFilter(condition);
        olapRequest.setFilter(filter);
    }

    /**
     * Matches rows whose health status equals the HEALTHY value as a string. Each call installs a
     * new Filter that holds only this data filter.
     */
    private void constructHealthStatus(OlapRequest olapRequest)
    {
        // 构建健康状态查询条件
        Expression expression = new Expression();
        expression.setId("healthStatusFilter");
        expression.setName(FiberLink.HEALTH_STATUS.getValue());
        expression.setOperator("=");
        expression.setValue(String.valueOf(HealthStatus.HEALTHY.getValue()));
        List<Expression> expressions = Lists.newArrayList(expression);
        Condition condition = new Condition();
        condition.setCriteria("healthStatusFilter");
        condition.setCondList(expressions);
        Filter filter = new Filter();
        filter.setDataFilter(condition);
        olapRequest.setFilter(filter);
    }
    
    /**
     * 为查询参数添加分页id条件
     * @param olapRequest
     * @param maxResInsId
     */
    private void handlePageByResInsId(OlapRequest olapRequest, String maxResInsId)
    {
        //id条件为空
        if (Objects.isNull(olapRequest.getFilter().getInvFilter()))
        {
            // 构建page_by id查询条件
            Expression expressionPage = new Expression();
            // The page condition is a strict ">" on res_ins_id, so the row whose id was passed in
            // is not repeated.
            expressionPage.setId("con_page_by_res_id");
            expressionPage.setName(RES_INS_ID);
            expressionPage.setOperator(">");
            expressionPage.setValue(maxResInsId);
            List<Expression> expressions = Lists.newArrayList(expressionPage);
            Condition condition = new Condition();
            condition.setCriteria("con_page_by_res_id");
            condition.setCondList(expressions);
            // The existing Filter is reused, so the health data filter stays in force next to the
            // new id condition.
            Filter filter = olapRequest.getFilter();
            filter.setInvFilter(condition);
            olapRequest.setFilter(filter);
        }
        // 存在id条件，更新search中的id过滤条件
        else
        {
            // The first expression of the existing condition is taken as the page bound and
            // updated in place.
            List<Expression> expressions = olapRequest.getFilter().getInvFilter().getCondList();
            Expression expressionPage = expressions.get(0);
            expressionPage.setValue(maxResInsId);
        }
    }
}
