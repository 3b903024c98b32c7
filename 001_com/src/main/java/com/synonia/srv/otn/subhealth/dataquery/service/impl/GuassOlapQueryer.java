/*
 * Answers OLAP data queries and handle-status queries for resource types that map to database
 * tables. queryData validates the request unless the caller is another service, resolves the table
 * name, builds one query model, and returns both a row count and the rows from the OLAP DAO.
 * queryForUnion reads handle-status rows instead: with no resource ids it derives a status filter
 * from the request's filters and sets the total, and with ids it queries them in batches. Every
 * read goes through the table name that ResTypeToTableNameService returns for the request's
 * resType.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.HandleStatus;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.common.model.StatusType;
import com.synonia.srv.otn.subhealth.common.service.ResTypeToTableNameService;
import com.synonia.srv.otn.subhealth.common.utils.GuassOlapQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.model.HandleStatusParam;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.HandleStatusDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.OlapQueryDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Range;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 类名称：GuassOlapQueryer<br>
 * 类描述：gauss olap 引擎查询<br>
 */
@Component("guassOlapQueryer")
public class GuassOlapQueryer implements IOlapQueryer {
    private static final Logger LOG = OssLogFactory.getLogger(GuassOlapQueryer.class);

    /**
     * Used both as the batch size for resource-id lists in queryForUnion and as the default page
     * size when a request has no range.
     */
    private static final int MAX_GAUSS_PAGE_SIZE = 300;

    @Autowired
    private ResTypeToTableNameService resTypeToTableNameService;

    @Autowired
    @Qualifier("olapQueryDao")
    private OlapQueryDao olapQueryDao;
    @Autowired
    @Qualifier("handleStatusDao")
    private HandleStatusDao handleStatusDao;

    /**
     * 查询gauss olap数据
     *
     * @param olapRequest 请求参数
     * @param queryName 查询名称
     * @return OlapResponse 查询结果
     * @throws ServiceException 参数校验失败
     */
    @Override
    public OlapResponse queryData(OlapRequest olapRequest, String queryName)
            throws ServiceException {
        LOG.info("queryName is {},request is {}", queryName, JsonUtil.toJson(olapRequest));
        // Only the literal queryName "otherServiceQuery" skips validation, so requests from that
        // path reach the table lookup and the DAO unchecked.
        if (!"otherServiceQuery".equals(queryName)) {
            checkRequestParams(olapRequest);
        }
        String tblName = resTypeToTableNameService.getTableName(olapRequest.getResType());

        OlapQueryModel queryModel = GuassOlapQueryUtil.formatQueryModel(olapRequest, tblName);
        LOG.warn("OlapQueryModel is {}", JsonUtil.toJson(queryModel));
        OlapResponse olapResponse = new OlapResponse();
        // count and query take the same query model, so the total matches the filter of the
        // returned rows.
        int total = this.olapQueryDao.count(queryModel);
        List<Map<String, Object>> datas = this.olapQueryDao.query(queryModel);
        olapResponse.setTotal(total);
        olapResponse.setDatas(datas);
        return olapResponse;
    }

    /**
     * The response total is set only when resInsIds is empty, and then only if matching rows
     * exist; with explicit ids it stays unset and the datas list carries the result.
     */
    @Override
    public OlapResponse queryForUnion(OlapRequest olapRequest, List<String> resInsIds, String queryName) {
        String tableName = resTypeToTableNameService.getTableName(olapRequest.getResType());

        OlapResponse olapResponse = new OlapResponse();
        HandleStatusParam handleStatusParam = null;
        // With no ids the status filter is built from the request filters, and a zero count
        // returns an empty response before any row query. With ids, handleStatusParam stays null,
        // so the DAO query gets no status filter.
        if (CollectionUtils.isEmpty(resInsIds)) {
            handleStatusParam = getHandleStatus(olapRequest);
            LOG.warn("status: {}", JsonUtil.toJson(handleStatusParam));
            long count = this.handleStatusDao.count(tableName, handleStatusParam, olapRequest.getStartTime(), null);
            if (count == 0) {
                return olapResponse;
            }
            olapResponse.setTotal(count);
        }
        List<Map<String, Object>> mapList = new ArrayList<>();
        // A null id list counts as size 0 and takes the single-query branch with null ids.
        int size = Optional.ofNullable(resInsIds).map(List::size).orElse(0);
        // id过多时按批次分段查询
        if (size > MAX_GAUSS_PAGE_SIZE) {
            // The batch count is a ceiling division. For 650 ids it is (649 / 300) + 1 = 3, giving
            // slices [0,300), [300,600) and [600,650); Math.min keeps the last slice inside the
            // list.
            for (int index = 0; index < (size - 1) / MAX_GAUSS_PAGE_SIZE + 1; index++) {
                mapList.addAll(querySubListForUnion(olapRequest,
                        resInsIds.subList(index * MAX_GAUSS_PAGE_SIZE,
                                Math.min((index + 1) * MAX_GAUSS_PAGE_SIZE, size)), tableName,
                        handleStatusParam));

            }
        } else {
            mapList.addAll(querySubListForUnion(olapRequest, resInsIds, tableName, handleStatusParam));
        }
        olapResponse.setDatas(mapList);
        return olapResponse;
    }

