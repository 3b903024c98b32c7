/*
 * Looks up trail and termination-point inventory through RssQryUtil.qryRssInvV2, requesting every
 * property that RssResourceSupport lists for the type. Trails are keyed by nativeId. Termination
 * points are keyed by the property that getLtpGenResInsIdProperty chooses: refBindingLTPNativeId
 * for the service-access-point type, and nativeId for any other type. Both query methods return
 * null for empty input or a failed query. getTrailFdns collects the distinct A-end and Z-end trail
 * FDNs from leased-line contexts, with an optional substring filter.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;
import com.huawei.mbbtransperfanlyservice.invplugin.support.rss.RssResourceSupport;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Project mbb_transperf_anly_service
 * @Package com.huawei.mbbtransperfanlyservice.invplugin.utils
 * @ClassName : RssTrailTpUtil
 */
public final class RssTrailTpUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(RssTrailTpUtil.class);

    private RssTrailTpUtil() {
    }

    public static Map<String, Map<String, Object>> qryRssTrailInv(List<String> trailFdns, InvResType trailResType) {
        // Null means no query was run or the query threw an exception, while a query that finds
        // nothing gives an empty map. Callers must check for null; trailResType must be non-null
        // for the log.
        Map<String, Map<String, Object>> trailInv = null;
        if (CollectionUtils.isEmpty(trailFdns)) {
            LOGGER.warn("no need to handle {}, trail fdn list is empty", trailResType.toString());
            return trailInv;
        }
        try {
            List<String> qryProperTy = RssResourceSupport.getRssAllProperty(trailResType);
            trailInv = RssQryUtil.qryRssInvV2(trailResType, trailFdns, "nativeId", qryProperTy);
        } catch (ServiceException e) {
            LOGGER.error("Qry {} inv, exception {}", trailResType.toString(), e);
        }
        return trailInv;
    }

    public static Map<String, Map<String, Object>> qryRssTpInv(List<String> ltpFdns, InvResType tpResType) {
        // Like qryRssTrailInv, this returns null for an empty FDN list or a ServiceException.
        Map<String, Map<String, Object>> ltpInv = null;
        if (CollectionUtils.isEmpty(ltpFdns)) {
            LOGGER.warn("[Commoninfo] {} ltpFdns is empty.", tpResType.toString());
            return ltpInv;
        }
        try {
            List<String> qryProperties = RssResourceSupport.getRssAllProperty(tpResType);
            ltpInv = RssQryUtil.qryRssInvV2(tpResType, ltpFdns, getLtpGenResInsIdProperty(tpResType), qryProperties);
        } catch (ServiceException e) {
            LOGGER.error("Qry {} inv, key property {} , exception {}", tpResType.toString(),
                getLtpGenResInsIdProperty(tpResType), e);
        }
        return ltpInv;
    }

    private static String getLtpGenResInsIdProperty(InvResType tpResType) {
        // The type names are compared without regard to case.
        if (RssResType.SERVICE_ACCESS_POINT.getResTypeName().equalsIgnoreCase(tpResType.getResType())) {
            return "refBindingLTPNativeId";
        }

        return "nativeId";
    }

    /**
     * 根据fdn过滤条件，获取专线端点fdn的list
     */
    public static List<String> getTrailFdns(List<LeasedlineContext> contexts, String fdnfilter) {
        // The set removes duplicate FDNs shared by several contexts or by the A and Z ends. Every
        // context must have non-null A and Z trail models.
        Set<String> trailFdns = new HashSet<>();
        if (fdnfilter != null) {
            contexts.forEach(context -> {
                String aTrailFdn = context.getATrailModel().getFdn();
                if (!StringUtils.isEmpty(aTrailFdn)) {
                    // The filter is a substring test; with filter "abc", FDN "x-abc-1" is kept,
                    // while "x-1" is added as "" and removed below. An empty filter matches every
                    // FDN.
                    trailFdns.add(aTrailFdn.contains(fdnfilter) ? aTrailFdn : "");
                }

                String zTrailFdn = context.getZTrailModel().getFdn();
                if (!StringUtils.isEmpty(zTrailFdn)) {
                    trailFdns.add(zTrailFdn.contains(fdnfilter) ? zTrailFdn : "");
                }
            });
        } else {
            // With no filter, every FDN is added, including null or empty ones, and the removeIf
            // below drops them.
            contexts.forEach(context -> {
                trailFdns.add(context.getATrailModel().getFdn());
                trailFdns.add(context.getZTrailModel().getFdn());
            });
        }

        // StringUtils.isEmpty is true for both null and "", so this removes the placeholders and
        // any missing FDNs.
        trailFdns.removeIf(StringUtils::isEmpty);

        // The order of the returned list follows HashSet iteration and is not defined.
        return new ArrayList<>(trailFdns);
    }
}
