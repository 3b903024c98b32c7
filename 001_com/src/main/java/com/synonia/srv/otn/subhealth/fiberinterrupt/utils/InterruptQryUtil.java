/*
 * Converts between OLAP request and response shapes for sub-health fiber link queries.
 * initQryRequest turns a generic OlapRequest into a LeasedLineRequest covering a five-minute
 * window, sorted by descending average attenuation and limited to pageSize rows. addIdsFilter can
 * then restrict that request to given resource ids. getResultRows and convertRowToMap flatten the
 * response rows into maps keyed by prefixed column names.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.utils;

import com.synonia.srv.otn.subhealth.common.model.ColumnType;
import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.Operator;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.Column;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * <查询拓扑指标和告警数据Util>
 */
public final class InterruptQryUtil {
    private static final String DESC = "DESC";

    /**
     * Five minutes in milliseconds (300,000), the width of each query window.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000L;

    private InterruptQryUtil() {
    }

    /**
     * 从OlAP的查询结果中取出rows列表
     *
     * @param response OLAP查询结果
     * @return 行列表
     */
    public static List<Row> getResultRows(Response response) {
        // response, its total and its result set must be non-null; the total only presizes the
        // list, and rows from all result sets are concatenated in order.
        List<Row> rows = new ArrayList<>(response.getTotal().intValue());
        for (Result result : response.getResultSet()) {
            rows.addAll(result.getRows());
        }
        return rows;
    }

    /**
     * 将row对象转为map
     *
     * @param row row对象
     * @return 转换后的map对象
     */
    public static Map<String, Object> convertRowToMap(Row row) {
        // The resource id goes under RES_INS_ID, an inventory entry "name" becomes "r7029_pname"
        // and a data entry "x" becomes "r7029_ix", with indicator values kept as Double.
        Map<String, Object> record = new HashMap<>();
        record.put(CommonColumn.RES_INS_ID.getName(), row.getResId());

        for (Map.Entry<String, String> inv : row.getInventory().entrySet()) {
            record.put("r7029_p" + inv.getKey(), inv.getValue());
        }

        for (Map.Entry<String, Double> data : row.getData().entrySet()) {
            record.put("r7029_i" + data.getKey(), data.getValue());
        }

        return record;
    }

    /**
     * 初始化查询参数
     *
     * @param olapRequest 查询olap请求数据
     * @param startTime   开始时间
     * @return mbb-pub-xport-query-olap查询请求
     */
    public static LeasedLineRequest initQryRequest(final OlapRequest olapRequest, long startTime, int pageSize) throws ServiceException {
        // Properties are copied from olapRequest first, then type, times, range, order and filter
        // are set explicitly, so these fields carry this method's values.
        LeasedLineRequest request = new LeasedLineRequest();
        BeanUtils.copyProperties(olapRequest, request);

        request.setType(OtnResType.SUBHEALTH_FIBERLINK.getValue());

        request.setStartTime(startTime);
        // Subtracting 1 ms keeps the end just before the next window's start: startTime 0 gives
        // endTime 299,999.
        request.setEndTime(startTime + FIVE_MINUTES - 1);

        // 按光纤平均衰减降序排序，取前pageSize条
        Range range = new Range();
        range.setStart(1);
        range.setEnd(pageSize);
        request.setRange(range);
        Order order = new Order();
        order.setType(DESC);
        Column orderColumn = new Column();
        orderColumn.setName(FiberLink.FIBER_ATTENUATION_AVG.getValue());
        orderColumn.setType(ColumnType.DATA.toString());
        order.setColumn(orderColumn);
        request.setOrder(order);
        // The source filter is a different Filter class from the request's, so it goes through
        // CopyUtil.deepCopy with the target class instead of being assigned directly.
        if (olapRequest.getFilter() != null) {
            request.setFilter((Filter) CopyUtil.deepCopy(olapRequest.getFilter(), Filter.class));
        }

        return request;
    }

    /**
     * 给提交的查询添加目标ids过滤
     *
     * @param request qry请求
     * @param ids     id列表
     */
    public static void addIdsFilter(LeasedLineRequest request, List<String> ids) {
        // A missing filter is created first; the data filter is then replaced, not merged, so
        // earlier id restrictions are lost.
        if (request.getFilter() == null) {
            request.setFilter(new Filter());
        }

        request.getFilter().setDataFilter(getIdsDataFilter(ids));
    }

    /**
     * Builds one IN expression on the resource instance id whose value is the ids joined inside
     * parentheses, e.g. ["a","b"] gives "(a,b)" and an empty list gives "()"; the criteria string
     * must match the expression id.
     */
    private static Condition getIdsDataFilter(List<String> ids) {
        Expression exp = new Expression();
        exp.setId("idsExpr");
        exp.setName(CommonColumn.RES_INS_ID.getName());
        exp.setOperator(Operator.IN.getOperator());
        exp.setValue("(" + StringUtils.join(ids, ',') + ")");

        List<Expression> exps = new ArrayList<>(1);
        exps.add(exp);

        Condition cond = new Condition();
        cond.setCriteria("idsExpr");
        cond.setCondList(exps);

        return cond;
    }
}
