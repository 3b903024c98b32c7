/*
 * Fetches one OCh trail's inventory properties and its forward and reverse health indicators from
 * the OLAP query service for a single reporting window, and maps the first returned row into an
 * OChTrailObj. query chains initRequest, OlapQryService.qryOlap and toOChTrailObj in that order.
 * An absent result set or an empty row list becomes a ServiceException. The static property and
 * indicator lists are shared by every request and fix which keys the mapping can find in the row's
 * inventory and data maps.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.model.OChTrailObj;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Query ochTrail utility
 */
public final class QryOChTrailUtil {
    /**
     * Inventory columns to request. Except time and resource id, each is read back from
     * row.getInventory().
     */
    private static final List<String> PROPERTIES = Arrays.asList(CommonColumn.TIME_ID.getName(),
            CommonColumn.RES_INS_ID.getName(),
            OchTrail.SHOW_NAME.getValue(),
            OchTrail.SOURCE.getValue(),
            OchTrail.SINK.getValue(),
            OchTrail.WAVE_LENGTH.getValue(),
            OchTrail.OCH_RATE.getValue(),
            OchTrail.AFFECTED_SERVICES.getValue(),
            OchTrail.DIRECTION.getValue());

    /**
     * Indicator columns to request, most of them in forward/reverse or POS/NEG pairs. All are read
     * from row.getData(), including the BER thresholds.
     */
    private static final List<String> INDICATORS = Arrays.asList(OchTrail.SECOND_BEFORE_BER.getValue(),
            OchTrail.SECOND_REVERSE_BEFORE_BER.getValue(),
            OchTrail.SECOND_BEFORE_BER_THRESHOLD.getValue(),
            OchTrail.SECOND_REVERSE_BEFORE_BER_THRESHOLD.getValue(),
            OchTrail.HEALTH_STATUS.getValue(),
            OchTrail.REVERSE_HEALTH_STATUS.getValue(),
            OchTrail.ALARM_STATUS.getValue(),
            OchTrail.REVERSE_ALARM_STATUS.getValue(),
            OchTrail.POS_WARNING_TIME.getValue(),
            OchTrail.POS_PREDICTION_PROBABILITY.getValue(),
            OchTrail.NEG_WARNING_TIME.getValue(),
            OchTrail.NEG_PREDICTION_PROBABILITY.getValue(),
            OchTrail.DETERIORATION_OCCUR_TIME.getValue(),
            OchTrail.NEG_DETERIORATION_OCCUR_TIME.getValue());

    private static final long MILLIS_TO_SECOND = 1000L;


    private QryOChTrailUtil() {
        // empty constructor
    }

    /**
     * One synchronous round trip. Errors from the query service and the empty-answer check both
     * surface as ServiceException.
     */
    public static OChTrailObj query(String resInsId, long timeId, Period basePeriod) throws ServiceException {
        LeasedLineRequest request = initRequest(resInsId, timeId, basePeriod);
        Response response = OlapQryService.qryOlap(request);
        return toOChTrailObj(response);
    }

    private static LeasedLineRequest initRequest(String resInsId, long timeId, Period basePeriod){
        LeasedLineRequest request = new LeasedLineRequest();
        request.setType(OtnResType.SUBHEALTH_OCHTRAIL.getValue());
        // The interval is narrowed to int for the period field. The end-time arithmetic below
        // keeps the long value.
        request.setPeriod((int)basePeriod.getInterval());
        request.setStartTime(timeId);
        // Inclusive window end is timeId plus the interval times 1000, minus one. For example,
        // interval 900 and timeId 0 give 899999.
        request.setEndTime(timeId + MILLIS_TO_SECOND * basePeriod.getInterval() - 1);
        request.setProperties(PROPERTIES);
        request.setIndicators(INDICATORS);
        // Restricts the query to the one resource instance requested.
        request.setFilter(PerfOLAPQueryUtil.formatResInsIdFilter(resInsId));

        return request;
    }

