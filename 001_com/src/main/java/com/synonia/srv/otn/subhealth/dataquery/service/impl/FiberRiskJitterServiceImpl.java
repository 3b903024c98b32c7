/*
 * Fetches the raw jitter records of one fiber link (resource type 7029) within a time range and
 * returns them as a list of maps ordered by jitter time. detailFiberJitter builds the query
 * through formatRequest, which uses formatIdAndTimeFilter for the id and time conditions and
 * formatOrder for sorting. It sends the query to OlapQryService and flattens every returned row
 * into a map. The query asks for rows 0 to 999 sorted descending by time_id, but the returned list
 * is re-sorted ascending by jitter time before it is handed back.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.ColumnType;
import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.OrderType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IFiberRiskJitterService;
import com.synonia.srv.otn.subhealth.dataquery.utils.PerfOLAPQueryUtil;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Column;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 数据查询（单点）-OTN高危抖动详情实现类
 *
 */

@Component("fiberRiskJitterService")
public class FiberRiskJitterServiceImpl implements IFiberRiskJitterService {

    private static final Logger LOGGER = OssLogFactory.getLogger(FiberRiskJitterServiceImpl.class);

    // fiberlink抖动原始表名
    private static final String TABLE_NAME_FORMAT = "tbl_data_res_7029_shake_original";

    // 高危光纤抖动字段
    private static final List<String> FIBER_SHAKE_PROPERTIES_COLUMN = Arrays
            .asList("time_id",
                    "shakeTime",
                    "portName",
                    "otnSiteName",
                    "devName",
                    "powerDirection");

    // 高危光纤抖动指标列
    private static final List<String> FIBER_SHAKE_INDICATORS_COLUMN = Arrays
            .asList("shakeMax",
                    "shakeMin",
                    "shakeAverage",
                    "shakeDifference");

    // 资源类型 7029
    private static final String RES_TYPE = "7029";

    // 最多返回数据条数
    private static final int PAGE_SIZE = 999;

    /**
     * 指定查询资源id与时间条件的过滤器
     *
     * @param resInsId  光纤主键id
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @return Filter
     */
    private Filter formatIdAndTimeFilter(String resInsId, long startTime, long endTime) {
        //resInsId过滤条件
        Expression exp = new Expression();
        // The ids given to the three expressions are the names used in the criteria string below,
        // so renaming an id here without changing the criteria breaks the filter.
        exp.setId("resInsIdExp");
        exp.setName(CommonColumn.RES_INS_ID.getName());
        exp.setOperator("=");
        exp.setValue(resInsId);

        //startTime过滤条件
        Expression exp1 = new Expression();
        exp1.setId("shakeTimeGreaterExp");
        exp1.setName(CommonColumn.SHAKE_TIME.getName());
        // Both time bounds are inclusive, so a record whose jitter time equals startTime or
        // endTime passes.
        exp1.setOperator(">=");
        exp1.setValue(String.valueOf(startTime));

        //endTime过滤条件
        Expression exp2 = new Expression();
        exp2.setId("shakeTimeLesserExp");
        exp2.setName(CommonColumn.SHAKE_TIME.getName());
        exp2.setOperator("<=");
        exp2.setValue(String.valueOf(endTime));

        //组装过滤条件
        List<Expression> exps = new ArrayList<>(3);
        exps.add(exp);
        exps.add(exp1);
        exps.add(exp2);

        Condition cond = new Condition();
        // All three conditions must hold: the fiber id matches, and the jitter time lies within
        // the closed range from startTime to endTime.
        cond.setCriteria("resInsIdExp and shakeTimeGreaterExp and shakeTimeLesserExp");
        cond.setCondList(exps);

        Filter filter = new Filter();
        filter.setDataFilter(cond);

        return filter;
    }

