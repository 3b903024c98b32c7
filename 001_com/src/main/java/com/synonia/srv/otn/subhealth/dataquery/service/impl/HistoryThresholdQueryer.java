/*
 * Finds the thresholds in force for a small fixed set of fiber-link and OCh-trail indicators and
 * attaches them to result rows. Historical thresholds are fetched per indicator through
 * IThresholdService. For each result time, the threshold valid at that time is picked, with a
 * per-indicator index map carried from one time to the next. addThresholdToData converts a chosen
 * threshold into absolute high and middle values using a value from the data row and stores them
 * under the "threshold" key.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.model.IndicatorThreshold;
import com.synonia.srv.otn.subhealth.threshold.service.inf.IThresholdService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 类名称：HistoryThresholdQueryer<br>
 * 类描述：查询某个指标某个时间段的历史阈值<br>
 */
@Service("historyThresholdQueryer")
public class HistoryThresholdQueryer {
    private static final Logger LOG = OssLogFactory.getLogger(HistoryThresholdQueryer.class);

    /**
     * 光纤衰耗指标
     */
    private static final String FIBER_ATTENUATION = "r7029_i10039";

    /**
     * 链路近一月抖动/中断次数
     */
    private static final String FIBER_JITTER_TIMES = FiberLink.OPTICAL_POWER_JITTER_TIMES_RECENT_MONTH.getColumnName();

    private static final String FIBER_INTERRUPT_TIMES = FiberLink.INTERRUPT_TIMES_RECENT_MONTH.getColumnName();

    /**
     * 纠前误码指标（A-Z方向）
     */
    private static final String OCH_SECOND_BEFORE_BER = "r7017_i10052";

    /**
     * 纠前误码指标（Z-A方向）
     */
    private static final String OCH_SECOND_REVERSE_BEFORE_BER = "r7017_i10053";

    /**
     * FIBER_THRESHOLDS and OCH_THRESHOLDS are the whitelist: any threshold key outside both sets
     * is dropped from every map these methods return.
     */
    private static final Set<String> FIBER_THRESHOLDS = new HashSet<>(Arrays.asList(FIBER_ATTENUATION,
            FIBER_JITTER_TIMES, FIBER_INTERRUPT_TIMES));

    private static final Set<String> OCH_THRESHOLDS = new HashSet<>(Arrays.asList(OCH_SECOND_BEFORE_BER,
            OCH_SECOND_REVERSE_BEFORE_BER));

    private static final double POW_BASE = 10.0d;

    @Autowired
    @Qualifier("thresholdServiceImpl")
    private IThresholdService thresholdService;

    /**
     * Returns one map per result, in the same order as results. It returns an empty list when no
     * threshold history exists for the requested indicators.
     */
    public List<Map<String, ThresholdVO>> computeThresholds(List<String> indicators, String resType,
            List<Result> results) {
        Map<String, List<ThresholdVO>> allThresholds = qryIndicatorsThresholds(indicators, resType, false);
        if (MapUtils.isEmpty(allThresholds)) {
            LOG.warn("[WARN] allThresholds is empty.");
            return Collections.emptyList();
        }
        return initThresholdList(results, allThresholds);
    }

    public Map<String, ThresholdVO> qryLatestThreshold(String resType) {
        Map<String, ThresholdVO> result = new HashMap<>(1);
        Map<String, Object> params = new HashMap<>(2);
        params.put("resType", resType);
        // Only one indicator id is requested: the fiber attenuation id for fiber links and the A-Z
        // BER id for any other resType.
        params.put("indicatorIds", OtnResType.FIBERLINK.getValue().equals(resType) ? FIBER_ATTENUATION : OCH_SECOND_BEFORE_BER);
        Map<String, ThresholdVO> indicatorThresholds = this.thresholdService.queryLatest(params);
        for (ThresholdVO threshold : indicatorThresholds.values()) {
            // A threshold can cover several indicators as a comma-separated list; each listed id
            // is mapped to that same threshold, and a later threshold overwrites an earlier one
            // for a shared id.
            String[] indicatorIds = StringUtils.split(threshold.getIndicatorIds(), ",");
            for (String indicatorId : indicatorIds) {
                result.put(indicatorId, threshold);
            }
        }
        result.entrySet().removeIf(entry -> !FIBER_THRESHOLDS.contains(entry.getKey())
                && !OCH_THRESHOLDS.contains(entry.getKey()));
        return result;
    }

