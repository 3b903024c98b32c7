/*
 * Works out the OCHTrail bearer rate as the sum of the bandwidths of the OTN trails that
 * FC_CARRIED_ON_FCS relations tie to each OCH. fillBearerRate writes the rate into the given rows
 * in place. updateBearerRate starts from OTN trails, finds their OCHs through stored relations,
 * recomputes and stores the OCH rates, refreshes fiber totals through FiberLinkRelOtnTrailUtil,
 * and then deletes those relations. getOchRelDirectTrail builds OCH-to-trail aggregation relation
 * models, and getOchRelFibers walks from an OCH through carried FCs to the links they are carried
 * on. All methods are static and keep no state between calls.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.common.InvDataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.OTNTrailService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * OChTrail 承载波道个数,承载波道速率 字段处理工具
 */
public final class OChTrailBearerRateUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OChTrailBearerRateUtil.class);

    /**
     * 默认的bandWidth
     */
    private static final double DEFAULT_BAND_WIDTH = 0.0D;

    /**
     * M和K之间的倍数
     */
    private static final int M2K_MULTIPLE = 1000;

    /**
     * Written as the service type of every relation row that getOchRelDirectTrail builds.
     */
    private static final String OTN_TRAIL_SERVICE_TYPE = "otnTrail";

    private OChTrailBearerRateUtil() {
    }

    /**
     * 更新ochtrail的每一行的[承载速率],计算方式:sum(关联的otn的速率)
     *
     * @param ochMapList 列表
     */
    public static void fillBearerRate(List<Map<String, Object>> ochMapList) {
        // Rows without a res id add "" to the set, and those rows later fall back to the default
        // rate.
        Set<String> ochResIdSet = new HashSet<>();

        ochMapList.forEach(ochMap -> {
            String ochResId = Objects.toString(ochMap.get(OTNTrail.RES_ID.getRssField()), "");
            ochResIdSet.add(ochResId);
        });
        // One batched lookup serves all rows, instead of one query per row.
        Map<String, Double> bearerRateMap = getOchBearerRate(ochResIdSet);

        //填充每一行的[承载速率]字段
        ochMapList.forEach(ochMap -> {
            String resId = Objects.toString(ochMap.get(OTNTrail.RES_ID.getRssField()), "");
            // Rows whose OCH is not in the rate map, for example because it has no related trail,
            // get 0.0.
            ochMap.put(OChTrail.BEARER_RATE.getAnlyField(), bearerRateMap.getOrDefault(resId, DEFAULT_BAND_WIDTH));
        });

    }

    /**
     * OCH---》OTNTrail 这个关系需要解析直接写入本地的
     * 获取ochResMap中的 ochResId 的所有关联的otntrail
     *
     * @param ochMapList ochResIdKeyUuidValue, key是ochResId, value是: generatedId , 注意不是commonUUID
     * @return ochTrail----》otntrail [多条] schRelAlyModelList
     */
    public static List<InvRelationModel> getOchRelDirectTrail(List<Map<String, Object>> ochMapList) {

        // If two rows share a res id, the res-ins-id of the later row is the one kept for it.
        Set<String> ochResIdSet = new HashSet<>();
        Map<String, String> ochResIdKeyUuidValue = new HashMap<>();
        ochMapList.forEach(ochMap -> {
            String ochResId = Objects.toString(ochMap.get(OTNTrail.RES_ID.getRssField()), "");
            String ochResInsId = Objects.toString(ochMap.get(OChTrail.RES_INS_ID.getAnlyField()), "");
            ochResIdSet.add(ochResId);
            ochResIdKeyUuidValue.put(ochResId, ochResInsId);
        });

        // Groups the FC_CARRIED_ON_FCS relations by OCH res id on the target-instance side. Each
        // value is the set of trail res ids related to that OCH.
        Map<String, Set<String>> ochAndTrailMap = RelationService.getTargetKeyMap(RssResType.FC_CARRIED_ON_FCS,
                Relation.TARGET_INSTANCE_ID, ochResIdSet);
        Set<String> trailResIdSet = new HashSet<>();
        // The trail ids of all OCHs are merged so their uuids are converted in a single call.
        ochAndTrailMap.values().forEach(trailResIdSet::addAll);

        Map<String, String> trailResIdKeyUuidValue = ServiceTrailComUtil.getKeyConvertMap(trailResIdSet, null, true);

        // 组装关系模型
        List<InvRelationModel> result = new ArrayList<>();
        ochAndTrailMap.forEach((ochResId, trailResIds) ->
                trailResIds.forEach(trailResId -> {
                    Map<String, Object> relMap = new HashMap<>(8);
                    relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), OTN_TRAIL_SERVICE_TYPE);
                    relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
                    relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), ochResIdKeyUuidValue.get(ochResId));
                    relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), ochResId);
                    // A trail id missing from the conversion map gets a null destination uuid in
                    // its relation.
                    relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), trailResIdKeyUuidValue.get(trailResId));
                    relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), trailResId);
                    // The destination type is always OTUkTrail, which is the destination type that
                    // updateBearerRate later queries for.
                    relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(),
                            new InvResType("OTUkTrail"));
                    // One model is built for each OCH-trail pair, so an OCH with three trails
                    // yields three models.
                    result.add(InvRelationModel.buildFromCsv(relMap));
                }));


        return result;
    }

    /**
     * 给定ochResIdSet, 求出这些ochResId的所有承载波道速率之和, OCHTrail--otnTrail  1:N的关系
     *
     * @param ochResIdSet ochResId
     * @return key:ochResId, value:以M为b单位的整数
     */
    public static Map<String, Double> getOchBearerRate(Set<String> ochResIdSet) {
        // 关联的 OTN
        Map<String, Set<String>> ochAndTrailMap = RelationService.getTargetKeyMap(RssResType.FC_CARRIED_ON_FCS,
                Relation.TARGET_INSTANCE_ID, ochResIdSet);

        // 所有OTN的resId
        Set<String> otnTrailResIds = new HashSet<>();
        // The trail ids of all OCHs are merged so their bandwidths are fetched in one query.
        ochAndTrailMap.values().forEach(otnTrailResIds::addAll);

        // 用来获取 otnTrailResId 和 bandWidth的关系
        Map<String, Double> trailBandWidthMap = getOtnTrailBandWidthMap(otnTrailResIds);

        // Only OCHs present in the relation map get an entry. Callers such as fillBearerRate fall
        // back to 0.0 for the others.
        Map<String, Double> result = new HashMap<>(ochAndTrailMap.size());
        // Example: trails with bandwidths 10 and 2.5, plus one trail missing from the bandwidth
        // map that counts as 0.0, sum to 12.5, which times 1000 gives 12500.0.
        ochAndTrailMap.forEach((ochResId, trailResIdSet) -> {
            //这里返回的是G,应规整为M
            double bandWith = trailResIdSet.stream()
                    .mapToDouble(trailResId -> trailBandWidthMap.getOrDefault(trailResId, DEFAULT_BAND_WIDTH))
                    .sum() * M2K_MULTIPLE;
            result.put(ochResId, bandWith);
        });
        LOGGER.warn("getOchBearerRate ochResIdSet size = {},result size = {}", ochResIdSet.size(), result.size());
        return result;
    }

    /**
     * 查询出给定的OTNTrail的对应的速率
     *
     * @param resIdSet otnTrail的resId
     * @return key: resId , value:bandWidth
     */
    private static Map<String, Double> getOtnTrailBandWidthMap(Set<String> resIdSet) {
        // Only the res id and bandwidth columns are requested.
        List<RssResource> rssResourceList = Lists.newArrayList(OTNTrail.RES_ID, OTNTrail.BAND_WIDTH);
        List<Map<String, Object>> mapList = OTNTrailService.queryByResId(resIdSet, rssResourceList);
        Map<String, Double> result = new HashMap<>(mapList.size());
        mapList.forEach(map -> {
            String trailResId = Objects.toString(map.get(OTNTrail.RES_ID.getFieldName()), "");
            String bandWidthStr = Objects.toString(map.get(OTNTrail.BAND_WIDTH.getFieldName()), String.valueOf(DEFAULT_BAND_WIDTH));
            result.put(trailResId, NumberUtils.toDouble(bandWidthStr));
        });
        LOGGER.warn("getOtnTrailBandWidthMap resIdSet size = {},result size = {}", resIdSet.size(), result.size());
        return result;
    }

    /**
     * 从otn回填och的承载速率.
     *
     * @param invResType otn的类型
     * @param trailList  otn对象
     */
    public static void updateBearerRate(InvResType invResType, List<Map<String, Object>> trailList) {
        try {
            final Set<String> trailResIdSet = new HashSet<>();
            // Trail ids are read from the "ANLY.<resType>.commonuuid" key of each row.
            trailList.forEach(map -> {
                trailResIdSet.add(Objects.toString(
                        map.get("ANLY." + invResType.getResType() + ".commonuuid"), null));
            });

            // An empty trail list returns at once, before any relation query or update.
            if (CollectionUtils.isEmpty(trailResIdSet)) {
                return;
            }

            // Fetches the relations from OCHTrail to OTUkTrail for these trails; the source res id
            // of each relation is the OCH whose rate must be recomputed.
            List<Map<String, Object>> relations = PerfInventoryUtil.queryGPRelation("OCHTrail", null, Lists.newArrayList(trailResIdSet), "OTUkTrail");

            Set<String> ochRedIdSet = new HashSet<>();
            relations.forEach(relation -> {
                ochRedIdSet.add(Objects.toString(relation.get(InventorySetting.RelationColumn.SRCRESID.getName()), ""));
            });

            //更新och的bearRate
            Map<String, Double> ochBearerRateMap = getOchBearerRate(ochRedIdSet);
            // With no rate to store, the method returns before persisting, before updating fibers
            // and before deleting relations, so the relations stay in place.
            if (MapUtils.isEmpty(ochBearerRateMap)) {
                return;
            }

            List<Map<String, Object>> dataList = new ArrayList<>(ochBearerRateMap.size());
            // 组装入库
            ochBearerRateMap.forEach((key, value) -> {
                Map<String, Object> dataMap = new HashMap<>();
                // Each update row identifies the OCH by putting its res id under the common-uuid
                // field.
                dataMap.put(OChTrail.COMMON_UUID.getFieldName(), key);
                dataMap.put(OChTrail.BEARER_RATE.getFieldName(), value);
                dataList.add(dataMap);
            });
            InvDataUtil.updateInvData("OCHTrail", dataList);

            //求光线路的承载波道个数和承载波道速率
            Map<String, Set<String>> ochRelFibers = getOchRelFibers(ochRedIdSet);
            final Set<String> fiberResIds = new HashSet<>();
            ochRelFibers.values().forEach(fiberResIds::addAll);
            FiberLinkRelOtnTrailUtil.updateTotalRateOfOChTrails(fiberResIds, Sets.newHashSet());
            //删除对应的otnTrail
            InvDataUtil.deleteByRelation("OCHTrail", invResType.getResType(), relations);
        } catch (ServiceException e) {
            // A ServiceException stops the remaining steps, while steps already done stay done;
            // for example, stored rates remain even if the relations are not deleted.
            LOGGER.error("updateBearerRate ServiceException", e);
        }
    }

    /**
     * 获取och关联的光纤,1.找到关联的保护组,保护组中涉及到的所有fc(大S+小s)
     * 2.fc找到所有的otntrail
     * 3.所有的otntrail找到时隙通道达到所有关联的光纤(otnTrail--》光纤)
     *
     * @param ochResIdSet key : ochResId
     *                    1个och可能承载在多跟光纤上
     * @return key:ochResId, value:光纤resId集合
     */
    public static Map<String, Set<String>> getOchRelFibers(Set<String> ochResIdSet) {
        //och ---- otnTrail  (och可能包含保护组) 找出OCH和FC的保护组涉及到的所有fc---1:N
        Map<String, Set<String>> ochRelOmsAndOts = RelationService.getSourceKeyMap(RssResType.FC_CARRIED_ON_FCS, Relation.SOURCE_INSTANCE_ID, ochResIdSet);

        // 触点管理关系中 大S和 小s 都查出来了
        Set<String> omsResIdSet = Sets.newHashSet();
        // Merges the first hop, the FCs carrying each OCH, so the second hop needs only one query.
        ochRelOmsAndOts.values().forEach(omsResIdSet::addAll);

        // 找出和光进行关联的otnTrail
        Map<String, Set<String>> omsRelOts = RelationService.getSourceKeyMap(RssResType.FC_CARRIED_ON_FCS, Relation.SOURCE_INSTANCE_ID, omsResIdSet);

        Map<String, Set<String>> ochRelOtnTrailResIds = new HashMap<>(CollectionUtils.size(ochResIdSet));
        ochRelOmsAndOts.forEach((ochResId, omsAndOtsResIds) -> {
            // Starts from the first-hop ids and adds their second-hop ids. For example, if O is
            // carried on {A, B} and A on {C}, O's set becomes {A, B, C}.
            Set<String> otnTrailResIds = Sets.newHashSet(omsAndOtsResIds);
            omsAndOtsResIds.forEach(resId -> {
                Set<String> otsSet = omsRelOts.get(resId);
                if (CollectionUtils.isNotEmpty(otsSet)) {
                    otnTrailResIds.addAll(otsSet);
                }
            });
            ochRelOtnTrailResIds.put(ochResId, otnTrailResIds);
        });

        //--和OCH保护组相关的otnTrail
        //再次丰富otnTrail的链路
        Set<String> otnTrailSet = Sets.newHashSet(ochResIdSet);
        ochRelOtnTrailResIds.values().forEach(otnTrailSet::addAll);

        //通道---→达到 key:otnTrailResId  value: 光纤resId集合
        Map<String, Set<String>> trailRelFibers = RelationService.getSourceKeyMap(RssResType.FC_CARRIED_ON_LINKS, Relation.SOURCE_INSTANCE_ID, otnTrailSet);

        //key:ochResId, value:光纤集合
        Map<String, Set<String>> result = new HashMap<>();
        ochResIdSet.forEach(ochResId -> {
            Set<String> set = new HashSet<>();
            Set<String> directFibers = trailRelFibers.get(ochResId);
            if (CollectionUtils.isNotEmpty(directFibers)) {
                set.addAll(directFibers);
            }

            Set<String> otnTrailResIds = ochRelOtnTrailResIds.get(ochResId);
            if (CollectionUtils.isNotEmpty(otnTrailResIds)) {
                otnTrailResIds.forEach(otnTrailResId -> {
                    Set<String> fibers = trailRelFibers.get(otnTrailResId);
                    if (CollectionUtils.isNotEmpty(fibers)) {
                        set.addAll(fibers);
                    }
                });
            }

            // An OCH with no fiber at all gets no entry in the result, rather than an empty set.
            if (CollectionUtils.isNotEmpty(set)) {
                result.put(ochResId, set);
            }
        });
        return result;
    }
}
