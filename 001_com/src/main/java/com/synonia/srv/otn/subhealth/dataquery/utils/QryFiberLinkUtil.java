/*
 * Fetches one fiber link's inventory properties and health indicators from the OLAP query service
 * for a single reporting window, and maps the first returned row into a FiberLinkObj. query builds
 * a LeasedLineRequest with initRequest, sends it through OlapQryService.qryOlap, and passes the
 * response to toFiberLinkObj. toFiberLinkObj throws ServiceException when nothing comes back. The
 * two static column lists are shared by every request, and they decide which keys the mapping step
 * can later read from the row's inventory and data maps.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.model.FiberLinkObj;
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
 * Query fiberLink utility
 */
public final class QryFiberLinkUtil {
    /**
     * Inventory columns to request. Apart from time and resource id, toFiberLinkObj reads each of
     * these from row.getInventory(), so a column dropped here leaves its field empty.
     */
    private static final List<String> PROPERTIES = Arrays.asList(CommonColumn.TIME_ID.getName(),
            CommonColumn.RES_INS_ID.getName(),
            FiberLink.SHOW_NAME.getValue(),
            FiberLink.SOURCE.getValue(),
            FiberLink.SINK.getValue(),
            FiberLink.OCH_TRAILS.getValue(),
            FiberLink.OCH_RATE.getValue(),
            FiberLink.AFFECTED_SERVICES.getValue(),
            FiberLink.FIBER_TYPE.getValue(),
            FiberLink.FIBER_EOL.getValue());

    /**
     * Indicator columns to request. They are read back from row.getData(), not from the inventory
     * map.
     */
    private static final List<String> INDICATORS = Arrays.asList(FiberLink.HEALTH_STATUS.getValue(),
            FiberLink.ALARM_STATUS.getValue(),
            FiberLink.WARNING_TIME.getValue(),
            FiberLink.PREDICTION_PROBABILITY.getValue(),
            FiberLink.DETERIORATION_OCCUR_TIME.getValue(),
            FiberLink.FIBER_ATTENUATION.getValue());

    private static final long MILLIS_TO_SECOND = 1000L;


    private QryFiberLinkUtil() {
        // empty constructor
    }

    /**
     * One synchronous round trip. A ServiceException from the query service or from an empty
     * answer propagates unchanged.
     */
    public static FiberLinkObj query(String resIndId, long timeId, Period basePeriod) throws ServiceException {
        LeasedLineRequest request = initRequest(resIndId, timeId, basePeriod);
        Response response = OlapQryService.qryOlap(request);
        return  toFiberLinkObj(response);
    }

    private static LeasedLineRequest initRequest(String resInsId, long timeId, Period basePeriod){
        LeasedLineRequest request = new LeasedLineRequest();
        request.setType(OtnResType.SUBHEALTH_FIBERLINK.getValue());
        // The interval is narrowed to int for the period field, while the end-time arithmetic
        // below still uses the long value.
        request.setPeriod((int)basePeriod.getInterval());
        request.setStartTime(timeId);
        // Inclusive window end is timeId plus the interval times 1000, minus one. An interval of
        // 300 with timeId 1000000 gives 1299999, which stops just before the next window begins.
        request.setEndTime(timeId + MILLIS_TO_SECOND * basePeriod.getInterval() - 1);
        request.setProperties(PROPERTIES);
        request.setIndicators(INDICATORS);
        // Limits the query to the single resource instance passed in.
        request.setFilter(PerfOLAPQueryUtil.formatResInsIdFilter(resInsId));

        return request;
    }

    private static FiberLinkObj toFiberLinkObj(Response response) throws ServiceException {
        if (response == null || CollectionUtils.isEmpty(response.getResultSet())) {
            throw new ServiceException("Query fiberLink return empty.");
        }

        // Only the first result set and its first row are mapped. Any further rows are ignored.
        Result result = response.getResultSet().get(0);
        if (CollectionUtils.isEmpty(result.getRows())) {
            throw new ServiceException("Query fiberLink return empty.");
        }

        Row row = result.getRows().get(0);
        FiberLinkObj fiberLink = new FiberLinkObj();
        fiberLink.setResInsId(row.getResId());
        // The time id comes from the result, not from the row.
        fiberLink.setTimeId(result.getTime());

        fiberLink.setShowName(row.getInventory().get(FiberLink.SHOW_NAME.getValue()));
        fiberLink.setSource(row.getInventory().get(FiberLink.SOURCE.getValue()));
        fiberLink.setSink(row.getInventory().get(FiberLink.SINK.getValue()));
        fiberLink.setFiberType(row.getInventory().get(FiberLink.FIBER_TYPE.getValue()));
        // Numeric inventory values go through NumberUtil conversions. Fiber attenuation further
        // down is stored as returned, without conversion.
        fiberLink.setOchTrails(NumberUtil.toInteger(row.getInventory().get(FiberLink.OCH_TRAILS.getValue())));
        fiberLink.setTotalOChRate(NumberUtil.toLong(row.getInventory().get(FiberLink.OCH_RATE.getValue())));
        fiberLink.setFiberEOL(NumberUtil.toDouble(row.getInventory().get(FiberLink.FIBER_EOL.getValue())));
        fiberLink.setAffectedServices(
                NumberUtil.toInteger(row.getInventory().get(FiberLink.AFFECTED_SERVICES.getValue())));

        // Update time is the local clock when mapping happens, not a value from the query.
        fiberLink.setUpdateTime(System.currentTimeMillis());
        fiberLink.setOccurrenceTime(
                NumberUtil.toLong(row.getData().get(FiberLink.DETERIORATION_OCCUR_TIME.getValue())));

        fiberLink.setHealthStatus(
                NumberUtil.toInteger(row.getData().get(FiberLink.HEALTH_STATUS.getValue())));
        fiberLink.setAlarmStatus(
                NumberUtil.toInteger(row.getData().get(FiberLink.ALARM_STATUS.getValue())));
        fiberLink.setFiberAttenuation(
                row.getData().get(FiberLink.FIBER_ATTENUATION.getValue()));

        fiberLink.setWarningTime(
                NumberUtil.toInteger(row.getData().get(FiberLink.WARNING_TIME.getValue())));
        fiberLink.setPredictionProbability(
                NumberUtil.toInteger(row.getData().get(FiberLink.PREDICTION_PROBABILITY.getValue())));

        return fiberLink;
    }
}