    /**
     * Turns each handle-status row into a two-entry map with the resource-id column and the
     * handle-status column, the shape callers expect for union results.
     */
    private List<Map<String, Object>> querySubListForUnion(OlapRequest olapRequest,
            List<String> resInsIds, String tableName, HandleStatusParam handleStatusParam) {
        Range range = olapRequest.getRange();
        Page page = new Page();
        // The range becomes offset plus length. Start 20 and end 50 give offset 20 and pageNum 30.
        // Without a range, up to 300 rows are read from the default offset.
        if (range != null) {
            page.setOffset(range.getStart());
            page.setPageNum(range.getEnd() - range.getStart());
        } else {
            page.setPageNum(MAX_GAUSS_PAGE_SIZE);
        }
        List<TblHandleStatus> handleStatusDatas = this.handleStatusDao.query(tableName, handleStatusParam,
                olapRequest.getStartTime(), resInsIds, page);
        List<Map<String, Object>> mapList = new ArrayList<>(handleStatusDatas.size());
        for (TblHandleStatus data : handleStatusDatas) {
            Map<String, Object> map = new HashMap<>(2);
            map.put(CommonColumn.RES_INS_ID.getName(), data.getResInsId());
            map.put(StatusType.HANDLE_STATUS.getName(), data.getHandleStatus());
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * Builds the status filter. Inventory filter expressions fill showName, source or sink,
     * depending on whether resType is a fiber link or an OCh trail. The first external-filter
     * expression named after the handle-status column sets the status. Otherwise the status
     * defaults to BE_HEALTHY.
     */
    private HandleStatusParam getHandleStatus(final OlapRequest olapRequest) {
        HandleStatusParam handleStatusParam = new HandleStatusParam();
        // With no filter at all, only the default BE_HEALTHY status is set, and name, source and
        // sink stay unset.
        if (olapRequest.getFilter() == null) {
            handleStatusParam.setHandleStatus(HandleStatus.BE_HEALTHY.getValue());
            return handleStatusParam;
        }
        List<Expression> expressionList = Optional.of(olapRequest).map(OlapRequest::getFilter)
                .map(Filter::getInvFilter).map(Condition::getCondList).orElse(Collections.emptyList());
        // The resType check sits inside the loop, so an unknown resType is logged once per
        // inventory expression, and an expression on an unknown column is logged but ignored.
        for (Expression exp : expressionList) {
            if (OtnResType.FIBERLINK.getValue().equals(olapRequest.getResType())) {
                if (isNotCmpExp(handleStatusParam, exp, FiberLink.SHOW_NAME.getValue(),
                        FiberLink.SOURCE.getValue(), FiberLink.SINK.getValue())) {
                    LOG.error("[ERROR] unknown column in expression. - {}", exp.getName());
                }
            } else if (OtnResType.OCHTRAIL.getValue().equals(olapRequest.getResType())) {
                if (isNotCmpExp(handleStatusParam, exp, OchTrail.SHOW_NAME.getValue(), OchTrail.SOURCE.getValue(),
                        OchTrail.SINK.getValue())) {
                    LOG.error("[ERROR] unknown column in expression. - {}", exp.getName());
                }
            } else {
                LOG.error("[ERROR] unknown resType in olapRequest - {}.", olapRequest.getResType());
            }
        }
        // NumberUtils.toInt returns 0 for a null or non-numeric value, so such a status filter
        // becomes 0 rather than an error. Later matching expressions are ignored because the
        // method returns on the first one.
        List<Expression> conditionList = Optional.of(olapRequest).map(OlapRequest::getFilter)
                .map(Filter::getExtFilter).map(Condition::getCondList).orElse(Collections.emptyList());
        for (Expression exp : conditionList) {
            if (StatusType.HANDLE_STATUS.getName().equals(exp.getName())) {
                handleStatusParam.setHandleStatus(NumberUtils.toInt(exp.getValue()));
                return handleStatusParam;
            }
        }
        handleStatusParam.setHandleStatus(HandleStatus.BE_HEALTHY.getValue());
        return handleStatusParam;
    }

    /**
     * Copies the expression value into whichever of showName, source or sink its name matches, and
     * returns true only when the name matches none of the three and nothing was set.
     */
    private boolean isNotCmpExp(HandleStatusParam handleStatusParam, Expression exp, String showName, String source,
            String sink) {
        String value = exp.getValue();
        if (StringUtils.equals(exp.getName(), showName)) {
            handleStatusParam.setShowName(value);
        } else if (StringUtils.equals(exp.getName(), source)) {
            handleStatusParam.setSource(value);
        } else if (StringUtils.equals(exp.getName(), sink)) {
            handleStatusParam.setSink(value);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 查询请求校验
     *
     * @param olapRequest 请求实体
     * @throws ServiceException 异常信息
     */
    private void checkRequestParams(OlapRequest olapRequest)
            throws ServiceException {
        // Checks run in order: resType must map to a table, then properties must be non-empty,
        // then ParamsCheckUtil does its own checks. The first failure throws with code 400.
        if (!this.resTypeToTableNameService.isValidResType(olapRequest.getResType())) {
            throw new ServiceException("resType is not exists", 400);
        }
        if (CollectionUtils.isEmpty(olapRequest.getProperties())) {
            throw new ServiceException("properties is empty", 400);
        }
        ParamsCheckUtil.checkOlapRequest(olapRequest);
    }

}