    private static OChTrailObj toOChTrailObj(Response response) throws ServiceException {
        if (response == null || CollectionUtils.isEmpty(response.getResultSet())) {
            throw new ServiceException("Query ochTrail return empty.");
        }

        // Only the first result set is used, and within it only the first row.
        Result result = response.getResultSet().get(0);
        if (CollectionUtils.isEmpty(result.getRows())) {
            throw new ServiceException("Query ochTrail return empty.");
        }

        Row row = result.getRows().get(0);
        OChTrailObj ochTrail = new OChTrailObj();

        ochTrail.setResInsId(row.getResId());
        // The time id is taken from the result rather than from the row.
        ochTrail.setTimeId(result.getTime());

        ochTrail.setShowName(row.getInventory().get(OchTrail.SHOW_NAME.getValue()));
        ochTrail.setSource(row.getInventory().get(OchTrail.SOURCE.getValue()));
        ochTrail.setSink(row.getInventory().get(OchTrail.SINK.getValue()));
        // OCh rate is converted with NumberUtil.toLong. The BER thresholds below come from the
        // data map, not the inventory, and are stored without conversion.
        ochTrail.setOchRate(NumberUtil.toLong(row.getInventory().get(OchTrail.OCH_RATE.getValue())));
        ochTrail.setBeforeBerThreshold(row.getData().get(OchTrail.SECOND_BEFORE_BER_THRESHOLD.getValue()));
        ochTrail.setReverseBeforeBerThreshold(
                row.getData().get(OchTrail.SECOND_REVERSE_BEFORE_BER_THRESHOLD.getValue()));
        // Direction and wavelength are stored as returned, with no numeric conversion.
        ochTrail.setDirection(row.getInventory().get(OchTrail.DIRECTION.getValue()));
        ochTrail.setAffectedServices(
                NumberUtil.toInteger(row.getInventory().get(OchTrail.AFFECTED_SERVICES.getValue())));

        ochTrail.setWaveLength(row.getInventory().get(OchTrail.WAVE_LENGTH.getValue()));

        // Update time is the local clock at mapping time.
        ochTrail.setUpdateTime(System.currentTimeMillis());
        ochTrail.setOccurrenceTime(
                NumberUtil.toLong(row.getData().get(OchTrail.DETERIORATION_OCCUR_TIME.getValue())));
        // The reverse occurrence time is read from the NEG deterioration key, matching the other
        // reverse/negative fields.
        ochTrail.setReverseOccurTime(
                NumberUtil.toLong(row.getData().get(OchTrail.NEG_DETERIORATION_OCCUR_TIME.getValue())));

        ochTrail.setHealthStatus(
                NumberUtil.toInteger(row.getData().get(OchTrail.HEALTH_STATUS.getValue())));
        ochTrail.setAlarmStatus(
                NumberUtil.toInteger(row.getData().get(OchTrail.ALARM_STATUS.getValue())));
        ochTrail.setReverseHealthStatus(
                NumberUtil.toInteger(row.getData().get(OchTrail.REVERSE_HEALTH_STATUS.getValue())));
        ochTrail.setReverseAlarmStatus(
                NumberUtil.toInteger(row.getData().get(OchTrail.REVERSE_ALARM_STATUS.getValue())));
        // Forward and reverse BER values are copied unconverted, unlike the status fields above,
        // which go through NumberUtil.toInteger.
        ochTrail.setBeforeBer(
                row.getData().get(OchTrail.SECOND_BEFORE_BER.getValue()));
        ochTrail.setReverseBeforeBer(
                row.getData().get(OchTrail.SECOND_REVERSE_BEFORE_BER.getValue()));

        // Positive and negative warning time and prediction probability map to the POS_ and NEG_
        // indicator keys respectively.
        ochTrail.setPositiveWarningTime(
                NumberUtil.toInteger(row.getData().get(OchTrail.POS_WARNING_TIME.getValue())));
        ochTrail.setPositivePredictionProbability(
                NumberUtil.toInteger(row.getData().get(OchTrail.POS_PREDICTION_PROBABILITY.getValue())));
        ochTrail.setNegativeWarningTime(
                NumberUtil.toInteger(row.getData().get(OchTrail.NEG_WARNING_TIME.getValue())));
        ochTrail.setNegativePredictionProbability(
                NumberUtil.toInteger(row.getData().get(OchTrail.NEG_PREDICTION_PROBABILITY.getValue())));

        return ochTrail;
    }
}
