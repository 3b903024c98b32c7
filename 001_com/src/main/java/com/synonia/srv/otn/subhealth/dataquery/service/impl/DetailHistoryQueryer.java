/*
 * Answers detail history queries for one resource instance by validating the request, building an
 * OLAP request from it, running it and turning each result time slot into a TimeData list of row
 * maps. When thresholds are requested and rows come back, thresholds computed from that result set
 * are attached row by row. For the two query names in PREDICT_QRY_NAMES the history query runs in
 * parallel with a prediction query, and the predictor is chosen by resource type. For OCH trail
 * resources each row also gains "_qvalue" companion fields, and its thresholds are converted the
 * same way.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.ColumnType;
import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.OrderType;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.model.IndicatorThreshold;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IDetailHistoryQueryer;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IPredictQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.PerfOLAPQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.QValueUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RemoveQxQryParamsUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RequestConvertUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeData;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeViewResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Column;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 历史和实时明细查询
 */
@Service("detailHistoryQueryer")
public class DetailHistoryQueryer implements IDetailHistoryQueryer {

    private static final Logger LOG = OssLogFactory.getLogger(DetailHistoryQueryer.class);

    /**
     * Only these query names make queryData also fetch prediction data; every other name gets
     * history data alone.
     */
    private static final Set<String> PREDICT_QRY_NAMES = new HashSet<>(Arrays.asList("fiber_detail_history", "och_detail_history"));

    @Autowired
    @Qualifier("historyThresholdQueryer")
    private HistoryThresholdQueryer historyThresholdQueryer;

    /**
     * Used when resType equals the fiber link value; every other resType goes to
     * ochPredictQueryer.
     */
    @Autowired
    @Qualifier("fiberPredictQueryer")
    private IPredictQueryer fiberPredictQueryer;

    @Autowired
    @Qualifier("ochPredictQueryer")
    private IPredictQueryer ochPredictQueryer;

    @Override
    public TimeViewResponse queryData(DetailRequest detailRequest, String queryName, String resType, String resInsId) throws ServiceException {
        ParamsCheckUtil.checkDetailRequest(detailRequest);
        if (!PREDICT_QRY_NAMES.contains(queryName)) {
            return qryOlapHistory(detailRequest, resType, resInsId);
        } else {
            // 并行查询历史数据和预测数据
            TimeViewResponse response = new TimeViewResponse();
            // The two-element parallel stream runs the history query (true) and the prediction
            // query (false) at the same time, and each branch fills different fields of the shared
            // response. forEach returns only after both branches finish. A prediction failure is
            // logged and leaves predict unset, while the history data is still returned.
            Stream.of(true, false).parallel().forEach(isGetData -> {
                if (isGetData) {
                    TimeViewResponse resp = qryOlapHistory(detailRequest, resType, resInsId);
                    response.setTotal(resp.getTotal());
                    response.setDatas(resp.getDatas());
                } else {
                    IPredictQueryer predictQuery = OtnResType.FIBERLINK.getValue().equals(resType)
                            ? fiberPredictQueryer : ochPredictQueryer;
                    try {
                        response.setPredict(predictQuery.qryPredict(detailRequest, resType, resInsId));
                    } catch (ServiceException e) {
                        LOG.error("query predict data error.", e);
                    }
                }
            });
            return response;
        }
    }

    /**
     * A failed OLAP query is logged and leaves response null, which toTimeViewData turns into an
     * empty TimeViewResponse instead of an exception.
     */
    private TimeViewResponse qryOlapHistory(DetailRequest detailRequest, String resType, String resInsId) {
        Response response = null;
        try {
            LeasedLineRequest request = formatOlapRequest(detailRequest, resType, resInsId);
            response = OlapQryService.qryOlap(request);
        } catch (ServiceException e) {
            LOG.error("History query olap error, {},{}", e.getId(), e.getMessage());
        }
        List<Map<String, ThresholdVO>> thresholds = null;
        // 如果需要阈值则计算阈值信息
        if (detailRequest.getNeedThreshold() && response != null && CollectionUtils.isNotEmpty(response.getResultSet())) {
            thresholds = historyThresholdQueryer.computeThresholds(detailRequest.getIndicators(), resType,
                    response.getResultSet());
        }
        return toTimeViewData(response, thresholds, resType);
    }

    /**
     * 转化为OLAP的请求
     *
     * @param detailRequest 明细请求
     * @param resType       资源类型
     * @param resInsId      资源ID
     * @return druid查询
     */
    protected LeasedLineRequest formatOlapRequest(DetailRequest detailRequest, String resType, String resInsId) {
        // 移除查询明细的不查询的指标、属性
        RemoveQxQryParamsUtil.removeQxIndicators(resType, detailRequest.getIndicators());
        RemoveQxQryParamsUtil.removeQxProperties(resType, detailRequest.getProperties());
        // The request takes the same indicator and property list objects that were just pruned, so
        // the removal above also changes the caller's DetailRequest.
        LeasedLineRequest request = new LeasedLineRequest();
        request.setType(resType);
        request.setPeriod(detailRequest.getPeriod());
        request.setStartTime(detailRequest.getStartTime());
        request.setEndTime(detailRequest.getEndTime());
        request.setProperties(detailRequest.getProperties());
        request.setIndicators(detailRequest.getIndicators());
        // Restricts the query to the single resource instance given by resInsId.
        request.setFilter(PerfOLAPQueryUtil.formatResInsIdFilter(resInsId));
        request.setOrder(formatOrder(detailRequest.getOrder()));
        // Runs after every field is set, so the conversion sees the complete request.
        RequestConvertUtil.convertRequest(request);
        return request;
    }

