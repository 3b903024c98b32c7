/*
 * Supports a derived "maxBeforeBer" indicator on OCh trail OLAP requests. isQryMaxBeforeBer
 * detects it, and addMaxBeforeBerIndicators replaces it with the two before-BER indicators that
 * the query can return. getMaxBeforeBer then takes the larger of those two values from each result
 * row.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public final class MaxBeforeBerUtil {
    public static final String MAX_BEFORE_BER = "maxBeforeBer";
    private static final List<String> BEFORE_BER_INDICATORS = Arrays.asList(OchTrail.SECOND_BEFORE_BER.getValue(),
        OchTrail.SECOND_REVERSE_BEFORE_BER.getValue());

    private MaxBeforeBerUtil() {

    }

    /**
     * Edits the request's indicator list in place, so that list must be non-null and modifiable.
     * Indicators already present are not added again.
     */
    public static void addMaxBeforeBerIndicators(OlapRequest olapRequest) {
        olapRequest.getIndicators().removeIf(indicator -> MAX_BEFORE_BER.equals(indicator));
        for (String beforeBer : BEFORE_BER_INDICATORS) {
            if (!olapRequest.getIndicators().contains(beforeBer)) {
                olapRequest.getIndicators().add(beforeBer);
            }
        }
    }

    public static boolean isQryMaxBeforeBer(OlapRequest olapRequest) {
        if (!OtnResType.OCHTRAIL.getValue().equals(olapRequest.getResType())) {
            return false;
        }
        if (CollectionUtils.isEmpty(olapRequest.getIndicators())) {
            return false;
        }
        return olapRequest.getIndicators().contains(MAX_BEFORE_BER);
    }

    /**
     * If only one value is present, that value is returned; if both are null, null is returned.
     * For example, 1e-5 and 2e-5 give 2e-5. Row values that are not Double make the casts throw
     * ClassCastException.
     */
    public static Double getMaxBeforeBer(Row row) {
        Double aZBERBeforeAverage = (Double) row.getData().get(OchTrail.SECOND_BEFORE_BER.getValue());
        Double zABERBeforeAverage = (Double) row.getData().get(OchTrail.SECOND_REVERSE_BEFORE_BER.getValue());
        // On a tie the forward (A to Z) value wins. Because the test is !(a < b), a NaN forward
        // value is returned as is.
        if (aZBERBeforeAverage != null && (zABERBeforeAverage == null || !(aZBERBeforeAverage < zABERBeforeAverage))) {
            return aZBERBeforeAverage;
        }
        return zABERBeforeAverage;
    }
}
