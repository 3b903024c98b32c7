/*
 * Builds topology relations from Ethernet services to the ODUk trails, fiber links and OCH trails
 * that carry their SDH trails. Each service's SDH trails are expanded by following FcCarriedOnFcs
 * relations level by level. All of those trails are then read in batches of 100 to learn which
 * ODUk trails and fiber links they reference. The references are credited back to the services
 * through the SDH-to-SDH map, translated from native ids to resIds, and turned into FiberLink and
 * OCHTrail relations appended to relDatas. addConsumerRelation is a separate entry that waits nine
 * seconds and then merges consumer service-to-SDH mappings into the caller's map.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.SDHTrailRelationInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * 【拓扑生成】Ethernet-SDHTrail-ODU业务OTNTrail和ODUTrail关系
 */
public final class OtnEthServiceTrailRelUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OtnEthServiceTrailRelUtil.class);

    private OtnEthServiceTrailRelUtil() {
    }

    /**
     * 构建Eth对象到OTNTrail的节点属性和关联关系
     *
     * @param serviceMap ethToSdhMap 以太业务到SDHTrail关联
     * @param relDatas 拓扑关联关系集合
     */
    public static void setEthServiceRelation(Map<String, List<String>> serviceMap, List<InvRelationModel> relDatas) {
        // 以太SDHtrail源对象集合
        List<String> sdhtrailList = new ArrayList<>();
        // Flattens every service's SDH trail list; duplicates remain until the set built below.
        serviceMap.forEach((key, value) -> sdhtrailList.addAll(value));

        // 获取SDHtrail source和targettrail的关联关系
        List<String> propertyList = Lists.newArrayList("target_Instance_Id", "source_Instance_Id");
        List<Map<String, Object>> invRelationRep = new ArrayList<>();
        // Collects every FcCarriedOnFcs row reachable from these trails, following targets one
        // level per call.
        setSdhToSdhMap(propertyList, sdhtrailList, invRelationRep);

        // sdh到sdh去重map
        Map<String, Set<String>> sdhTrailToSdhMap = getSourceToTargetRel(invRelationRep);

        // The query covers the direct trails plus every trail they reach, each only once.
        Set<String> disSdhTrailList = new HashSet<>(sdhtrailList);
        if (MapUtils.isNotEmpty(sdhTrailToSdhMap)) {
            sdhTrailToSdhMap.values().forEach(disSdhTrailList::addAll);
        }

        // 查询以太业务和SDHTrail关联关系， 最后需要查询ODUkTrail的nativeId
        List<String> queryList = new ArrayList<>(disSdhTrailList);
        List<String> properties = Lists.newArrayList("resId", "refPWorkServerNativeIdList",
            "refPProtectServerNativeIdList", "refOpWorkServerNativeIdList", "refOpProtectServerNativeIdList");
        // Reads each trail's resId and its four native-id reference lists. If nothing is found,
        // the method ends without adding any relation.
        List<Map<String, Object>> invSDHData = getAllSdhtrail(properties, queryList, "SDHTrail", "resId");
        if (CollectionUtils.isEmpty(invSDHData)) {
            return;
        }

        // Both maps start empty so that OtnServiceTrailUtil.setSdhToOtherResource can add to them
        // for each row.
        SDHTrailRelationInfo sdhBean = new SDHTrailRelationInfo();
        sdhBean.setSdhToFiberMap(new HashMap<>());
        sdhBean.setSdhToOdukMap(new HashMap<>());
        for (Map<String, Object> map : invSDHData) {
            String resId = Objects.toString(map.get("resId"), null);
            OtnServiceTrailUtil.setSdhToOtherResource(resId, map, sdhBean);
        }

        // Gives the ODUk native ids per SDH trail, with each target trail's ids also credited to
        // its source trail.
        Map<String, Set<String>> sdhToOduktrail = getSdhToOduktrailMap(sdhBean.getSdhToOdukMap(), sdhTrailToSdhMap);

        // 以太业务到ODUTrail关联关系
        Map<String, Set<String>> serviceToOduktrail = mergeServiceToOduOrFiberLink(sdhToOduktrail, serviceMap, false);

        Map<String, Set<String>> sdhToFiberLink = getSdhToOduktrailMap(sdhBean.getSdhToFiberMap(), sdhTrailToSdhMap);
        Map<String, Set<String>> serviceToFiberLink = mergeServiceToOduOrFiberLink(sdhToFiberLink, serviceMap, true);

        // 添加fiber链路关联
        addServiceToFiberRel(relDatas, serviceToFiberLink);

        // 添加OCHTail关联
        Map<String, Set<String>> serviceToOchtrail = mergeServiceToOchtrail(serviceToOduktrail, relDatas);

        // 添加业务到光纤链路关联
        ServiceTrailComUtil.addServiceToFiberLinkRel(relDatas, serviceToOchtrail);
    }

    /**
     * 添加以太业务到fiberlink关联
     *
     * @param relDatas 拓扑关系集合
     * @param serviceToFiber 服务trail映射到光纤关联
     */
    private static void addServiceToFiberRel(List<InvRelationModel> relDatas, Map<String, Set<String>> serviceToFiber) {
        // A null or empty map adds nothing.
        if (MapUtils.isEmpty(serviceToFiber)) {
            return;
        }
        Set<String> fiberList = new HashSet<>();
        serviceToFiber.values().forEach(fiberList::addAll);
        // Resolves the fiber resIds of all services to instance ids in a single call.
        Map<String, String> resIdToUuidMap = ServiceTrailComUtil.getKeyConvertMap(fiberList, null, true);
        serviceToFiber.forEach((serviceId, fibers) -> {
            fibers.forEach(fiber -> {
                // Fibers without an instance id are logged and skipped. The others get a FiberLink
                // relation whose destination is "instanceId:fiberResId".
                if (!resIdToUuidMap.containsKey(fiber)) {
                    LOGGER.error("not find fiberlink res_ins_id , resId is {}", fiber);
                    return;
                }
                Optional<InvRelationModel> fiberRel = ServiceTrailComUtil.getRelation(serviceId,
                    resIdToUuidMap.get(fiber) + ":" + fiber, "FiberLink", "fiberlinklist");
                fiberRel.ifPresent(relDatas::add);
            });
        });
    }

    /**
     * 合并以太到odu或者fiberlink关联
     *
     * @param sdhToOduOrFiber sdh到oduk或fiberlink映射
     * @param serviceMap ethToSdhMap 以太业务到SDHTrail关联
     * @param flag true查询FixedNetworkLink，false查询OTNTrail
     * @return 以太业务到oduk或fiberlink的resId映射
     */
    private static Map<String, Set<String>> mergeServiceToOduOrFiberLink(Map<String, Set<String>> sdhToOduOrFiber,
        Map<String, List<String>> serviceMap, boolean flag) {
        Map<String, Set<String>> serviceToResource = new HashMap<>();
        // Returns an empty map, never null, when there are no native ids to resolve.
        if (MapUtils.isEmpty(sdhToOduOrFiber)) {
            return serviceToResource;
        }

        // sdhNativeID映射到的oduK或fiberlink的nativeId集合
        List<String> fiberOrOduList = new ArrayList<>();
        sdhToOduOrFiber.forEach((key, value) -> fiberOrOduList.addAll(value));

        // 查询oduTrail或fiberlink的resid
        List<String> property = Lists.newArrayList("resId", "nativeId");
        // A true flag reads FixedNetworkLink rows and false reads OTNTrail rows; both are filtered
        // by nativeId.
        String serviceName = flag ? "FixedNetworkLink" : "OTNTrail";
        List<Map<String, Object>> invFiberOrOduData = getAllSdhtrail(property, fiberOrOduList, serviceName, "nativeId");
        if (CollectionUtils.isEmpty(invFiberOrOduData)) {
            return serviceToResource;
        }

        // oduK或fiberlink nativeId和resId
        Map<String, Set<String>> sdhToFiberOrOduResId
            = getSDHNativeToResId(invFiberOrOduData, sdhToOduOrFiber);
        // 构造以太服务与oduk或fiberlink的映射
        serviceMap.forEach((key, value) -> value.forEach(sdhtrail -> {
            // Only a service whose direct SDH trails appear in the translated map gets an entry. A
            // service with trails A and B, mapped to {r1} and {r2}, ends with {r1, r2}.
            if (sdhToFiberOrOduResId.containsKey(sdhtrail)) {
                serviceToResource.computeIfAbsent(key, one -> new HashSet<>())
                    .addAll(sdhToFiberOrOduResId.get(sdhtrail));
            }
        }));

        return serviceToResource;
    }

    /**
     * 合并以太-otn-och关联
     *
     * @param serviceToOduktrail 以太到otn映射
     * @param relDatas 拓扑关系集合
     * @return 以太业务到OCHTrail的映射
     */
    private static Map<String, Set<String>> mergeServiceToOchtrail(Map<String, Set<String>> serviceToOduktrail,
        List<InvRelationModel> relDatas) {
        Map<String, Set<String>> serviceToOchtrail = new HashMap<>();
        // An empty input returns an empty map and adds no OCH relations.
        if (MapUtils.isEmpty(serviceToOduktrail)) {
            return serviceToOchtrail;
        }

        Set<String> oduktrailList = new HashSet<>();
        serviceToOduktrail.values().forEach(oduktrailList::addAll);
        Map<String, String> serviceTypeNameMap = new HashMap<>();
        Map<String, String> resIdToNativeMap = new HashMap<>();
        Map<String, Set<String>> oduRelOChTrailSet = ODuRelOChTrailUtil.queryODuRelOChTrailSet(oduktrailList,
            serviceTypeNameMap, resIdToNativeMap);
        if (MapUtils.isEmpty(oduRelOChTrailSet)) {
            return serviceToOchtrail;
        }

        // key:otntrail resId value:uuid
        Map<String, IDGenModel> resIdToUuidmap = ServiceTrailComUtil.getLongIdByNativeId(resIdToNativeMap);
        // 构造以太服务到OTNTrail关系
        serviceToOduktrail.forEach((key, value) -> value.forEach(odutrail -> {
            // ODUk trails with no related trails are skipped.
            if (!oduRelOChTrailSet.containsKey(odutrail)) {
                return;
            }
            Set<String> otntrails = oduRelOChTrailSet.get(odutrail);
            otntrails.forEach(otntrail -> {
                // Only trails typed "OCH" count. They enter the result before the long-id check,
                // so the fiber-link step sees them even when no relation can be built.
                if (serviceTypeNameMap.containsKey(otntrail) && "OCH".equals(serviceTypeNameMap.get(otntrail))) {
                    serviceToOchtrail.computeIfAbsent(key, one -> new HashSet<>()).add(otntrail);

                    if (!resIdToUuidmap.containsKey(otntrail)) {
                        LOGGER.error("not create ochtrail res_ins_id , resId is {}", otntrail);
                        return;
                    }
                    // The destination key is "longId:ochResId" with the type "OCHTrail".
                    Optional<InvRelationModel> rel = ServiceTrailComUtil.getRelation(key,
                        resIdToUuidmap.get(otntrail).getLongId() + ":" + otntrail, "OCHTrail", "ochTrailList");
                    rel.ifPresent(relDatas::add);
                }
            });
        }));
        return serviceToOchtrail;
    }

    /**
     * 获取oduK/fiberlink与source映射
     *
     * @param invODUKData 查询获取oduK/fiberlink的resId 和nativeId
     * @param sdhToOdukMap SDH-ODU映射集合
     * @return sdh-odukresId/fiberlinkresId对应的关系
     */
    private static Map<String, Set<String>> getSDHNativeToResId(List<Map<String, Object>> invODUKData,
        Map<String, Set<String>> sdhToOdukMap) {
        // 获取的oduK的nativeId和resId的映射
        Map<String, String> nativeToResId = new HashMap<>();
        Map<String, Set<String>> sdhToResIds = new HashMap<>();
        // If two rows share a native id, the later row's resId wins.
        invODUKData.forEach(invdata -> {
            String resId = Objects.toString(invdata.get("resId"), null);
            String nativeId = Objects.toString(invdata.get("nativeId"), null);
            nativeToResId.put(nativeId, resId);
        });

        // 构造以太到ODUK.resId映射,包含sdh与oduk有二次关联关系的
        for (Map.Entry<String, Set<String>> entry : sdhToOdukMap.entrySet()) {
            String key = entry.getKey();
            Set<String> value = entry.getValue();
            for (String odu : value) {
                if (nativeToResId.containsKey(odu)) {
                    sdhToResIds.computeIfAbsent(key, one -> new HashSet<>()).add(nativeToResId.get(odu));
                }
            }
        }
        return sdhToResIds;
    }

    /**
     * 获取以太sdh到oduk映射
     *
     * @param sdhToOdukMap sdh到oduk映射集合
     * @param sdhTrailToSdhMap sdh到sdh的关联映射集合
     * @return 获取以太sdh到oduk映射
     */
    private static Map<String, Set<String>> getSdhToOduktrailMap(Map<String, List<String>> sdhToOdukMap,
        Map<String, Set<String>> sdhTrailToSdhMap) {
        Map<String, Set<String>> result = new HashMap<>();
        // Credits each source trail with its own ODUk ids and with those of every target it
        // carries. With sdhTrailToSdhMap {A:[B]} and sdhToOdukMap {B:[o1], C:[o2]}, this loop
        // yields B:{o1} and A:{o1}.
        for (Map.Entry<String, Set<String>> entry : sdhTrailToSdhMap.entrySet()) {
            Set<String> value = entry.getValue();
            if (sdhToOdukMap.containsKey(entry.getKey())) {
                result.computeIfAbsent(entry.getKey(), key -> new HashSet<>()).addAll(sdhToOdukMap.get(entry.getKey()));
            }
            value.forEach(one -> {
                if (sdhToOdukMap.containsKey(one)) {
                    result.computeIfAbsent(one, key -> new HashSet<>()).addAll(sdhToOdukMap.get(one));
                    result.computeIfAbsent(entry.getKey(), key -> new HashSet<>()).addAll(sdhToOdukMap.get(one));
                }
            });
        }
        // Trails not reached by any relation are copied in as they are, so C from the example
        // becomes C:{o2}.
        for (Map.Entry<String, List<String>> entry : sdhToOdukMap.entrySet()) {
            if (!result.containsKey(entry.getKey())) {
                result.put(entry.getKey(), new HashSet<>(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * 获取sdh的source和target的映射
     *
     * @param relationMaps 关联关系数据集合
     * @return sdh的source和target的映射
     */
    private static Map<String, Set<String>> getSourceToTargetRel(List<Map<String, Object>> relationMaps) {
        Map<String, Set<String>> resultMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(relationMaps)) {
            Map<String, Set<String>> sourceToTarget = new HashMap<>();
            relationMaps.forEach(map -> {
                // Groups target ids by source id before the levels are merged.
                String startId = Objects.toString(map.get("source_Instance_Id"), null);
                String endId = Objects.toString(map.get("target_Instance_Id"), null);
                sourceToTarget.computeIfAbsent(startId, key -> new HashSet<>()).add(endId);
            });
            // 将相互source to target关系降为1级
            ServiceTrailComUtil.mergeSelfToEnd(sourceToTarget, resultMap);
        }
        return resultMap;
    }

    /**
     * 获取SDHTrail映射对象数据
     *
     * @param propertyList 属性集合
     * @param resIds 资源id
     * @param serviceName 服务实体名称
     * @param queryName 查询字段
     * @return SDHTrail映射对象数据集合
     */
    private static List<Map<String, Object>> getAllSdhtrail(List<String> propertyList, List<String> resIds,
        String serviceName, String queryName) {
        // 获取SDHTrail映射的对象数据
        List<Map<String, Object>> sdhtrailData = new ArrayList<>();
        // Splits the ids into batches of 100, so 250 ids make three requests of 100, 100 and 50.
        // An empty list makes no request.
        List<List<String>> parts = Lists.partition(resIds, 100);
        Map<String, Object> filterMap = new HashMap<>();
        parts.forEach(part -> {
            // One filter map is reused, and each batch overwrites the queryName entry before its
            // request.
            filterMap.put(queryName, part);
            List<Map<String, Object>> sdhData = RSSInvQueryUtil.getResourceFromRSSByPost(serviceName, propertyList,
                filterMap, Collections.emptyMap());
            // Empty batch results are skipped, so the returned list is never null.
            if (CollectionUtils.isNotEmpty(sdhData)) {
                sdhtrailData.addAll(sdhData);
            }
        });
        return sdhtrailData;
    }

    /**
     * 获取sdhTrail对象的source和target的映射
     *
     * @param propertyList 属性集合
     * @param resIds 资源id
     * @param invRelationRep SDHTrail之间的关联关系结果
     */
    private static void setSdhToSdhMap(List<String> propertyList, List<String> resIds,
        List<Map<String, Object>> invRelationRep) {
        // 获取SDHTrail source-target 关联关系
        List<List<String>> parts = Lists.partition(resIds, 100);
        Map<String, Object> filterMap = new HashMap<>();
        List<String> sdhtrailList = new ArrayList<>();
        // 每批100个分批查询
        parts.forEach(part -> {
            // Filtering on source_Instance_Id finds the trails carried one level below the given
            // trails.
            filterMap.put("source_Instance_Id", part);
            List<Map<String, Object>> relationResult = RSSInvQueryUtil.getRelationFromRSS("FcCarriedOnFcs",
                propertyList, filterMap, 1000);
            if (CollectionUtils.isNotEmpty(relationResult)) {
                invRelationRep.addAll(relationResult);
                // The targets of this level become the sources of the next call.
                relationResult.forEach(map -> sdhtrailList.add(map.get("target_Instance_Id").toString()));
            }
        });
        // 如果关联SDH为空处理结束
        if (CollectionUtils.isEmpty(sdhtrailList)) {
            return;
        }

        // 递归解决业务关系
        setSdhToSdhMap(propertyList, sdhtrailList, invRelationRep);
    }

    /**
     * Waits nine seconds, then merges consumer Ethernet-to-SDH mappings into serviceMap, replacing
     * entries that share a key. If the wait is interrupted, it restores the thread's interrupt
     * flag and returns with serviceMap unchanged.
     */
    public static void addConsumerRelation(Map<String, List<String>> serviceMap, Map<String, String> ethMap) {
        try {
            // 暂停9秒
            Thread.sleep(9000);
        } catch (InterruptedException e) {
            LOGGER.error("exception error {}", e);
            Thread.currentThread().interrupt();
            return;
        }
        Map<String, List<String>> ethToSdhMap = ServiceTrailComUtil.getConsumerRelation(ethMap);
        if (MapUtils.isNotEmpty(ethToSdhMap)) {
            serviceMap.putAll(ethToSdhMap);
        }
    }
}
