/*
 * Queries OLAP data used for prediction: recent base-period data of one resource, the choice of
 * prediction period, and the latest prediction rows. getPredictPeriod first maps health and alarm
 * status to a period, then keeps it only if it fits the DetailRequest's granularity and time span.
 * qryNewPredict builds a request against a prediction table chosen by type and period. It first
 * asks that table for its maximum time stamp, returns null when none is found, and otherwise reads
 * only that time slice.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.AlarmStatus;
import com.synonia.srv.otn.subhealth.common.model.ColumnType;
import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.OrderType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.Column;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 预测查询工具
 *
 */
public final class PredictQryUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(PredictQryUtil.class);

    private static final String TABLE_NAME_FORMAT = "tbl_data_res_%s_predict_%s";

    private static final long SECOND_MILLIS = 1000L;

    /**
     * Tolerance added to alarmStatus before each threshold comparison, so a value less than 0.001
     * below a threshold counts as having reached it.
     */
    private static final double DIFF_VALUE = 0.001d;

    /**
     * 一周时长
     */
    private static final long ONE_WEEK = 7 * 24 * 3600 * SECOND_MILLIS;

    private PredictQryUtil() {
    }

    /**
     * 查询资源的基础周期的数据
     *
     * @param resType   {@link String} 资源类型
     * @param resInsId  {@link String} 资源实例id
     * @param indicators {@link List<String>} 指标列表
     * @return {@link Response} 查询数据
     * @throws ServiceException e
     */
    public static Response qryBasicPeriodData(String resType, String resInsId, List<String> indicators,
                                              Period basePeriod) throws ServiceException {
        // 获取基础周期的毫秒时长
        long basePeriodMillis = basePeriod.getInterval() * SECOND_MILLIS;

        // 获取基础周期对应的时间戳
        long startTime = System.currentTimeMillis() / basePeriodMillis * basePeriodMillis - basePeriodMillis * 2;
        // 结束时间为起始时间 + 基础周期时长 - 1 毫秒
        long endTime = startTime + basePeriodMillis - 1;

        // 请求参数组装
        LeasedLineRequest request = new LeasedLineRequest();
        // The interval is in seconds, since it is multiplied by 1000 above. Start is now floored
        // to a period boundary minus two periods, and end is one period later minus 1 ms, so
        // exactly one full period is read. With a 300 s period and now = 1,000,000,123 ms, the
        // range is 999,300,000 to 999,599,999, the period two before the one containing now.
        request.setPeriod((int) basePeriod.getInterval());
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setType(resType);
        request.setIndicators(indicators);
        // The resource is matched by id with equality only.
        request.setFilter(PerfOLAPQueryUtil.formatResInsIdFilter(resInsId));

        // 请求数据
        return OlapQryService.qryOlap(request);
    }

    /**
     * 获取预测周期
     *
     * @param healthStatus {@link Double} 健康度状态
     * @param alarmStatus  {@link Double} 告警状态
     * @return {@link Period}预测周期 可能为null
     */
    public static Period getPredictPeriod(Double healthStatus, Double alarmStatus, DetailRequest detailRequest) {
        // 故障不能预测
        if (healthStatus.intValue() == HealthStatus.FAULT.getValue()) {
            // Fault status yields no prediction at all, whatever the alarm status or request
            // granularity.
            return null;
        }

        Period predictPeriod;
        // Thresholds are AlarmStatus string values parsed as doubles and are tested in rising
        // order. Below SUGGESTION gives DAY only for subhealthy resources; below MINOR gives
        // MONTH; below MAJOR gives WEEK; anything higher gives DAY.
        if (alarmStatus + DIFF_VALUE < Double.parseDouble(AlarmStatus.SUGGESTION.getValue())) {
            // 亚健康可以按天预测
            predictPeriod = healthStatus.intValue() == HealthStatus.SUBHEALTHY.getValue() ? Period.DAY : null;
        } else if (alarmStatus + DIFF_VALUE < Double.parseDouble(AlarmStatus.MINOR.getValue())) {  // 次要告警按月预测
            predictPeriod = Period.MONTH;
        } else if (alarmStatus + DIFF_VALUE < Double.parseDouble(AlarmStatus.MAJOR.getValue())) {  // 重要告警按周预测
            predictPeriod = Period.WEEK;
        } else { // 紧要告警按天预测
            predictPeriod = Period.DAY;
        }

        // 健康资源按周预测
        if (healthStatus.intValue() == HealthStatus.HEALTHY.getValue() && predictPeriod == null) {
            // WEEK is filled in only for healthy resources that fell below the SUGGESTION
            // threshold; other statuses with null there stay null.
            predictPeriod = Period.WEEK;
        }
        // The chosen period is still filtered against the request, so for example MONTH survives
        // only when the request granularity is a day.
        return getPredictPeriod(predictPeriod, detailRequest);
    }

    /**
     * 匹配预测周期
     *
     * @param predictPeriod 预测周期
     * @param detailRequest 请求中
     * @return predictPeriod 或者null
     */
    private static Period getPredictPeriod(Period predictPeriod, DetailRequest detailRequest) {
        // 查询粒度是天：可按月预测
        if (detailRequest.getPeriod() == Period.DAY.getInterval()) {
            // Granularity decides which single period is allowed. Day allows MONTH; hour allows
            // WEEK when the span exceeds one week and DAY otherwise; at or below the 15-minute
            // interval, DAY is allowed. Anything else, or a mismatch, returns null: hour
            // granularity over a 10-day span with DAY gives null. The span is compared with
            // ONE_WEEK, which is in milliseconds.
            if (predictPeriod == Period.MONTH) {
                return predictPeriod;
            }
        }

        // 查询粒度为一个小时
        if (detailRequest.getPeriod() == Period.HOUR.getInterval()) {
            // 查询时长大于一周：可以预测一周
            if (detailRequest.getEndTime() - detailRequest.getStartTime() > ONE_WEEK) {
                if (predictPeriod == Period.WEEK) {
                    return predictPeriod;
                }
            } else if (detailRequest.getEndTime() - detailRequest.getStartTime() <= ONE_WEEK) { // 查询时长一周之内：可预测一天
                if (predictPeriod == Period.DAY) {
                    return predictPeriod;
                }
            }
        } else if (detailRequest.getPeriod() <= Period.MINUTE_15.getInterval()) {  // 如果粒度在15分钟以内 并且预测一天
            if (predictPeriod == Period.DAY) {
                return predictPeriod;
            }
        }
        return null;
    }

    /**
     * 根据查询粒度和预测粒度格式化查询语句
     *
     * @param detailRequest 查询请求
     * @param resType       资源类型
     * @param resInsId      资源ID
     * @param period        预测周期
     * @param indicators     指标列表
     * @return olap请求
     */
    private static NewModelRequest formatPredictRequest(DetailRequest detailRequest, String resType,
                                                        String resInsId, Period period,
                                                        List<String> indicators) {
        // With resType 7017 and WEEK this gives tbl_data_res_7017_predict_week. Locale.ENGLISH
        // keeps the lower-casing independent of the default locale.
        String tbl = String.format(TABLE_NAME_FORMAT, resType, period.name().toLowerCase(Locale.ENGLISH));

        long timeId = getPredictMaxTime(detailRequest, tbl, resInsId);

        // Zero means no prediction row was found or the max-time query failed; the caller then
        // receives null instead of a request.
        if (timeId <= 0L) {
            return null;
        }

        NewModelRequest predictRequest = new NewModelRequest();

        // 预测表
        predictRequest.setType(tbl);
        // 查询时间: 起始时间和结束时间均取预测表的最大时间戳
        predictRequest.setStartTime(timeId);
        // Start and end both use the table's latest time stamp, so only rows at that time stamp
        // are read.
        predictRequest.setEndTime(timeId);

        // 指标
        predictRequest.setIndicators(indicators);

        // 查询条件 预测时间不小于查询结束时间或为-1
        predictRequest.setFilter(PerfOLAPQueryUtil.formatPredictTimeFilter(resInsId,
                String.valueOf(detailRequest.getEndTime())));

        // 预测时间升序排列
        Order order = new Order();
        // The column object is attached to the order before its fields are set; the order holds
        // the reference, so the later setters still take effect.
        order.setType(OrderType.ASC.name());
        Column column = new Column();
        order.setColumn(column);
        column.setName(CommonColumn.PREDICT_TIME_ID.getName());
        column.setType(ColumnType.DATA.name());
        predictRequest.setOrder(order);

        return predictRequest;
    }

    /**
     * 获取指定查询时间区间内预测表的最大时间戳，如果不存在返回0
     *
     * @param detailRequest 查询信息
     * @param tbl           预测表
     * @param resInsId      资源id
     * @return 最大时间戳
     */
    private static Long getPredictMaxTime(DetailRequest detailRequest, String tbl, String resInsId) {
        // Runs a separate stat query for max(__time) on the prediction table, from the request
        // start time to now, filtered to this resource.
        final NewModelRequest queryMaxTimeReq = new NewModelRequest();
        queryMaxTimeReq.setType(tbl);
        final List<Stat> statList = new ArrayList<>();
        final Stat stat = new Stat();
        stat.setName("maxTime");
        stat.setFormula("max(__time)");
        statList.add(stat);
        queryMaxTimeReq.setStat(statList);
        queryMaxTimeReq.setStartTime(detailRequest.getStartTime());
        queryMaxTimeReq.setEndTime(System.currentTimeMillis());
        Long maxTimeId = 0L;
        try {
            // The filter is deep-copied into a new Filter instance before being set on the
            // request.
            queryMaxTimeReq.setFilter(CopyUtil.deepCopy(PerfOLAPQueryUtil.formatResInsIdFilter(resInsId),
                    Filter.class));
            final NewModelResponse maxTimeResp = OlapQryService.qryOlapWithNewModel(queryMaxTimeReq);
            // Only a positive total reads the first result's time. Otherwise, or when the query
            // throws ServiceException (logged as a warning), 0 is returned, which
            // formatPredictRequest treats as no data. Other runtime exceptions propagate.
            if (maxTimeResp.getTotal() > 0L) {
                maxTimeId = maxTimeResp.getResultSet().get(0).getTime();
            }
        } catch (ServiceException e) {
            LOGGER.warn("PredictMaxTime error", e);
        }
        return maxTimeId;
    }

    /**
     * 查询指定的预测数据
     *
     * @param detailRequest       {@link DetailRequest} 请求信息
     * @param resType             {@link String} 资源类型
     * @param resInsId            {@link String} 资源id
     * @param period              {@link Period} 预测周期
     * @param indicators          {@link List} 指标id列表
     * @return {@link NewModelResponse}
     */
    public static NewModelResponse qryNewPredict(DetailRequest detailRequest, String resType, String resInsId,
                                                   Period period, List<String> indicators)
            throws ServiceException {
        // Null means no prediction time stamp was found. The OLAP call happens only when a request
        // was built, and its ServiceException propagates to the caller.
        final NewModelRequest predictRequest = formatPredictRequest(
                detailRequest, resType, resInsId, period, indicators);
        if (predictRequest == null) {
            return null;
        }
        return OlapQryService.qryOlapWithNewModel(predictRequest);
    }
}
