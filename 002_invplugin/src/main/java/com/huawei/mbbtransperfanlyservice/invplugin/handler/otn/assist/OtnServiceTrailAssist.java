/*
 * Computes bandwidth and pir for OTN_ServiceTrail records, choosing a source by the resource type
 * carried in invResType. OTNTrail reads its own bandwidth field. PWE3Trail takes the smallest
 * non-zero CIR or PIR across the four ingress and egress columns of every referenced PW trail.
 * EthTrail prefers the leased-line CIR and otherwise sums the bandwidths of nested SDH trails, and
 * any other type reads only the leased-line CIR. Private helpers return 0.0 when data is missing,
 * and the public handlers turn that zero into an empty string.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn.assist;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.DataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OpticalLeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.PWTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.SDHTrail;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.huawei.nce.anly.inv.cbb.handler.annotation.ResourceFor;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * class OtnServiceTrailAssist
 *
 */
@ResourceFor("OTN_ServiceTrail")
public class OtnServiceTrailAssist {
    private static final Logger LOGGER = OssLogFactory.getLogger(OtnServiceTrailAssist.class);
    private static final String BANDWIDTH = "bandwidth";
    private static final String PIR = "pir";

    @PropertyFor(BANDWIDTH)
    public Object handleOtnServiceTrailBandWidth(final InvResType invResType,
                                                 final Map<String, Object> queryResult) {
        LOGGER.warn("OTN_ServiceTrail resType is {}", invResType.getResType());

        // The type checks compare exact strings, so any type the first three branches do not
        // match, null included, falls through to the leased-line branch.
        if ("OTNTrail".equals(invResType.getResType())) {
            String bandWidth = Objects.toString(queryResult.get(OTNTrail.BAND_WIDTH.getRssField()), null);
            if (StringUtils.isBlank(bandWidth)) {
                return "";
            }
            // Unlike the other branches, a stored 0 comes back here as 0.0, not as "". A
            // non-numeric value makes parseDouble throw NumberFormatException.
            return Double.parseDouble(bandWidth);
        } else if ("PWE3Trail".equals(invResType.getResType())) {
            List<String> properties = Lists.newArrayList(
                PWTrail.AEND_INGRESS_CIR.getRssField(),
                PWTrail.AEND_EGRESS_CIR.getRssField(),
                PWTrail.ZEND_INGRESS_CIR.getRssField(),
                PWTrail.ZEND_EGRESS_CIR.getRssField());
            // Each PW trail adds its four CIR columns to one shared pool, and the smallest
            // non-zero value in that pool wins.
            Double bandwidth = getBandwidthValue(queryResult, properties);
            return isZero(bandwidth) ? "" : bandwidth;
        } else if ("EthTrail".equals(invResType.getResType())) {
            Double bandwidth = getEthBandwidthValue(queryResult);
            return isZero(bandwidth) ? "" : bandwidth;
        } else {
            Double bandwidth = getNativeEthBandwidthValue(queryResult);
            return isZero(bandwidth) ? "" : bandwidth;
        }
    }

    /**
     * Returns 0.0 when the leased-line CIR is absent or blank, and the caller reports that as "".
     */
    private Double getNativeEthBandwidthValue(Map<String, Object> queryResult) {
        String leasedlineCir = Objects.toString(queryResult.get(OpticalLeasedLine.CIR.getRssField()), null);
        if (StringUtils.isNotBlank(leasedlineCir)) {
            return Double.parseDouble(leasedlineCir);
        }

        return 0.0;
    }

    private Double getEthBandwidthValue(Map<String, Object> queryResult) {
        // The nested SDH trail list is read before the CIR check, but it is used only when no CIR
        // is present.
        List<Map<String, Object>> vcxtrailList = DataUtil.transObj2List(
            queryResult.get("RSS.SDHTrail"));
        String leasedlineCir = Objects.toString(queryResult.get(OpticalLeasedLine.CIR.getRssField()), null);
        // A non-blank leased-line CIR takes precedence over the SDH trails, even when its value is
        // 0.
        if (StringUtils.isNotBlank(leasedlineCir)) {
            return Double.parseDouble(leasedlineCir);
        }

        if (CollectionUtils.isEmpty(vcxtrailList)) {
            return 0.0;
        }

        double bandwidth = 0.0;

        // Sums every non-blank SDH trail bandwidth: trails holding "2.5", a blank and "10" give
        // 12.5. A non-numeric entry throws NumberFormatException.
        for (Map<String, Object> vcxtrail : vcxtrailList) {
            String one = Objects.toString(vcxtrail.get(SDHTrail.BAND_WIDTH.getRssField()), null);
            if (StringUtils.isNotBlank(one)) {
                bandwidth += Double.parseDouble(one);
            }
        }

        return bandwidth;
    }

    @PropertyFor(PIR)
    public Object handleOtnServiceTrailPir(final InvResType invResType,
                                           final Map<String, Object> queryResult) {
        // Only PWE3Trail records carry PIR; every other type gets "".
        if ("PWE3Trail".equals(invResType.getResType())) {
            List<String> properties = Lists.newArrayList(
                PWTrail.AEND_INGRESS_PIR.getRssField(),
                PWTrail.AEND_EGRESS_PIR.getRssField(),
                PWTrail.ZEND_INGRESS_PIR.getRssField(),
                PWTrail.ZEND_EGRESS_PIR.getRssField());
            Double pir = getBandwidthValue(queryResult, properties);
            return isZero(pir) ? "" : pir;
        }
        return "";
    }

    // Smallest non-zero value of the given columns over all referenced PW trails
    private Double getBandwidthValue(Map<String, Object> queryResult, List<String> queryColumns) {
        List<Map<String, Object>> refPWTrailList = DataUtil.transObj2List(
            queryResult.get("RSS.PWTrail"));

        if (CollectionUtils.isEmpty(refPWTrailList)) {
            return 0.0;
        }

        // A min-heap, so peek returns the smallest offered value without sorting the whole pool.
        PriorityQueue<Double> queue = new PriorityQueue<>();
        refPWTrailList.forEach(pwtrail -> {
            for (String property : queryColumns) {
                Double value = NumberUtils.toDouble(Objects.toString(pwtrail.get(property), ""));
                if (!isZero(value)) {
                    queue.offer(value);
                }
            }
        });

        // peek returns null when no column held a non-zero number, and that case maps to 0.0.
        Double min = queue.peek();
        return min == null ? 0.0 : min;
    }

    /**
     * Uses Double.compareTo, so only an exact 0.0 counts as zero. The argument is never null here,
     * because every caller passes a helper result that always returns a number.
     */
    private boolean isZero(Double value) {
        return value.compareTo(0.0) == 0;
    }

}
