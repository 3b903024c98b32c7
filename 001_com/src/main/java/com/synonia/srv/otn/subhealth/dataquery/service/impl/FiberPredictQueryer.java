/*
 * Builds fiber link prediction rows for one resource. It first reads the health and alarm status
 * from the base period. PredictQryUtil turns these values into a prediction period, and the new
 * prediction model is then queried for a fixed set of columns. Every result row is flattened into
 * a map. The method returns null when no period can be derived, and an empty list when the
 * prediction query returns nothing.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IPredictQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.PerfOLAPQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.PredictQryUtil;
import com.huawei.analyzer.srv.otn.subhealth.common.service.BasePeriodService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("fiberPredictQueryer")
public class FiberPredictQueryer extends IPredictQueryer {

    private static final Logger LOG = OssLogFactory.getLogger(FiberPredictQueryer.class);

	/**
	 * Health status comes first, then alarm status. These are the two values
	 * calculatePredictPeriod reads from the base period row.
	 */
	private static final List<String> INDICATORS = Arrays.asList(FiberLink.HEALTH_STATUS.getValue(),
			FiberLink.ALARM_STATUS.getValue());
    /**
     * The same column list is passed to the prediction query for every request, and these are the
     * fields each result row can carry.
     */
    private static final List<String> PREDICT_COLUMNS = Arrays.asList(
            "predictTimeId",
            "confidenceIntervalUpperBound", 
            "predictValue",
            "confidenceIntervalLowerBound",
            "isUpperBoundCrossThreshold",
            "isLowerBoundCrossThreshold", 
            "isPredictValueCrossEOL",
            "unPredictableReason", 
            "warningPeriodLevel", 
            "predictProbability");

	@Autowired
	@Qualifier("basePeriodService")
	private BasePeriodService basePeriodService;

	@Override
	public List<Map<String, Object>> qryPredict(DetailRequest detailRequest, String resType, String resInsId)
			throws ServiceException {
		// History is read for the SUBHEALTH_FIBERLINK type, while prediction rows are later
		// converted with the FIBERLINK type.
		Period basePeriod = basePeriodService.getBasePeriod();
		Response history = PredictQryUtil.qryBasicPeriodData(OtnResType.SUBHEALTH_FIBERLINK.getValue(), resInsId,
				INDICATORS, basePeriod);
		Row row = PerfOLAPQueryUtil.getFirstRow(history);
        LOG.warn("row is {}", JsonUtil.toJson(row));
        Period period = calculatePredictPeriod(detailRequest, row);
        LOG.warn("period is {}", JsonUtil.toJson(period));
        // A null period comes from a missing history row or from PredictQryUtil returning none. It
        // makes this method return null instead of an empty list, so callers must handle both.
        if (period == null) {
            return null;
        }

        NewModelResponse response = PredictQryUtil.qryNewPredict(detailRequest, resType, resInsId, period, PREDICT_COLUMNS);
        return convertPredictResult(response);
	}

    private Period calculatePredictPeriod(DetailRequest detailRequest, Row row) {
        if (row == null) {
            return null;
        }
        // Missing status values default to 0.0. Stored values must be Double, or the cast throws
        // ClassCastException.
        Double healthStatus = (Double) Optional.ofNullable(row.getData().get(FiberLink.HEALTH_STATUS.getValue()))
                .orElse(NumberUtils.DOUBLE_ZERO);
        Double alarmStatus = (Double) Optional.ofNullable(row.getData().get(FiberLink.ALARM_STATUS.getValue()))
                .orElse(NumberUtils.DOUBLE_ZERO);
        return PredictQryUtil.getPredictPeriod(healthStatus, alarmStatus, detailRequest);
    }

    private List<Map<String, Object>> convertPredictResult(NewModelResponse response) {
        // A null response, or one with no result sets, gives an immutable empty list.
        if (response == null || CollectionUtils.isEmpty(response.getResultSet())) {
            return Collections.emptyList();
        }
        List<Map<String, Object>> predict = new ArrayList<>(response.getResultSet().size());
        for (NewModelResult result : response.getResultSet()) {
            for (NewModelRow row : result.getRows()) {
                // Each row of each result set becomes one map, kept in result order and then row
                // order.
                Map<String, Object> predictResult = PerfOLAPQueryUtil.rowToMap(row, OtnResType.FIBERLINK.getValue());
                predict.add(predictResult);
            }
        }
        return predict;
    }

}