    /**
     * 未指定排序时默认按time_id升序，否则按参数指定的数据字段排序
     *
     * @param order 排序，可为空
     * @return 排序规则
     */
    private Order formatOrder(com.huawei.cloudsop.mbbtransperfanlyservice.model.Order order) {
        Order orderReq = new Order();
        Column column = new Column();
        orderReq.setColumn(column);
        if (order == null) {
            orderReq.setType(OrderType.ASC.name());
            column.setName(CommonColumn.TIME_ID.getName());
            column.setType(ColumnType.INVENTORY.name());
        } else {
            // When an order is given, its type must be non-null, and the column is always treated
            // as a DATA column rather than an inventory one.
            orderReq.setType(order.getType().name());
            column.setName(order.getColumn());
            column.setType(ColumnType.DATA.name());
        }
        return orderReq;
    }

    /**
     * Each Result is one time slot, and thresholds.get(i) is paired with result i, so the
     * thresholds list must follow the result set order and be at least as long. For example, three
     * results of two rows each give three TimeData entries of two maps each.
     */
    private TimeViewResponse toTimeViewData(Response resp, List<Map<String, ThresholdVO>> thresholds, String resType) {
        TimeViewResponse timeViewResp = new TimeViewResponse();
        // A null response, a total of zero or an empty result set gives a TimeViewResponse with
        // neither total nor datas set.
        if (resp != null && resp.getTotal() > 0 && !CollectionUtils.isEmpty(resp.getResultSet())) {
            timeViewResp.setTotal(resp.getTotal());
            List<Result> resultSet = resp.getResultSet();
            List<TimeData> timeDatas = new ArrayList<>(resultSet.size());
            timeViewResp.setDatas(timeDatas);
            for (int i = 0; i < resultSet.size(); i++) {
                Result result = resultSet.get(i);
                List<Map<String, Object>> objs = new ArrayList<>(result.getRows().size());
                TimeData timeData = new TimeData();
                timeData.setTimeId(result.getTime());
                timeData.setObjs(objs);
                for (Row row : result.getRows()) {
                    Map<String, Object> data = PerfOLAPQueryUtil.rowToMap(row, resType);
                    if (CollectionUtils.isNotEmpty(thresholds)) {
                        historyThresholdQueryer.addThresholdToData(thresholds.get(i), data);
                    }
                    // resType must be non-null here; only OCH trail rows get q-value fields.
                    if (resType.equals(OtnResType.OCHTRAIL.getValue())) {
                        history2QValue(data);
                    }
                    objs.add(data);
                }
                timeDatas.add(timeData);
            }
            return timeViewResp;
        }
        return timeViewResp;
    }

    /**
     * 将历史明细中的分贝指标的值添加为q值
     */
    private void history2QValue(Map<String, Object> data) {
        // 数据添加q值
        QValueUtil.DATAS_FIELDS.forEach(field -> {
            // Each field in DATAS_FIELDS gets a "<field>_qvalue" key, holding null when the source
            // value is missing; the cast requires those values to be Double. For example, "x" =
            // 3.0 adds "x_qvalue" = QValueUtil.getQValue(3.0).
            Double val = ((Double) data.get(field));
            if (val != null) {
                data.put(field + "_qvalue", QValueUtil.getQValue(val));
            } else {
                data.put(field + "_qvalue", null);
            }
        });

        // 阈值转化为q值
        if (data.get("threshold") instanceof Map) {
            // The round trip through JSON turns whatever map type is stored under "threshold" into
            // a plain map of string keys to JSON values, which is edited and stored back.
            Map<String, Object> thresholdMap = JSONObject.parseObject(JSONObject.toJSONString(data.get("threshold"))).getInnerMap();
            if (MapUtils.isEmpty(thresholdMap)) {
                return;
            }
            Map<String, IndicatorThreshold> newThresholdMap = new HashMap<>();
            thresholdMap.forEach((key, thresholdObj) -> {
                // Null threshold entries are skipped, so they get no "_qvalue" counterpart.
                if (thresholdObj != null) {
                    IndicatorThreshold threshold = JSONObject.parseObject(JSONObject.toJSONString(thresholdObj), IndicatorThreshold.class);
                    String newKey = key + "_qvalue";
                    IndicatorThreshold newThreshold = new IndicatorThreshold();
                    Double high = null;
                    Double middle = null;
                    if (threshold.getHigh() != null) {
                        high = QValueUtil.getQValue(threshold.getHigh().doubleValue());
                        newThreshold.setHigh(BigDecimal.valueOf(high));
                    }
                    if (threshold.getMiddle() != null) {
                        middle = QValueUtil.getQValue(threshold.getMiddle().doubleValue());
                        newThreshold.setMiddle(BigDecimal.valueOf(middle));
                    }
                    // The conversion can reverse the order of the two levels, so the larger
                    // q-value becomes high and the smaller middle; for example, q-values 5.0 for
                    // high and 7.0 for middle end up as high 7.0 and middle 5.0.
                    if (high != null && middle != null) {
                        newThreshold.setHigh(BigDecimal.valueOf(Math.max(high, middle)));
                        newThreshold.setMiddle(BigDecimal.valueOf(Math.min(high, middle)));
                    }
                    newThresholdMap.put(newKey, newThreshold);
                }
            });
            // The original threshold keys stay next to the new "_qvalue" keys, and the rebuilt map
            // replaces the old "threshold" value in the row.
            thresholdMap.putAll(newThresholdMap);
            data.put("threshold", thresholdMap);
        }
    }

}
