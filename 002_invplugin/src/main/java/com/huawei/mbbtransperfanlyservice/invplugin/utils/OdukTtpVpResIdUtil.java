package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.TunnelHop;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RssResourceQueryService;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Links ODUk TTPs with the virtual ports (VP) carried on them, and tunnel hops with the ODUk trails under them.
 */
public final class OdukTtpVpResIdUtil {
    private OdukTtpVpResIdUtil() {
    }

    /**
     * Puts, for each ODUk TTP, the resource id of the virtual port whose parent LTP it is.
     *
     * @param ttpResIds ODUk TTP resource ids
     * @param ttpToVpResId filled with TTP resource id to VP resource id
     */
    public static void fillOdukttpToVpResId(List<String> ttpResIds, Map<String, String> ttpToVpResId) {
        for (Map<String, Object> vp : queryVpByParent(new HashSet<>(ttpResIds))) {
            ttpToVpResId.put(Objects.toString(vp.get(FixedNetworkLTP.REF_PARENT_LTP.getFieldName()), ""),
                Objects.toString(vp.get(FixedNetworkLTP.RES_ID.getFieldName()), ""));
        }
    }

    /**
     * The ODUk trails under each tunnel hop: hop ports are virtual ports, their parent LTPs are ODUk TTPs, and the
     * trails using those TTPs are the ODUk trails.
     *
     * @param tunnelHopNativeIds tunnel hop native ids
     * @return tunnel hop native id to ODUk trail resource ids
     */
    public static Map<String, Set<String>> getTunnelHopToOduktrail(Set<String> tunnelHopNativeIds) {
        Map<String, Set<String>> result = new HashMap<>();
        List<Map<String, Object>> hops = RssResourceQueryService.queryBySingleField(RssResType.TUNNEL_HOP,
            TunnelHop.NATIVE_ID, tunnelHopNativeIds, Lists.newArrayList(TunnelHop.NATIVE_ID,
                TunnelHop.REF_AEND_PORT_NATIVE_ID, TunnelHop.REF_ZEND_PORT_NATIVE_ID));
        Map<String, Set<String>> hopToPorts = new HashMap<>();
        hops.forEach(hop -> {
            Set<String> ports = hopToPorts.computeIfAbsent(
                Objects.toString(hop.get(TunnelHop.NATIVE_ID.getFieldName()), ""), key -> new HashSet<>());
            ports.add(Objects.toString(hop.get(TunnelHop.REF_AEND_PORT_NATIVE_ID.getFieldName()), ""));
            ports.add(Objects.toString(hop.get(TunnelHop.REF_ZEND_PORT_NATIVE_ID.getFieldName()), ""));
        });
        Set<String> portFdns = new HashSet<>();
        hopToPorts.values().forEach(portFdns::addAll);
        Map<String, String> portToTtp = new HashMap<>();
        FixedNetworkLTPService.queryByFdn(portFdns, Lists.newArrayList(FixedNetworkLTP.NATIVE_ID,
            FixedNetworkLTP.REF_PARENT_LTP)).forEach(port -> portToTtp.put(
                Objects.toString(port.get(FixedNetworkLTP.NATIVE_ID.getFieldName()), ""),
                Objects.toString(port.get(FixedNetworkLTP.REF_PARENT_LTP.getFieldName()), "")));
        Map<String, Set<String>> ttpToTrails = RelationService.getTargetKeyMap(RssResType.TRAIL_USE_LTP,
            Relation.TARGET_INSTANCE_ID, new HashSet<>(portToTtp.values()));
        hopToPorts.forEach((hop, ports) -> ports.forEach(port -> {
            Set<String> trails = ttpToTrails.get(portToTtp.get(port));
            if (trails != null) {
                result.computeIfAbsent(hop, key -> new HashSet<>()).addAll(trails);
            }
        }));
        return result;
    }

    private static List<Map<String, Object>> queryVpByParent(Set<String> ttpResIds) {
        return FixedNetworkLTPService.query(FixedNetworkLTP.REF_PARENT_LTP, ttpResIds,
            Lists.newArrayList(FixedNetworkLTP.RES_ID, FixedNetworkLTP.REF_PARENT_LTP));
    }
}
