/*
 * Rewrites a leased line request so that the FIBERLINK and OCHTRAIL types become their SUBHEALTH
 * counterparts. Column references of the form "r" + type + "_" in the order column and in stat
 * formulas are rewritten to match. reconvertResType and reconvertColumnName map the SUBHEALTH
 * forms back. Within convertRequest the old type must still be on the request while order and
 * stats are rewritten, because each replacement needs both the old and the new value.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Request convert utility
 */
public final class RequestConvertUtil {
    /**
     * The prefix and the underscore wrap a type value to form the column-name pattern. A type T
     * gives "rT_".
     */
    private static final String RES_PREFIX = "r";

    private static final String UNDERLINE = "_";


    private RequestConvertUtil() {
    }

    /**
     * Convert resType, order, stat
     *
     * @param request request
     */
    public static void convertRequest(LeasedLineRequest request) {
        // A blank or null type leaves the whole request untouched.
        if (StringUtils.isBlank(request.getType())) {
            return;
        }

        // 转换resType，保存旧值，用于转换order, stat
        String newResType = convertResType(request.getType());
        // Types that convertResType does not map come back unchanged. Returning here leaves order
        // and stats as they were.
        if (request.getType().equals(newResType)) {
            return;
        }

        // 转换order
        convertOrder(request.getType(), newResType, request.getOrder());

        // 转换stat
        convertStat(request.getType(), newResType, request.getStat());

        // Set last on purpose. Setting it earlier would make the order and stat rewrites search
        // for the new prefix instead of the old one.
        request.setType(newResType);
    }

    /**
     * Only FIBERLINK and OCHTRAIL are mapped. Every other value, null included, is returned as
     * given.
     */
    public static String convertResType(String resType) {
        if (OtnResType.FIBERLINK.getValue().equals(resType)) {
            return OtnResType.SUBHEALTH_FIBERLINK.getValue();
        }

        if (OtnResType.OCHTRAIL.getValue().equals(resType)) {
            return OtnResType.SUBHEALTH_OCHTRAIL.getValue();
        }

        return resType;
    }

    /**
     * Inverse of convertResType. Unmatched values, null included, pass through.
     */
    public static String reconvertResType(String resType) {
        if (OtnResType.SUBHEALTH_FIBERLINK.getValue().equals(resType)) {
            return OtnResType.FIBERLINK.getValue();
        }

        if (OtnResType.SUBHEALTH_OCHTRAIL.getValue().equals(resType)) {
            return OtnResType.OCHTRAIL.getValue();
        }

        return resType;
    }

    public static String reconvertColumnName(String columnName) {
        if (StringUtils.isBlank(columnName)) {
            return columnName;
        }

        // The check looks for the bare SUBHEALTH value, but the replacement needs the full "r" +
        // value + "_" pattern, so a name containing the value in another form comes back
        // unchanged. The fiber link pattern is tested before the OCh trail pattern.
        if (columnName.contains(OtnResType.SUBHEALTH_FIBERLINK.getValue())) {
            return columnName.replace(
                    RES_PREFIX + OtnResType.SUBHEALTH_FIBERLINK.getValue() + UNDERLINE,
                    RES_PREFIX + OtnResType.FIBERLINK.getValue() + UNDERLINE);
        } else if (columnName.contains(OtnResType.SUBHEALTH_OCHTRAIL.getValue())) {
            return columnName.replace(
                    RES_PREFIX + OtnResType.SUBHEALTH_OCHTRAIL.getValue() + UNDERLINE,
                    RES_PREFIX + OtnResType.OCHTRAIL.getValue() + UNDERLINE);
        }

        return columnName;
    }

    private static void convertOrder(String resType, String newResType, Order order) {
        if (order == null || order.getColumn() == null || StringUtils.isBlank(order.getColumn().getName())) {
            return;
        }

        // Replaces every occurrence of the old prefix pattern. Column "rT_x" with new type N
        // becomes "rN_x".
        String newColumnName = StringUtils.replace(order.getColumn().getName(),
                RES_PREFIX + resType + UNDERLINE,
                RES_PREFIX + newResType + UNDERLINE);

        order.getColumn().setName(newColumnName);
    }

    private static void convertStat(String resType, String newResType, List<Stat> stats) {
        if (CollectionUtils.isEmpty(stats)) {
            return;
        }

        // Stats with a blank formula are skipped. The others have their formula replaced in place
        // on the existing Stat objects.
        for (Stat stat: stats) {
            if (StringUtils.isNotBlank(stat.getFormula())) {
                String newFormula = StringUtils.replace(stat.getFormula(),
                        RES_PREFIX + resType + UNDERLINE,
                        RES_PREFIX + newResType + UNDERLINE);

                stat.setFormula(newFormula);
            }
        }
    }
}
