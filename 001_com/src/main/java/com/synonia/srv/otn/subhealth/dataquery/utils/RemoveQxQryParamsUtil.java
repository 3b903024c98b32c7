/*
 * Removes a fixed set of indicator and property codes from caller-supplied query parameter lists,
 * choosing the set by resource type. Both methods edit the given list in place and return nothing.
 * Only the plain OCHTRAIL and FIBERLINK types have sets. Any other type is logged as a warning and
 * its list is left as is.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Remove qx indicators and properties from request
 */
public final class RemoveQxQryParamsUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(RemoveQxQryParamsUtil.class);

    /**
     * Indicator codes removed for OCHTRAIL requests. "10036" also appears in the fiber set.
     */
    private static final Set<String> OCH_INDICATORS = new HashSet<>(Arrays.asList(
            "10013",
            "10014",
            "10034",
            "10035",
            "10036",
            "10037",
            "10038",
            "10039",
            "10075",
            "10076",
            "10077",
            "10078"));

    /**
     * Property codes removed for OCHTRAIL requests.
     */
    private static final Set<String> OCH_PROPERTIES = new HashSet<>(Arrays.asList(
            "1044",
            "1045"));

    /**
     * Indicator codes removed for FIBERLINK requests.
     */
    private static final Set<String> FIBER_INDICATORS = new HashSet<>(Arrays.asList(
            "10002",
            "10003",
            "10004",
            "10030",
            "10031",
            "10036"));

    /**
     * Property codes removed for FIBERLINK requests.
     */
    private static final Set<String> FIBER_PROPERTIES = new HashSet<>(Arrays.asList(
            "1011",
            "1013"));


    private RemoveQxQryParamsUtil() {
    }

    /**
     * A null or empty list returns without logging. Otherwise the list must support removal,
     * because removeIf edits it directly and drops every matching entry, duplicates included.
     */
    public static void removeQxIndicators(String resType, List<String> indicators) {
        if (CollectionUtils.isEmpty(indicators)) {
            return;
        }

        // Compares against the OCHTRAIL and FIBERLINK values, not their SUBHEALTH counterparts, so
        // a null or unlisted type reaches the warning branch.
        if (OtnResType.OCHTRAIL.getValue().equals(resType)) {
            indicators.removeIf(OCH_INDICATORS::contains);
        } else if (OtnResType.FIBERLINK.getValue().equals(resType)) {
            indicators.removeIf(FIBER_INDICATORS::contains);
        } else {
            LOGGER.warn("[WARN] no need to remove QX indicators");
        }
    }

    /**
     * Same rules as removeQxIndicators, applied to property codes.
     */
    public static void removeQxProperties(String resType, List<String> properties) {
        if (CollectionUtils.isEmpty(properties)) {
            return;
        }

        if (OtnResType.OCHTRAIL.getValue().equals(resType)) {
            properties.removeIf(OCH_PROPERTIES::contains);
        } else if (OtnResType.FIBERLINK.getValue().equals(resType)) {
            properties.removeIf(FIBER_PROPERTIES::contains);
        } else {
            LOGGER.warn("[WARN] no need to remove QX properties");
        }
    }
}