    /**
     * Queries history once per whitelisted indicator. The same params map is reused with
     * indicatorIds overwritten each round, and putAll lets a later indicator's entries replace
     * earlier ones with the same key.
     */
    public Map<String, List<ThresholdVO>> qryIndicatorsThresholds(List<String> indicators, String resType,
            boolean isOnlyLatest) {
        Map<String, List<ThresholdVO>> result = new HashMap<>(1);
        Map<String, Object> params = new HashMap<>(2);
        params.put("resType", resType);
        for (String indicator : indicators) {
            // The indicator id is built by concatenation, so resType "7029" with indicator "10039"
            // gives "r7029_i10039".
            String indicatorName = "r" + resType + "_i" + indicator;
            // Only fiber ids and the A-Z BER id are queried here. The Z-A BER id is never
            // requested, though a Z-A key returned by the service survives the final filter.
            if (!FIBER_THRESHOLDS.contains(indicatorName) && !OCH_SECOND_BEFORE_BER.equals(indicatorName)) {
                continue;
            }
            params.put("indicatorIds", indicatorName);
            Map<String, List<ThresholdVO>> indicatorThresholds = this.thresholdService.queryHistory(params,
                    isOnlyLatest);
            if (MapUtils.isNotEmpty(indicatorThresholds)) {
                result.putAll(indicatorThresholds);
            }
        }
        result.entrySet().removeIf(entry -> !FIBER_THRESHOLDS.contains(entry.getKey())
                && !OCH_THRESHOLDS.contains(entry.getKey()));
        return result;
    }

    /**
     * 计算当前时刻的阈值
     *
     * @param timeId
     *            当前时间刻
     * @param thresholds
     *            根据指标分类后的所有阈值
     * @param thresholdsIndex
     *            记录开始查找的下标
     * @return 各指标在该时刻生效的阈值
     */
    public Map<String, ThresholdVO> computeOneTimeThreshold(long timeId, Map<String, List<ThresholdVO>> thresholds,
            Map<String, Integer> thresholdsIndex) {
        Map<String, ThresholdVO> oneTimeThreshold = new HashMap<>(thresholds.size());
        // 根据历史阈值，得到timeId时刻的阈值
        for(Map.Entry<String, List<ThresholdVO>>threshold:thresholds.entrySet()){
            List<ThresholdVO> indicatorThresholds=threshold.getValue();
            // The index map acts as a forward cursor: each call starts scanning where the previous
            // call for that indicator stopped. This relies on results being in ascending time
            // order.
            int startIndex=(thresholdsIndex.get(threshold.getKey())==null)?0:thresholdsIndex.get(threshold.getKey());
            int endIndex=startIndex;
            // Picks the first entry whose validTime equals timeId, or else the last entry below
            // timeId. With validTimes 100, 200 and 300, timeId 250 picks index 1; a following
            // timeId 300 starting at 1 picks index 2. If no entry qualifies, the start index is
            // kept.
            for (int i=startIndex;i<threshold.getValue().size();i++){
                if(timeId==indicatorThresholds.get(i).getValidTime()){
                    endIndex=i;
                    break;
                }
                else if(timeId<indicatorThresholds.get(i).getValidTime()){
                    LOG.debug("[DEBUG] no action here.");
                }
                else{
                    endIndex=i;
                }
            }
            oneTimeThreshold.put(threshold.getKey(),indicatorThresholds.get(endIndex));
            // Storing the chosen index means a later, earlier-time timeId cannot move back to an
            // older threshold.
            thresholdsIndex.put(threshold.getKey(),endIndex);
        }
        return oneTimeThreshold;
    }

