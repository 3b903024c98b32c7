/*
 * Specializes the status statistics query for fiber links. It picks the status column to read,
 * adds a sub-health filter only for alarm-status queries, and folds result rows into a map from
 * status value to fiber count. rowsToMap calls getStatusColumn for every row, so an unsupported
 * status type fails there with a 400 ServiceException.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.dataquery.utils.FiberLinkCondUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatisticsRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * 机房/站点针对光纤的健康/处理/告警状态 查询处理类
 *
 */
@Component("fiberStatusStatisticsQueryer")
public class FiberStatusStatisticsQueryer extends StatusStatisticsQueryer {

    /**
     * 添加filter(针对光纤的告警状态)
     *
     * @param request    请求体
     * @param statusType 类型
     */
    @Override
    public void addFilter(LeasedLineRequest request, StatisticsRequest.StatusTypeEnum statusType) {
        // A Filter is always set on the request. It stays empty for health and handle status and
        // carries the sub-health condition, joined with and, only for alarm status.
        Filter filter = new Filter();
        // 查询告警状态
        if (statusType == StatisticsRequest.StatusTypeEnum.ALARMSTATUS) {
            filter.setDataFilter(FiberLinkCondUtil.getSubHealthyCond());
            filter.setOperator("and");
        }
        request.setFilter(filter);
    }

    @Override
    public Map<String, Object> rowsToMap(List<Row> rows, StatisticsRequest.StatusTypeEnum statusType, boolean isMonth)
            throws ServiceException {
        Map<String, Object> map = new HashMap<>(2);
        for (Row row : rows) {
            // 根据INDICATOR 获取状态 及     获取数量
            Double status = row.getData().get(getStatusColumn(statusType, isMonth).get(0));
            Double count = row.getData().get(CommonColumn.COUNT.getName());
            // A missing status becomes -1.0 and, like zero or any negative value, is then counted
            // as status 0 (normal).
            double statusValue = Optional.ofNullable(status).orElse(-1.0);
            // 没有值时 默认正常状态
            if (statusValue <= 0.0) {
                statusValue = 0.0;
            }

            String statusString = Double.toString(statusValue);
            // double 如果是整数不要展示小数点
            if (Double.compare(statusValue, (int) statusValue) == 0) {
                statusString = String.valueOf((int) statusValue);
            }

            // 相同状态出现多次时, 需要将数量相加
            if (map.containsKey(statusString)) {
                map.put(statusString, count + Double.parseDouble(map.get(statusString).toString()));
            } else {
                map.put(statusString, count);
            }

        }
        return map;
    }

    /**
     * 根据前端传来的参数匹配不同指标,取出正确的列名
     *
     * @param statusType 前端传入,用来决定返回值
     * @param isMonth    是否是月粒度
     * @return 正确的列名List
     * @throws ServiceException 对statusType的判断
     */
    @Override
    public List<String> getStatusColumn(StatisticsRequest.StatusTypeEnum statusType, boolean isMonth)
            throws ServiceException {
        //模板方法,根据类型需要构造不同list,则在此处new,而不是在外围统一new
        List<String> indicators = new ArrayList<>(1);
        // Health and handle status read the same column, and month granularity switches it to the
        // worst health status column.
        if (StatisticsRequest.StatusTypeEnum.HEALTHSTATUS == statusType
                || StatisticsRequest.StatusTypeEnum.HANDLESTATUS == statusType) {
            if (isMonth) {
                indicators.add(FiberLink.WORST_HEALTH_STATUS.getValue());
            } else {
                indicators.add(FiberLink.HEALTH_STATUS.getValue());
            }
        } else if (StatisticsRequest.StatusTypeEnum.ALARMSTATUS == statusType) {
            indicators.add(FiberLink.ALARM_STATUS.getValue());
        } else {
            // Any other type, including null, is rejected with code 400.
            throw new ServiceException("Invalid Params.", 400);
        }
        return indicators;
    }

}
