/*
 * Classifies a fiber link as INNER or OUTER from its two end network elements and their sites. The
 * two public overloads read NE values and sites differently. One reads RSS fields from a single
 * map; the other reads the fiber map plus an NE-to-site map. Both delegate to one private rule.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLink;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class FiberLinkUtil {
    private static final String INNER_FIBER = "INNER";

    private static final String OUTER_FIBER = "OUTER";

    private FiberLinkUtil() {
    }

    /**
     * 计算光纤纤芯属于 INNER/OUTER
     *
     * @param map fiberlink信息
     * @return FiberLocation
     */
    public static String getFiberLinkFiberLocation(Map<String, Object> map) {
        String aEndNE = Objects.toString(map.get(FixedNetworkLink.AEND_ME.getRssField()), "");
        String zEndNE = Objects.toString(map.get(FixedNetworkLink.ZEND_ME.getRssField()), "");
        // Each end's site is read from a reference field keyed by that end's alias, within the
        // same map.
        String aEndSite = Objects.toString(map.get(FixedNetworkElement.REF_PARENT_ONE.getRssField("aEndNE")), "");
        String zEndSite = Objects.toString(map.get(FixedNetworkElement.REF_PARENT_ONE.getRssField("zEndNE")), "");
        return getFiberLinkFiberLocation(aEndNE, zEndNE, aEndSite, zEndSite);
    }

    /**
     * 计算光纤纤芯属于 INNER/OUTER
     *
     * @param fiberMap fiberlink
     * @param neMap    ne信息
     * @return FiberLocation
     */
    public static String getFiberLinkFiberLocation(Map<String, Object> fiberMap, Map<String, String> neMap) {
        String aEndNE = Objects.toString(fiberMap.get(FixedNetworkLink.AEND_ME.getFieldName()), "");
        String zEndNE = Objects.toString(fiberMap.get(FixedNetworkLink.ZEND_ME.getFieldName()), "");
        // neMap is looked up by the NE value, and an unknown NE gives an empty site.
        String aEndSite = Objects.toString(neMap.get(aEndNE), "");
        String zEndSite = Objects.toString(neMap.get(zEndNE), "");
        return getFiberLinkFiberLocation(aEndNE, zEndNE, aEndSite, zEndSite);
    }

    private static String getFiberLinkFiberLocation(String aEndNE, String zEndNE, String aEndSite, String zEndSite) {
        // If either end NE is blank, the location is unknown and an empty string is returned.
        if (StringUtils.isAnyBlank(aEndNE, zEndNE)) {
            return "";
        }
        // The same NE at both ends, or both ends in the same non-blank site, counts as INNER. For
        // example, NE1 and NE2 both in site S1 gives INNER, while NE1 in S1 and NE2 with a blank
        // site gives OUTER.
        if (aEndNE.equals(zEndNE) || isSame(aEndSite, zEndSite)) {
            return INNER_FIBER;
        }
        return OUTER_FIBER;
    }

    private static boolean isSame(String aEnd, String zEnd) {
        // Blank sites never match, so two unknown sites do not make a link INNER.
        if (StringUtils.isAnyBlank(aEnd, zEnd)) {
            return false;
        }
        return aEnd.equals(zEnd);
    }
}