    /**
     * One shared index map is used across all results, so lookups for successive times continue
     * from the previous position instead of rescanning each list.
     */
    private List<Map<String, ThresholdVO>> initThresholdList(List<Result> results,
            Map<String, List<ThresholdVO>> thresholds) {
        Map<String, Integer> thresholdsIndex = new HashMap<>(thresholds.size());
        List<Map<String, ThresholdVO>> timeThresholds = new ArrayList<>(results.size());
        for (Result result : results) {
            timeThresholds.add(computeOneTimeThreshold(result.getTime().longValue(), thresholds, thresholdsIndex));
        }
        return timeThresholds;
    }

    /**
     * An indicator whose source value is missing still gets an entry, with high and middle left
     * unset, so every threshold key appears in the output.
     */
    public void addThresholdToData(Map<String, ThresholdVO> indicatorsThresholds, Map<String, Object> data) {
        if (MapUtils.isEmpty(indicatorsThresholds)) {
            LOG.warn("[WARN] indicatorsThresholds is empty.");
            return;
        }
        Map<String, IndicatorThreshold> addedThreshold = new HashMap<>(indicatorsThresholds.size());
        for (Map.Entry<String, ThresholdVO> entry : indicatorsThresholds.entrySet()) {
            IndicatorThreshold indicatorThreshold = new IndicatorThreshold();
            switch (entry.getKey()) {
                case FIBER_ATTENUATION:
                    Object eol = data.get(FiberLink.EOL.getColumnName());
                    // Attenuation thresholds are offsets from the row's EOL value. EOL 20 with
                    // high 3 gives 23. A null or zero EOL leaves the entry empty.
                    if (eol == null || Double.parseDouble(eol.toString()) == 0) {
                        break;
                    }
                    BigDecimal eolValue = new BigDecimal(eol.toString());
                    indicatorThreshold.setHigh(eolValue.add(entry.getValue().getHigh()));
                    indicatorThreshold.setMiddle(eolValue.add(entry.getValue().getMiddle()));
                    break;
                case OCH_SECOND_BEFORE_BER:
                    Object azBer = data.get(OchTrail.SECOND_BEFORE_BER_THRESHOLD.getColumnName());
                    if (azBer == null) {
                        break;
                    }
                    BigDecimal azBerValue = new BigDecimal(azBer.toString());
                    // BER thresholds act as powers of ten applied to the row's BER threshold
                    // value. A value of 1E-3 with high 1 gives 1E-3 × 10, which is 0.01.
                    indicatorThreshold.setHigh(azBerValue.multiply(
                            new BigDecimal(String.valueOf(Math.pow(POW_BASE, entry.getValue().getHigh().doubleValue())))));
                    indicatorThreshold.setMiddle(azBerValue.multiply(new BigDecimal(
                            String.valueOf(Math.pow(POW_BASE, entry.getValue().getMiddle().doubleValue())))));
                    break;
                case OCH_SECOND_REVERSE_BEFORE_BER:
                    Object zaBer = data.get(OchTrail.SECOND_REVERSE_BEFORE_BER_THRESHOLD.getColumnName());
                    if (zaBer == null) {
                        break;
                    }
                    BigDecimal zaBerValue = new BigDecimal(zaBer.toString());
                    indicatorThreshold.setHigh(zaBerValue.multiply(
                            new BigDecimal(String.valueOf(Math.pow(POW_BASE, entry.getValue().getHigh().doubleValue())))));
                    indicatorThreshold.setMiddle(zaBerValue.multiply(new BigDecimal(
                            String.valueOf(Math.pow(POW_BASE, entry.getValue().getMiddle().doubleValue())))));
                    break;
                // Any other whitelisted key, such as the jitter or interrupt count, copies the
                // stored high and middle unchanged.
                default:
                    indicatorThreshold.setHigh(entry.getValue().getHigh());
                    indicatorThreshold.setMiddle(entry.getValue().getMiddle());
                    break;
            }
            addedThreshold.put(entry.getKey(), indicatorThreshold);
        }
        // This overwrites any existing "threshold" entry in the row.
        data.put("threshold", addedThreshold);
    }
}
