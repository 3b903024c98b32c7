/*
 * Builds inventory relation records that link services to trails and fiber links, and converts ids
 * in both directions through the ID generation proxy. getRelation turns two colon-joined keys into
 * an aggregation relation. addServiceToFiberLinkRel feeds getRelation with fibers found under each
 * service's OCh trails, after mapping the fibers through getKeyConvertMap. mergeSelfToEnd flattens
 * a self-referencing map transitively and then empties it. getConsumerRelation follows
 * FC-carried-on-FC relations two hops, and serviceRelationDelay pauses only RSS consumer pool
 * threads.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * 业务与链路关系公共工具类
 *
 */
public final class ServiceTrailComUtil {
    public static final String PWORKSERVERLIST = "refPWorkServerNativeIdList";//主工作

    public static final String PPROTECTSERVERLIST = "refPProtectServerNativeIdList";//主保护

    public static final String OPWORKSERVERLIST = "refOpWorkServerNativeIdList";//光层工作

    public static final String OPPROTECTSERVERLIST = "refOpProtectServerNativeIdList";//光层保护

    public static final String FCCARRIEDONFCS = "FcCarriedOnFcs";

    public static final String TARGET_INSTANCE_ID = "target_Instance_Id";//目标资源实例

    public static final String SOURCE_INSTANCE_ID = "source_Instance_Id";//源资源实例

    public static final String SDHTRAIL = "SDHTrail"; //sdhtrail

    public static final String RES_ID = "resId";//resId

    public static final String NATIVEID = "nativeId";//nativeId

    public static final String OTNTRAIL = "OTNTrail"; //OTNTrail

    public static final String FIBERLINK = "FixedNetworkLink";//光纤

    public static final String PREFIX = "RSS.";

    /**
     * Sleep length in milliseconds, passed to Thread.sleep in serviceRelationDelay.
     */
    public static final long WAITTIME = 9000L;//避免并发9s

    private static final Logger LOGGER = OssLogFactory.getLogger(ServiceTrailComUtil.class);

    /**
     * 构造方法
     *
     */
    private ServiceTrailComUtil() {

    }

