/*
 * Builds inventory relations from services to OCH trails and fiber links, and collects port native
 * ids for PWE3 trails. addConsumerRelation walks PWE3 trail to tunnel trail to tunnel hop to the
 * hop's end ports, and appends those ports to serviceMap under each PWE3 trail.
 * setServiceTrailRelation takes a map of the same shape and follows its native ids through ODUk
 * trails to OCH trails. It appends the resulting relations to relDatas. Within
 * setServiceTrailRelation, resIdToNativeMap is shared by its steps: it is trimmed while hop-to-OCH
 * links are built, then used to look up long ids.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.TunnelHop;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RssResourceQueryService;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class OtnPwe3ServiceTrailRelUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OtnPwe3ServiceTrailRelUtil.class);

    private OtnPwe3ServiceTrailRelUtil() {
    }

    public static void setServiceTrailRelation(Map<String, List<String>> serviceMap, List<InvRelationModel> relDatas) {
        if (MapUtils.isEmpty(serviceMap)) {
            return;
        }
        // 获取隧道段Id
        Set<String> tunnelhopNativeId = new HashSet<>();
        // All services' id lists are merged into one set, so each id is looked up once even when
        // several services share it.
        serviceMap.values().forEach(tunnelhopNativeId::addAll);
        // Starts empty and is handed to the OCH lookup; only the entries it keeps after that step
        // can later be resolved to long ids in addServiceToOchRel.
        Map<String, String> resIdToNativeMap = new HashMap<>();
        // 获取隧道段和OCHTrail关系
        Map<String, Set<String>> tunnelhopToOCH = getTunnelHopToOCHTrailRelation(tunnelhopNativeId, resIdToNativeMap);
        // With no hop-to-OCH links there is nothing to relate, so relDatas is left untouched and
        // the fiber-link step is skipped too.
        if (MapUtils.isEmpty(tunnelhopToOCH)) {
            return;
        }
        // 获取业务和ochTrail的关系
        Map<String, Set<String>> serviceToOchtrail = getServiceToOchtrail(serviceMap, tunnelhopToOCH);
        // 添加关系
        addServiceToOchRel(serviceToOchtrail, resIdToNativeMap, relDatas);
        // 添加业务和FiberLink的关系
        ServiceTrailComUtil.addServiceToFiberLinkRel(relDatas, serviceToOchtrail);
    }

    private static void addServiceToOchRel(Map<String, Set<String>> serviceToOchtrail,
        Map<String, String> resIdToNativeMap, List<InvRelationModel> relDatas) {
        if (MapUtils.isEmpty(serviceToOchtrail) || MapUtils.isEmpty(resIdToNativeMap)) {
            return;
        }
        Map<String, IDGenModel> resIdToUuidmap = ServiceTrailComUtil.getLongIdByNativeId(resIdToNativeMap);
        // For each service and each of its OCH trail resource ids, the long id is looked up;
        // trails without one are logged and skipped. The destination key is the long id, a colon,
        // then the resource id, so long id "L9" and trail "T1" give "L9:T1". A relation is added
        // only when getRelation returns a value.
        serviceToOchtrail.forEach((key, ochtrailList) -> ochtrailList.forEach(ochtrail -> {
            if (!resIdToUuidmap.containsKey(ochtrail)) {
                LOGGER.warn("oduktrail to otntrail relation dstUuid is null, otntrail resId is {}", ochtrail);
                return;
            }
            String dstUuid = resIdToUuidmap.get(ochtrail).getLongId();
            Optional<InvRelationModel> rel =
                ServiceTrailComUtil.getRelation(key, dstUuid + ":" + ochtrail, "OCHTrail", "ochTrailList");
            rel.ifPresent(relDatas::add);
        }));
    }

    private static Map<String, Set<String>> getServiceToOchtrail(Map<String, List<String>> serviceMap,
        Map<String, Set<String>> tunnelhopToOCH) {
        Map<String, Set<String>> serviceToOchtrail = new HashMap<>();
        // Example: service S with ids [H1, H2], where H1 maps to {O1} and H2 has no entry, gives S
        // -> {O1}. A service none of whose ids map is left out of the result entirely. The set
        // merges duplicate OCH trails reached through several hops.
        for (Map.Entry<String, List<String>> entry : serviceMap.entrySet()) {
            String serviceId = entry.getKey();
            List<String> tunnelHop = entry.getValue();
            tunnelHop.forEach(nativeId -> {
                if (tunnelhopToOCH.containsKey(nativeId)) {
                    serviceToOchtrail.computeIfAbsent(serviceId, key -> new HashSet<>())
                        .addAll(tunnelhopToOCH.get(nativeId));
                }
            });
        }
        return serviceToOchtrail;
    }

    // 获取隧道段和OCHTrail关系
    private static Map<String, Set<String>> getTunnelHopToOCHTrailRelation(Set<String> tunnelHopNativeId,
        Map<String, String> resIdToNativeMap) {
        // 获取隧道段和ODUKTrail关系
        Map<String, Set<String>> tunnelhopToODU = OdukTtpVpResIdUtil.getTunnelHopToOduktrail(tunnelHopNativeId);
        // An empty map, not null, is returned at both early exits so the caller's isEmpty check
        // ends the work.
        if (MapUtils.isEmpty(tunnelhopToODU)) {
            return new HashMap<>();
        }

        // 获取隧道段和OCHTrail的关系
        Set<String> oduktrailList = new HashSet<>();
        tunnelhopToODU.values().forEach(oduktrailList::addAll);
        // 获取OCHTrail的ResId
        Map<String, String> serviceTypeNameMap = new HashMap<>();
        // serviceTypeNameMap starts empty and is read below for each trail's type name; a trail
        // with no entry there is treated as not OCH.
        Map<String, Set<String>> oduRelOChTrailSet =
            ODuRelOChTrailUtil.queryODuRelOChTrailSet(oduktrailList, serviceTypeNameMap, resIdToNativeMap);
        if (MapUtils.isEmpty(oduRelOChTrailSet)) {
            return new HashMap<>();
        }

        Map<String, Set<String>> tunnelhopToOchtrail = new HashMap<>();
        // 获取段落和OCH的关系
        tunnelhopToODU.forEach((tunnelhop, odutrails) -> odutrails.forEach(oduktrail -> {
            if (oduRelOChTrailSet.containsKey(oduktrail)) {
                oduRelOChTrailSet.get(oduktrail).forEach(otntrail -> {
                    // Only trails whose type name is exactly "OCH" are linked to the hop. Any
                    // other trail is removed from resIdToNativeMap, so addServiceToOchRel never
                    // resolves a long id for it.
                    if (serviceTypeNameMap.containsKey(otntrail) && "OCH".equals(
                        serviceTypeNameMap.get(otntrail))) {
                        tunnelhopToOchtrail.computeIfAbsent(tunnelhop, key -> new HashSet<>()).add(otntrail);
                    } else {
                        resIdToNativeMap.remove(otntrail);
                    }
                });
            }
        }));
        return tunnelhopToOchtrail;
    }

    /**
     * 获取消费关系，链式对应 pwe3Trail===>TunnelTrail===>TunnelHop(port)
     *
     * @param serviceMap 配置关系
     * @param pwe3Map 对应关系
     */
    public static void addConsumerRelation(Map<String, List<String>> serviceMap, Map<String, String> pwe3Map) {
        // 等待9秒
        try {
            // Blocks the calling thread for nine seconds before any query. If interrupted, it
            // logs, restores the interrupt flag and still goes on with the queries.
            Thread.sleep(9000);
        } catch (InterruptedException e) {
            LOGGER.error("exception error {}", e);
            Thread.currentThread().interrupt();
        }

        // 拉取Pwe3和TunnelTrail的消费关系
        Map<String, List<String>> pwe3ToTunnelTrail = ServiceTrailComUtil.getConsumerRelation(pwe3Map);
        if (MapUtils.isEmpty(pwe3ToTunnelTrail)) {
            return;
        }
        // 查询隧道TunnelTrail和TunnelHop的nativeId关系
        Set<String> tunneltrailSets = new HashSet<>();
        pwe3ToTunnelTrail.values().forEach(tunneltrailSets::addAll);
        // Relations of type FC_DECOMPOSE_TO_NODE_XCS, looked up by source instance id, give each
        // tunnel trail its set of tunnel hop resource ids.
        Map<String, Set<String>> trailToHop = RelationService.getSourceKeyMap(RssResType.FC_DECOMPOSE_TO_NODE_XCS,
            Relation.SOURCE_INSTANCE_ID, tunneltrailSets);
        if (MapUtils.isEmpty(trailToHop)) {
            return;
        }

        // 查询TunnelHop
        Set<String> tunnelhopSets = new HashSet<>();
        trailToHop.values().forEach(tunnelhopSets::addAll);
        List<RssResource> attrList = Lists.newArrayList(TunnelHop.RES_ID, TunnelHop.REF_AEND_PORT_NATIVE_ID,
            TunnelHop.REF_ZEND_PORT_NATIVE_ID);
        // Only the hop's resource id and its two end-port native ids are fetched, which is all
        // dealPwe3ToTunnelHop reads.
        List<Map<String, Object>> tunnelHops =
            RssResourceQueryService.queryBySingleField(RssResType.TUNNEL_HOP, TunnelHop.RES_ID, tunnelhopSets,
                attrList);
        if (CollectionUtil.isEmpty(tunnelHops)) {
            return;
        }
        // 获取Pwe3和Port的端口关系
        dealPwe3ToTunnelHop(pwe3ToTunnelTrail, trailToHop, tunnelHops, serviceMap);

    }

    private static void dealPwe3ToTunnelHop(Map<String, List<String>> pwe3ToTunnel, Map<String, Set<String>> trailToHop,
        List<Map<String, Object>> tunnelHops, Map<String, List<String>> serviceMap) {
        Map<String, Set<String>> tunnelMap = new HashMap<>();
        // Each hop's resource id collects its A-end and Z-end port ids when they are non-empty. A
        // hop with neither is absent from tunnelMap and contributes nothing.
        tunnelHops.forEach(map -> {
            String resId = Objects.toString(map.get(TunnelHop.RES_ID.getFieldName()), "");
            String refAEndPortNativeId =
                Objects.toString(map.get(TunnelHop.REF_AEND_PORT_NATIVE_ID.getFieldName()), "");
            String refZEndPortNativeId =
                Objects.toString(map.get(TunnelHop.REF_ZEND_PORT_NATIVE_ID.getFieldName()), "");
            if (StringUtils.isNotEmpty(refAEndPortNativeId)) {
                tunnelMap.computeIfAbsent(resId, key -> new HashSet<>()).add(refAEndPortNativeId);
            }
            if (StringUtils.isNotEmpty(refZEndPortNativeId)) {
                tunnelMap.computeIfAbsent(resId, key -> new HashSet<>()).add(refZEndPortNativeId);
            }
        });
        // Example: PWE3 trail P uses tunnel trail T, T has hop H1, and H1 has ports {A, Z}, so A
        // and Z are appended to P's list. Lists are appended without deduplication and existing
        // entries are kept. A port reached through two hops or trails therefore appears twice.
        pwe3ToTunnel.forEach((pwe3, tunnelTrails) -> tunnelTrails.forEach(tunneltrail -> {
            if (trailToHop.containsKey(tunneltrail)) {
                trailToHop.get(tunneltrail).forEach(tunnelhop -> {
                    if (tunnelMap.containsKey(tunnelhop)) {
                        serviceMap.computeIfAbsent(pwe3, key -> new ArrayList<>()).addAll(tunnelMap.get(tunnelhop));
                    }
                });
            }
        }));
    }
}
