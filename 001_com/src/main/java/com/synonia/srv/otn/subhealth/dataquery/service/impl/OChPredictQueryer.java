/*
 * Builds the forward and backward prediction rows shown for one OCh trail. qryPredict reads the
 * latest base-period health and alarm status of the trail, asks PredictQryUtil for a prediction
 * period per direction, and keeps the one with the shorter interval. The prediction columns are
 * then queried for that period. In each returned row, the fields of a direction that should not be
 * shown are stripped, Q-value companion fields are added, and the row is turned into a plain map.
 * The status Row and the period Pair computed first are passed down to the conversion step, so
 * both queries describe the same snapshot.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IPredictQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.PerfOLAPQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.PredictQryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.QValueUtil;
import com.huawei.analyzer.srv.otn.subhealth.common.service.BasePeriodService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.util.Pair;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("ochPredictQueryer")
public class OChPredictQueryer extends IPredictQueryer {
    /**
     * Substring matched against prediction column names; dropping the leading letter lets it match
     * both "forwardPredictValue" and "isForwardUpperCrossThreshold", whose first letters differ
     * only in case.
     */
    private static final String FORWARD_FIELD_TAG = "orward";

    /**
     * Backward counterpart of FORWARD_FIELD_TAG, matching both "backward..." and "isBackward..."
     * column names.
     */
    private static final String BACKWARD_FIELD_TAG = "ackward";

    /**
     * Status indicators read in the base-period query: forward and reverse health status, then
     * forward and reverse alarm status; calculatePredictPeriod and convertPredictResult read them
     * back by the same names.
     */
    private static final List<String> INDICATORS =
        Arrays.asList(OchTrail.HEALTH_STATUS.getValue(), OchTrail.REVERSE_HEALTH_STATUS.getValue(),
            OchTrail.ALARM_STATUS.getValue(), OchTrail.REVERSE_ALARM_STATUS.getValue());

    /**
     * Columns requested from the prediction query; every name containing a direction tag can be
     * stripped per direction in convertPredictResult, while predictTimeId has no tag and is always
     * kept.
     */
    private static final List<String> PREDICT_COLUMNS = Arrays.asList("predictTimeId",
        "forwardConfidenceIntervalUpperBound", "forwardPredictValue", "forwardConfidenceIntervalLowerBound",
        "backwardConfidenceIntervalUpperBound", "backwardPredictValue", "backwardConfidenceIntervalLowerBound",
        "isForwardUpperCrossThreshold", "isForwardLowerCrossThreshold", "isBackwardUpperCrossThreshold",
        "isBackwardLowerCrossThreshold", "isForwardPredictValueCrossThreshold", "isBackwardPredictValueCrossThreshold",
        "forwardUnpredictableReason", "backwardUnpredictableReason", "forwardWarningPeriodLevel",
        "forwardPredictProbability", "backwardWarningPeriodLevel", "backwardPredictProbability");

    @Autowired
    @Qualifier("basePeriodService")
    private BasePeriodService basePeriodService;

    @Override
    public List<Map<String, Object>> qryPredict(DetailRequest detailRequest, String resType, String resInsId)
        throws ServiceException {
        Period samplePeriod = basePeriodService.getBasePeriod();
        Response response =
            PredictQryUtil.qryBasicPeriodData(OtnResType.SUBHEALTH_OCHTRAIL.getValue(), resInsId, INDICATORS,
                samplePeriod);
        // Only the first row is used; with no row, calculatePredictPeriod yields null,
        // getEmergencyPerfictPeriod yields null too, and the method returns null rather than an
        // empty list.
        Row row = PerfOLAPQueryUtil.getFirstRow(response);
        Pair<Period, Period> periods = calculatePredictPeriod(detailRequest, row);
        Period seriousPeriod = getEmergencyPerfictPeriod(periods);
        // A null period also arises when neither direction has a prediction period, and then no
        // prediction query is made at all.
        if (null == seriousPeriod) {
            return null;
        }
        NewModelResponse predict =
            PredictQryUtil.qryNewPredict(detailRequest, resType, resInsId, seriousPeriod, PREDICT_COLUMNS);
        return convertPredictResult(predict, row, seriousPeriod, periods);
    }

    /**
     * Key is the forward (AZ) period, value the reverse (ZA) one; a missing status value is read
     * as 0.0 before PredictQryUtil.getPredictPeriod turns health and alarm status into a period,
     * which may itself be null.
     */
    private Pair<Period, Period> calculatePredictPeriod(DetailRequest detailRequest, Row row) {
        if (row == null) {
            return null;
        }
        Double azHealthStatus = (Double)
            Optional.ofNullable(row.getData().get(OchTrail.HEALTH_STATUS.getValue())).orElse(NumberUtils.DOUBLE_ZERO);
        Double azAlarmStatus = (Double)
            Optional.ofNullable(row.getData().get(OchTrail.ALARM_STATUS.getValue())).orElse(NumberUtils.DOUBLE_ZERO);
        Period azPredictPeriod = PredictQryUtil.getPredictPeriod(azHealthStatus, azAlarmStatus, detailRequest);
        Double zaHealthStatus = (Double) Optional.ofNullable(row.getData().get(OchTrail.REVERSE_HEALTH_STATUS.getValue()))
            .orElse(NumberUtils.DOUBLE_ZERO);
        Double zaAlarmStatus = (Double) Optional.ofNullable(row.getData().get(OchTrail.REVERSE_ALARM_STATUS.getValue()))
            .orElse(NumberUtils.DOUBLE_ZERO);
        Period zaPredictPeriod = PredictQryUtil.getPredictPeriod(zaHealthStatus, zaAlarmStatus, detailRequest);
        return new Pair<>(azPredictPeriod, zaPredictPeriod);
    }

    /**
     * Row and periods are non-null here, since seriousPeriod is only non-null after
     * calculatePredictPeriod built a pair from a row. Only the rows of the first result are
     * converted.
     */
    private List<Map<String, Object>> convertPredictResult(NewModelResponse predict, Row row, Period seriousPeriod,
        Pair<Period, Period> periods) {
        if (predict == null || CollectionUtils.isEmpty(predict.getResultSet()) || predict.getResultSet().get(0) == null) {
            return Collections.emptyList();
        }
        // Health status is truncated to int for the comparisons in isNotShowPredict; a missing
        // value counts as 0.
        int azHealthStatus = ((Double) Optional
            .ofNullable(row.getData().get(OchTrail.HEALTH_STATUS.getValue())).orElse(NumberUtils.DOUBLE_ZERO)).intValue();
        int zaHealthStatus = ((Double) Optional
            .ofNullable(row.getData().get(OchTrail.REVERSE_HEALTH_STATUS.getValue())).orElse(NumberUtils.DOUBLE_ZERO))
            .intValue();
        List<Map<String, Object>> result = new ArrayList<>(predict.getResultSet().size());
        for (NewModelRow modelRow : ((NewModelResult) predict.getResultSet().get(0)).getRows()) {
            // Removal changes the returned row in place, so only the direction whose period was
            // chosen keeps its values; for example, if the reverse period won, every key
            // containing "orward" is removed from each row.
            modelRow.getData().entrySet()
                .removeIf(entry -> (isNotShowPredict(azHealthStatus, periods.getKey(), seriousPeriod) && entry.getKey()
                    .contains(FORWARD_FIELD_TAG))
                    || (isNotShowPredict(zaHealthStatus, periods.getValue(), seriousPeriod) && entry.getKey()
                    .contains(BACKWARD_FIELD_TAG)));
            // Q values are added after stripping, so a removed field that is in QValueUtil's field
            // lists gets a null _qvalue entry.
            addQValue(modelRow);
            Map<String, Object> predictInfo = PerfOLAPQueryUtil.rowToMap(modelRow, OtnResType.OCHTRAIL.getValue());
            result.add(predictInfo);
        }
        return result;
    }

    /**
     * Each field in QValueUtil.PREDICT_FIELDS gets a field + "_qvalue" entry holding its converted
     * Q value, or null when the field is absent; each field in COPY_FIELDS has its raw value
     * copied under the same suffix.
     */
    private void addQValue(NewModelRow modelRow) {
        QValueUtil.PREDICT_FIELDS.forEach(field -> {
            if (modelRow.getData().get(field) != null) {
                modelRow.getData().put(field + "_qvalue", QValueUtil.getQValue((Double)modelRow.getData().get(field)));
            } else {
                modelRow.getData().put(field + "_qvalue", null);
            }
        });
        QValueUtil.COPY_FIELDS.forEach(field -> {
            Double d = (Double) modelRow.getData().put(field + "_qvalue", modelRow.getData().get(field));
        });
    }

    /**
     * A direction is hidden when its period differs from the chosen one (including a null period,
     * since equals(null) is false), when its status value is at most HEALTHY's and its period is
     * DAY, or when its status equals FAULT, whatever its period.
     */
    private boolean isNotShowPredict(int healthStatus, Period period, Period seriousPeriod) {
        return !seriousPeriod.equals(period) || (healthStatus <= HealthStatus.HEALTHY.getValue() && period
            .equals(Period.DAY)) || healthStatus == HealthStatus.FAULT.getValue();
    }

    /**
     * Picks the period with the smaller interval, and a tie goes to the forward one; if only one
     * side is null the other is returned, and if both are null the result is null.
     */
    private Period getEmergencyPerfictPeriod(Pair<Period, Period> periods) {
        if (periods == null) {
            return null;
        }
        if (periods.getKey() == null) {
            return periods.getValue();
        }
        if (periods.getValue() == null) {
            return periods.getKey();
        }
        return periods.getKey().getInterval() <= periods.getValue().getInterval() ? periods.getKey() : periods
            .getValue();
    }
}