    /**
     * getRelation
     *
     * @param srcUuid srcUuid
     * @param dstUuid dstUuid
     * @param dstType dstType
     * @param serviceType serviceType
     * @return Optional<InvRelationModel>
     */
    public static Optional<InvRelationModel> getRelation(String srcUuid, String dstUuid, String dstType,
        String serviceType) {
        // The part before the first colon becomes the uuid column and the part after it becomes
        // the resId column; "a:b:c" uses a and b. A key without a colon, or one ending in it such
        // as "a:", splits to one element and no relation is built.
        String[] src = srcUuid.split(":");
        String[] dst = dstUuid.split(":");
        if (src.length <= 1 || dst.length <= 1) {
            return Optional.empty();
        }

        Map<String, Object> relMap = new HashMap<>(8);
        relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), serviceType);
        // The relation kind is always aggregation, and only the destination resource type is set.
        relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
        relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), src[0]);
        relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), dst[0]);
        relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), src[1]);
        relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), dst[1]);
        relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), new InvResType(dstType));
        return Optional.of(InvRelationModel.buildFromCsv(relMap));
    }


    /**
    * 各自到本身将链路合并
    * @param selfToSelf 服务本身关联ochTrail
    * @param resultMap 结果map
     */
    public static void mergeSelfToEnd(Map<String, Set<String>> selfToSelf, Map<String, Set<String>> resultMap) {
        // For each key with a non-empty set, the result holds every value reachable by repeated
        // lookups: {A:{B}, B:{C}} gives A→{B,C} and B→{C}. Existing resultMap entries for the same
        // key are overwritten.
        for (Map.Entry<String, Set<String>> selfMap : selfToSelf.entrySet()) {
            //不存在直接跳过
            if (CollectionUtils.isEmpty(selfMap.getValue())) {
                continue;
            }
            Set<String> dstUUIDs = new HashSet<>(selfMap.getValue().size());
            addNextRelation(selfMap.getKey(), dstUUIDs, selfToSelf);
            resultMap.put(selfMap.getKey(), dstUUIDs);
        }
        //各自对本身关联关系处理完成清理
        selfToSelf.clear();
    }

    /**
    * 迭代查找所有自己关联自己结果
    * @param srcUUID srcUUID
    * @param result result
    * @param relation relation
     */
    private static void addNextRelation(String srcUUID, Set<String> result, Map<String, Set<String>> relation) {
        // Recursion happens only when add returns true, so a cycle such as A→B→A ends; A then
        // appears in its own result. The recursion depth grows with the length of the chain.
        if (relation.containsKey(srcUUID)) {
            for (String nextSrcUUID : relation.get(srcUUID)) {
                if (result.add(nextSrcUUID)) {
                    addNextRelation(nextSrcUUID, result, relation);
                }
            }
        }
    }

    /**
     * uuid与longid互相转换
     *
     * @param resIdSet      resIdSet
     * @param resInsIdSet   resInsIdSet
     * @param isUuidToLongId isUuidToLongId
     * @return Map<key, value>
     */
    public static Map<String, String> getKeyConvertMap(Set<String> resIdSet, Set<String> resInsIdSet,
                                                    boolean isUuidToLongId) {
        // Rows from both lookups go into one list, and a single direction is applied to all of
        // them. A null or empty set is skipped.
        List<Map<String, String>> keyList = Lists.newArrayList();

        if (CollectionUtils.isNotEmpty(resIdSet)) {
            // Ids are sent in batches of 100, so 250 ids make calls of 100, 100 and 50. A batch
            // that throws is logged and skipped, and its ids are missing from the result.
            List<List<String>> lists = Lists.partition(Lists.newArrayList(resIdSet), 100);
            lists.forEach(part -> {
                try {
                    keyList.addAll(IDGenProxy.getLongidByUuid(part));
                } catch (ServiceException e) {
                    LOGGER.error("IDGenProxy.getLongidByUuid ServiceException", e);
                }
            });
        }

        if (CollectionUtils.isNotEmpty(resInsIdSet)) {
            List<List<String>> lists = Lists.partition(Lists.newArrayList(resInsIdSet), 100);
            lists.forEach(part -> {
                try {
                    keyList.addAll(IDGenProxy.getUuidByLongId(part));
                } catch (ServiceException e) {
                    LOGGER.error("IDGenProxy.getUuidByLongId ServiceException", e);
                }
            });
        }
        // When two rows share a key, the row added later wins.
        Map<String, String> result = new HashMap<>(keyList.size());
        if (isUuidToLongId) {
            keyList.forEach(map -> {
                result.put(map.get("uuid"), map.get("longid"));
            });
        } else {
            keyList.forEach(map -> {
                result.put(map.get("longid"), map.get("uuid"));
            });
        }
        return result;
    }

    /**
     * getLongIdByNativeId
     *
     * @param resIdToNativeMap resIdToNativeMap
     * @return Map<String, IDGenModel>
     */
    public static Map<String, IDGenModel> getLongIdByNativeId(Map<String, String> resIdToNativeMap) {
        Map<String, IDGenModel> idGenModelMap = new HashMap<>();
        // A null or empty input yields a new empty map without calling the generator.
        if (MapUtils.isEmpty(resIdToNativeMap)) {
            return idGenModelMap;
        }
        List<Map<String, String>> mapList = new ArrayList<>();
        resIdToNativeMap.forEach((key, value) -> {
            // Each value is turned into an exid, paired with its map key as "uuid", and all pairs
            // go to the generator in one request.
            String exid = LongIDGenUtil.getInstance().genExid(value);
            Map<String, String> idMap = new HashMap<>();
            idMap.put("exid", exid);
            idMap.put("uuid", key);
            mapList.add(idMap);
        });
        return LongIDGenUtil.getInstance().genModelByCreateLongidsV2(mapList);
    }

    /**
     * addServiceToFiberLinkRel
     *
     * @param relDatas relDatas
     * @param serviceToOchtrail serviceToOchtrail
     */
    public static void addServiceToFiberLinkRel(List<InvRelationModel> relDatas, Map<String,
        Set<String>> serviceToOchtrail) {
        // With no services there is nothing to add, and relDatas is left unchanged.
        if (MapUtils.isEmpty(serviceToOchtrail)) {
            return;
        }
        Set<String> ochtralList = new HashSet<>();
        // All trails of all services are gathered so that their fibers are fetched in one call.
        serviceToOchtrail.values().forEach(ochtralList::addAll);
        Map<String, Set<String>> ochToFiberMap = OChTrailBearerRateUtil.getOchRelFibers(ochtralList);
        Set<String> filberList = new HashSet<>();
        if (MapUtils.isNotEmpty(ochToFiberMap)) {
            ochToFiberMap.values().forEach(filberList::addAll);
        }
        // Fibers are looked up in the "uuid" column, which gives a map from each fiber to its long
        // id.
        Map<String, String> resIdToUuidmap = ServiceTrailComUtil.getKeyConvertMap(filberList, null, true);
        serviceToOchtrail.forEach((serviceId, ochtrails) -> {
            ochtrails.forEach(ochtrail -> {
                if (ochToFiberMap.containsKey(ochtrail)) {
                    ochToFiberMap.get(ochtrail).forEach(fiber -> {
                        // A fiber with no mapping is logged and skipped; the return ends only this
                        // lambda pass.
                        if (!resIdToUuidmap.containsKey(fiber)) {
                            LOGGER.error("not find fiberlink res_ins_id , resId is {}", fiber);
                            return;
                        }
                        // The destination key is "<mapped id>:<fiber>". serviceId also needs a
                        // colon, or getRelation returns empty and nothing is added.
                        Optional<InvRelationModel> fiberRel =
                            ServiceTrailComUtil.getRelation(serviceId, resIdToUuidmap.get(fiber) + ":" + fiber,
                                "FiberLink", "fiberlinklist");
                        fiberRel.ifPresent(relDatas::add);
                    });
                }
            });
        });
    }

    /**
     * 获取业务关联链路组网配置关系
     *
     * @param consumerRssMap 资源实例ID到业务标识的映射
     * @return 业务到下下级关联资源的映射
     */
    public static Map<String, List<String>> getConsumerRelation(Map<String, String> consumerRssMap) {
        Map<String, List<String>> oneToThreeMap = new HashMap<>();
        // The first hop is keyed by the instance ids in consumerRssMap's key set.
        Map<String, Set<String>> oneToTwo = RelationService.getSourceKeyMap(RssResType.FC_CARRIED_ON_FCS,
                Relation.SOURCE_INSTANCE_ID, consumerRssMap.keySet());
        if (MapUtils.isEmpty(oneToTwo)) {
            return oneToThreeMap;
        }
        Set<String> twoSets = new HashSet<>();
        oneToTwo.values().forEach(twoSets::addAll);
        // All first-hop targets are resolved in one second lookup.
        Map<String, Set<String>> twoToThree = RelationService.getSourceKeyMap(RssResType.FC_CARRIED_ON_FCS,
                Relation.SOURCE_INSTANCE_ID, twoSets);

        oneToTwo.forEach((one, twos) -> {
            twos.forEach(two -> {
                if (twoToThree.containsKey(two)) {
                    // The key is "<consumer value>:<instance id>". Lists keep duplicates:
                    // one→{t1,t2} with t1→{x} and t2→{x} gives [x,x].
                    oneToThreeMap.computeIfAbsent(consumerRssMap.get(one) + ":" + one, sdhtrail -> new ArrayList<>())
                            .addAll(twoToThree.get(two));
                }
            });
        });
        return oneToThreeMap;
    }

    /**
     * 避免并发，延时9s
     *
     */
    public static void serviceRelationDelay() {
        // Only threads whose names start with this prefix wait; every other caller returns at
        // once.
        if (Thread.currentThread().getName().startsWith("RSS-Consumer-ThreadPool")) {
            try {
                Thread.sleep(WAITTIME);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, is logged, and the interrupt flag is kept.
                LOGGER.error("exception error {}", e);
                Thread.currentThread().interrupt();
            }
        }
    }
}
