/*
 * Walks inventory relations to find the resources linked to given IDs. queryRelationIds fetches
 * relation rows for a resource type and relation type, drops incomplete rows, optionally filters
 * by service type, and returns the deduplicated IDs on the far side. getOchTrailIdsByFiberLinkIds
 * uses it directly and also through a fiber link to OTS to OMS to OCH chain. getAffectServiceNum
 * counts service trail relations per resource, querying batches of 1000 in parallel.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.sdk.perfinv.PerfInventoryUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 库存查询工具
 */
public final class InvLinkQueryUtil {

    private static final Logger LOG = LoggerFactory.getLogger(InvQueryUtil.class);

    /**
     * Batch size for getAffectServiceNum; each batch becomes one relation query.
     */
    private static final Integer LIMIT = 1000;

    private InvLinkQueryUtil() {
    }

    /**
     * 库存查询关系
     *
     * @param resType 资源类型
     * @param srcIDList 对端资源id列表
     * @param dstIDList 本端资源id列表
     * @param rType 实例类型
     * @param netType 网络类型
     * @return 关系集合
     * @throws ServiceException 服务异常
     */
    public static List<String> queryRelationIds(String resType, List<String> srcIDList, List<String> dstIDList, String rType, String netType) throws ServiceException {
        List<Map<String, Object>> relationLinkList = PerfInventoryUtil.queryGPRelation(resType, srcIDList, dstIDList, rType);
        LOG.info("[Commoninfo]:  resType {}, relation {}", resType, JsonUtil.toJson(relationLinkList));
        // The set drops IDs reached through several relation rows, and the list built from it has
        // no fixed order.
        Set<String> relationIdsSet = new HashSet<>();

        // A row counts only if it has a source uuid, a destination uuid and a service type. A
        // blank netType disables the service type filter; otherwise the match ignores case. With
        // srcIDList null the source uuid is collected, otherwise the destination uuid.
        for (Map<String, Object> relationMap : relationLinkList) {
            // 判断对象存在
            if (relationMap != null
                    && relationMap.containsKey(InventorySetting.RELATION.SRC_UUID.getName())
                    && relationMap.containsKey(InventorySetting.RELATION.DST_UUID.getName())
                    && relationMap.containsKey(InventorySetting.RELATION.SERVICET_TYPE.getName())) {
                // netType 满足 netType(OTSTrail or OMSTrail) == servicetype
                if (!StringUtils.isNotBlank(netType)
                        || netType.equalsIgnoreCase(String.valueOf(relationMap.get(InventorySetting.RELATION.SERVICET_TYPE.getName())))) {
                    // 判断查询实例还是关系
                    if (srcIDList == null) {
                        // 关系时，添加源实例uuid
                        relationIdsSet.add(String.valueOf(relationMap.get(InventorySetting.RELATION.SRC_UUID.getName())));
                    } else {
                        // 关系时，添加目的实例uuid
                        relationIdsSet.add(String.valueOf(relationMap.get(InventorySetting.RELATION.DST_UUID.getName())));
                    }
                }
            }
        }
        return new ArrayList<>(relationIdsSet);
    }

    /**
     * 查询异常节点下联的光层路信息
     *
     * @param fiberLinkIds 异常节点
     * @return 光层路信息
     * @throws ServiceException 业务异常
     */
    public static List<String> getOchTrailIdsByFiberLinkIds(List<String> fiberLinkIds) throws ServiceException {
        // 查询异常节点下联的光层路信息
        List<String> otsTrailIds = new ArrayList<>();
        // gray light
        List<String> grayLightOchIds = queryRelationIds(OtnResType.OCHTRAIL.getName(), null, fiberLinkIds,
                OtnResType.FIBERLINK.getName(), null);
        // The result is the chain OCH IDs followed by the direct OCH IDs. The two lists are not
        // deduplicated against each other, so an ID found both ways appears twice.
        otsTrailIds.addAll(getOchTrailByChains(fiberLinkIds));
        otsTrailIds.addAll(grayLightOchIds);
        return otsTrailIds;
    }

    /**
     * 查询异常节点下联的光层路信息
     *
     * @param fiberLinkIds 异常节点
     * @return 光层路信息
     * @throws ServiceException 业务异常
     */
    private static List<String> getOchTrailByChains(List<String> fiberLinkIds) throws ServiceException {
        // 查询异常节点下联的OTS信息
        List<String> otsTrailIds = queryRelationIds(OtnResType.OTSTRAIL.getName(), null, fiberLinkIds,
                OtnResType.FIBERLINK.getName(), null);
        // Each hop needs a non-empty result. An empty hop ends the chain with an empty list and a
        // warning, while the caller still returns the directly related OCH IDs.
        if (CollectionUtils.isEmpty(otsTrailIds)) {
            LOG.warn("OTSTrail not found by FiberLink,FiberLinkId is {}", JsonUtil.toJson(fiberLinkIds));
            return Collections.emptyList();
        }

        // 查询OTS下联的OMS信息
        List<String> omsTrailIds = queryRelationIds(OtnResType.OMSTRAIL.getName(), null, otsTrailIds,
                OtnResType.OTSTRAIL.getName(), null);
        // Same early exit when no OMS trail relates to the OTS trails found above.
        if (CollectionUtils.isEmpty(omsTrailIds)) {
            LOG.warn("OMSTrail not found by FiberLink,FiberLinkId is {}", JsonUtil.toJson(fiberLinkIds));
            return Collections.emptyList();
        }

        // 查询OMS下联的OCH信息
        return queryRelationIds(OtnResType.OCHTRAIL.getName(), null, omsTrailIds, OtnResType.OMSTRAIL.getName(), null);
    }



    /**
     * 查询受影响业务数量
     *
     * @param resType         资源类型
     * @param resInsIds       资源ids
     * @return 受影响业务数量
     */
    public static Map<String, Integer> getAffectServiceNum(String resType, List<String> resInsIds) {
        // Null or empty input returns an immutable empty map without running any query.
        if (CollectionUtils.isEmpty(resInsIds)) {
            return Collections.emptyMap();
        }
        // 以1000条为一组，分批查询
        List<List<String>> parts = Lists.partition(resInsIds, LIMIT);
        // Example: 2500 IDs give parts of 1000, 1000 and 500, queried in parallel, so the map must
        // be concurrent. If the same ID lands in two parts, the later putAll replaces the earlier
        // count.
        Map<String, Integer> affectedMap = new ConcurrentHashMap<>(resInsIds.size());
        parts.parallelStream().forEach(part -> affectedMap.putAll(getRelationByOnePart(part, resType)));
        return affectedMap;
    }

    /**
     * 查询 一组的 关系对象
     */
    private static Map<String, Integer> getRelationByOnePart(List<String> resInsIds, String resType) {
        Map<String, Integer> affectedMap = new HashMap<>();
        try {
            // Queries service trail relations whose destination is one of this part's IDs. Each
            // returned row adds one to its dst_uuid count, so three rows for id a give a→3.
            List<Map<String, Object>> affectServiceMap = PerfInventoryUtil.queryGPRelation(
                    OtnResType.SERVICETRAIL.getName(), null, resInsIds, resType);
            affectServiceMap.forEach(map -> {
                String dstUuid = map.get("dst_uuid").toString();
                affectedMap.put(dstUuid, affectedMap.getOrDefault(dstUuid, 0) + 1);
            });
        } catch (ServiceException e) {
            // A failed query is logged and yields an empty map for this part only, so the combined
            // result can lack those IDs without any error reaching the caller.
            LOG.error("query inventory relation {} is error. errorMsg is {}", resType, e);
        }
        return affectedMap;
    }
}