    @Override
    public OlapResponse detailFiberJitter(String resInsId, DetailRequest detailRequest) throws ServiceException {
        /*
                1、格式化请求实体NewModelRequest
                2、调用OLAP查询服务接口
                3、构造并返回响应实体OlapResponse
         */
        NewModelRequest request = formatRequest(detailRequest, resInsId);
        //record log
        LOGGER.warn("get shake request is :{}", JsonUtil.toJson(request));
        NewModelResponse resp = OlapQryService.qryOlapWithNewModel(request);

        OlapResponse response = new OlapResponse();
        // A zero total and an empty result set both return a bare OlapResponse with neither total
        // nor data list set, not an empty list.
        if (resp.getTotal() == 0L || CollectionUtil.isEmpty(resp.getResultSet())) {
            LOGGER.warn("no fiberlink shake data.");
            return response;
        }
        response.setTotal(resp.getTotal());

        // 构造返回数据
        List<Map<String, Object>> datas = new ArrayList<>(resp.getResultSet().size());
        response.setDatas(datas);
        for (NewModelResult result : resp.getResultSet()) {
            for (NewModelRow model : result.getRows()) {
                // Each row becomes a map through PerfOLAPQueryUtil for resource type 7029. Its
                // jitter time is then copied under the key __time, which the sort below reads.
                Map<String, Object> data = PerfOLAPQueryUtil.rowToMap(model, RES_TYPE);
                data.put("__time", data.get(CommonColumn.SHAKE_TIME.getName()));
                datas.add(data);
            }
        }
        // The sort compares the string form of __time, so for equal-length values such as
        // 1700000000000 and 1700000360000 the order matches the numeric order. This ascending
        // jitter-time order replaces the descending time_id order requested from the service.
        if (CollectionUtils.isNotEmpty(datas)) {
            //按照抖动时间正序排列
            datas.sort(Comparator.comparing(o -> o.get("__time").toString()));
        }
        return response;
    }

    /**
     * 格式化请求参数
     *
     * @param detailRequest 客户端请求
     * @param resInsId      光纤唯一标识
     * @return OLAP请求
     */
    private NewModelRequest formatRequest(DetailRequest detailRequest, String resInsId) {

        // The request window starts one hour (3,600,000 ms) before the caller's start, so a start
        // of 10,000,000 is sent as 6,400,000, while the end time is passed unchanged.
        NewModelRequest request = new NewModelRequest();

        //提数类型，光纤抖动查询类型为"tbl_data_res_7029_shake_original"
        request.setType(TABLE_NAME_FORMAT);

        //起止时间
        request.setStartTime(detailRequest.getStartTime() - ChronoUnit.HOURS.getDuration().toMillis());
        request.setEndTime(detailRequest.getEndTime());

        //属性列
        request.setProperties(FIBER_SHAKE_PROPERTIES_COLUMN);
        //指标，即查询的要页面显示的列
        request.setIndicators(FIBER_SHAKE_INDICATORS_COLUMN);

        //过滤条件
        long startTime = detailRequest.getStartTime();
        long endTime = detailRequest.getEndTime();
        // The filter bounds are the caller's original start and end, not the start widened by one
        // hour that is set on the request.
        Filter filter = formatIdAndTimeFilter(resInsId, startTime, endTime);
        request.setFilter(filter);

        //排序
        request.setOrder(formatOrder());

        //返回结果集范围
        Range range = new Range();
        // The range runs from 0 to PAGE_SIZE (999), which limits how many rows one call requests
        // from the service.
        range.setStart(0);
        range.setEnd(PAGE_SIZE);

        request.setRange(range);

        return request;
    }

    /**
     * 格式化请求排序对象
     *
     * @return 拼接好的请求排序对象
     */
    private Order formatOrder() {
        // 请求orderReq
        Order orderReq = new Order();
        Column column = new Column();
        orderReq.setColumn(column);
        // 降序
        orderReq.setType(OrderType.DESC.name());
        column.setName(CommonColumn.TIME_ID.getName());
        column.setType(ColumnType.DATA.name());
        // The result is a single-column descending order on time_id as a data column.
        // detailFiberJitter re-sorts the returned rows by jitter time, so this order does not
        // carry through to the response.
        return orderReq;
    }
}
