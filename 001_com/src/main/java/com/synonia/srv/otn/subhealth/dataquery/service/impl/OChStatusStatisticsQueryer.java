/*
 * Supplies the OCh trail specifics for the status statistics that StatusStatisticsQueryer builds:
 * which status columns to query, an extra filter for alarm statistics, and how the rows of each
 * time slot fold into a status-to-count map. getStatusColumn serves the base class for indicators
 * and the count formula, and also serves rowsToMap here, so rowsToMap relies on its column order,
 * forward first and reverse second.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.StatusType;
import com.synonia.srv.otn.subhealth.dataquery.utils.OChTrailCondUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatisticsRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component("ochStatusStatisticsQueryer")
public class OChStatusStatisticsQueryer extends StatusStatisticsQueryer {
    @Override
    public void addFilter(LeasedLineRequest request, StatisticsRequest.StatusTypeEnum statusType)
        throws ServiceException {
        // Alarm statistics are limited to trails whose health status equals SUBHEALTHY; the new
        // Filter replaces any filter already on the request, and other status types leave the
        // request unchanged.
        if (StatisticsRequest.StatusTypeEnum.ALARMSTATUS == statusType) {
            Filter filter = new Filter();
            filter.setDataFilter((Condition) CopyUtil.deepCopy(OChTrailCondUtil
                .getStatusCond(StatusType.HEALTH_STATUS, String.valueOf(HealthStatus.SUBHEALTHY.getValue())),
                Condition.class));
            request.setFilter(filter);
        }
    }

    @Override
    public Map<String, Object> rowsToMap(List<Row> rows, StatisticsRequest.StatusTypeEnum statusType, boolean isMonth)
        throws ServiceException {
        Map<String, Object> obj = new HashMap<>(4);
        List<String> statusColumn = getStatusColumn(statusType, isMonth);
        for (Row row : rows) {
            // Index 0 is the forward column; the two-column branch also needs index 1, which
            // HANDLESTATUS lacks, but queryData never routes that type here.
            Double positiveStatus = (Double) row.getData().get(statusColumn.get(0));
            double status;
            // Monthly health statistics query a single worst-status column; every other case takes
            // the worse of the two directions, with a missing value counted as -1.
            if (isMonth && StatisticsRequest.StatusTypeEnum.ALARMSTATUS != statusType) {
                status = Optional.ofNullable(positiveStatus).orElse(-1.0);
            } else {
                Double reverseStatus = (Double) row.getData().get(statusColumn.get(1));
                double posStatusInt = Optional.ofNullable(positiveStatus).orElse(-1.0);
                double negStatusInt = Optional.ofNullable(reverseStatus).orElse(-1.0);
                status = Math.max(negStatusInt, posStatusInt);
            }
            Double count = (Double) row.getData().get(CommonColumn.COUNT.getName());
            // Zero and negative statuses, including the -1 that stands for missing data, all fall
            // into one "0" bucket.
            if (status <= 0) {
                status = 0.0;
            }
            String statusString = Double.toString(status);
            // Whole values become integer keys, so 3.0 becomes "3" while 2.5 stays "2.5".
            if (Double.compare(status, (int) status) == 0) {
                statusString = String.valueOf((int) status);
            }
            // Rows that map to the same status have their counts summed; for example, two rows of
            // status 3 with counts 4 and 5 give "3" -> 9.0.
            if (obj.containsKey(statusString)) {
                obj.put(statusString, (Double) obj.get(statusString) + count);
                continue;
            }
            obj.put(statusString, count);
        }
        return obj;
    }

    @Override
    public List<String> getStatusColumn(StatisticsRequest.StatusTypeEnum statusType, boolean isMonth)
        throws ServiceException {
        // Forward column first, reverse second; only monthly health status and handle status
        // return a single column, and an unknown type is rejected with a 400 ServiceException.
        List<String> indicators = new ArrayList<>(2);
        switch (statusType) {
            case HEALTHSTATUS:
                if (isMonth) {
                    indicators.add(OchTrail.WORST_HEALTH_STATUS.getValue());
                } else {
                    indicators.add(OchTrail.HEALTH_STATUS.getValue());
                    indicators.add(OchTrail.REVERSE_HEALTH_STATUS.getValue());
                }
                break;
            case ALARMSTATUS:
                indicators.add(OchTrail.ALARM_STATUS.getValue());
                indicators.add(OchTrail.REVERSE_ALARM_STATUS.getValue());
                break;
            case HANDLESTATUS:
                indicators.add(OchTrail.HEALTH_STATUS.getValue());
                break;
            default:
                throw new ServiceException("Invalid Params.", 400);
        }
        return indicators;
    }
}
