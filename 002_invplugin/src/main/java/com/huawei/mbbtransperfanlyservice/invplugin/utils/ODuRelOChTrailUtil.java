/*
 * Builds aggregation relations from ODU trails to the OCh, ODU and OTU trails reached from them
 * through FC_CARRIED_ON_FCS relations, directly or over several levels. queryODuRelOChTrailSet
 * walks those relations level by level from the given ODU resIds. It keeps only targets whose
 * service type name contains OCH, ODU or OTU, and fills two caller-supplied maps as it goes: resId
 * to service type name, and resId to native id. addODuRelOChTrailMap then turns native ids into
 * long ids and appends one InvRelationModel per source/target pair to the caller's list.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.OTNTrailService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.logging.log4j.util.Strings;

/**
 * ODuRelOChTrailUtil
 */
public final class ODuRelOChTrailUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(ODuRelOChTrailUtil.class);

    private ODuRelOChTrailUtil() {
    }

    /**
     * addODuRelOChTrailMap
     *
     * @param oduResIdMaps oduResIdMaps
     * @param relDatas     relDatas
     */
    public static void addODuRelOChTrailMap(Map<String, String> oduResIdMaps, List<InvRelationModel> relDatas) {
        Map<String, String> serviceTypeNameMap = new HashMap<>();
        Map<String, String> resIdToNativeMap = new HashMap<>();
        // Keys of the returned map are the ODU resIds that reached at least one accepted trail;
        // the two maps passed in are filled during the walk and read below.
        Map<String, Set<String>> oduRelOChTrailSet = queryODuRelOChTrailSet(oduResIdMaps.keySet(), serviceTypeNameMap,
            resIdToNativeMap);

        // Every resId the walk accepted has a native id entry, so one batch call covers all
        // targets.
        Map<String, IDGenModel> resIdToUuidmap = ServiceTrailComUtil.getLongIdByNativeId(resIdToNativeMap);
        oduRelOChTrailSet.forEach((key, value) -> {
            String srcUuid = oduResIdMaps.get(key);
            // ODU resIds with no uuid in oduResIdMaps are logged and produce no relations.
            if (Strings.isEmpty(srcUuid)) {
                LOGGER.warn("oduktrail to och srcUuid is null, resId is {}", key);
                return;
            }

            value.forEach(resId -> {
                if (!resIdToUuidmap.containsKey(resId)) {
                    LOGGER.warn("oduktrail to otntrail relation dstUuid is null, otntrail resId is {}", resId);
                    return;
                }
                String dstUuid = resIdToUuidmap.get(resId).getLongId();
                String dstResType = getDstResType(serviceTypeNameMap.get(resId), resId, dstUuid);
                if (Strings.isEmpty(dstResType)) {
                    return;
                }

                // Only OCh targets go under ochTrailList; ODU and OTU targets are recorded as
                // workServerList.
                String serviceType = dstResType.equals("OCHTrail")
                    ? "ochTrailList" : "workServerList";
                Map<String, Object> relMap = new HashMap<>();
                relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
                relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), serviceType);
                relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), srcUuid);
                relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), dstUuid);
                relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), key);
                relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), resId);
                relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), dstResType);
                InvRelationModel invRelationModel = InvRelationModel.buildFromCsv(relMap);
                relDatas.add(invRelationModel);
            });
        });
    }

    /**
     * Classifies by substring with OCH checked before ODU and OTU, so a name containing OCH always
     * gives OCHTrail; an empty type or uuid, or no matching marker, returns an empty string, which
     * the caller treats as skip.
     */
    private static String getDstResType(String resType, String dstResId, String dstUuid) {
        if (Strings.isEmpty(resType) || Strings.isEmpty(dstUuid)) {
            LOGGER.warn("oduktrail to otntrail relation dstUuid or resType is null, otntrail resId is {}", dstResId);
            return "";
        }
        String dstResType = resType.contains("OCH") ? "OCHTrail"
            : (resType.contains("ODU") ? "ODUKTrail"
            : (resType.contains("OTU") ? "OTUkTrail" : null));
        if (Strings.isEmpty(dstResType)) {
            return "";
        }
        return dstResType;
    }

    /**
     * Looks up service type and native id for the given trail resIds; only trails whose type name
     * mentions OCH, ODU or OTU are returned and recorded in resIdToNativeMap, so that map also
     * serves as the set of accepted trails.
     */
    private static Map<String, String> queryTrailInfo(Set<String> trailResIdSet,
        Map<String, String> resIdToNativeMap) {
        // Empty input returns an empty map without querying.
        Map<String, String> result = new HashMap<>();
        if (CollectionUtils.isEmpty(trailResIdSet)) {
            return result;
        }
        List<RssResource> attrList = Lists.newArrayList(OTNTrail.RES_ID, OTNTrail.NATIVE_ID,
            OTNTrail.SERVICE_TYPE_NAME);
        List<Map<String, Object>> mapList = OTNTrailService.query(OTNTrail.RES_ID, trailResIdSet, attrList);
        mapList.forEach(trailMap -> {
            String resId = Objects.toString(trailMap.get(OTNTrail.RES_ID.getFieldName()), "");
            String nativeId = Objects.toString(trailMap.get(OTNTrail.NATIVE_ID.getFieldName()), "");
            String serviceTypeName = Objects.toString(trailMap.get(OTNTrail.SERVICE_TYPE_NAME.getFieldName()), "");
            // 过滤不是och\odu\otu类型的数据
            if (serviceTypeName.contains("OCH")
                || serviceTypeName.contains("ODU")
                || serviceTypeName.contains("OTU")) {
                resIdToNativeMap.put(resId, nativeId);
                result.put(resId, serviceTypeName);
            }
        });
        return result;
    }

    /**
     * queryODuRelOChTrailSet
     *
     * @param oduResIdSet        oduResIdSet
     * @param serviceTypeNameMap serviceTypeNameMap
     * @param resIdToNativeMap   resIdToNativeMap
     * @return Map<String, Set<String>>
     */
    public static Map<String, Set<String>> queryODuRelOChTrailSet(Set<String> oduResIdSet,
        Map<String, String> serviceTypeNameMap, Map<String, String> resIdToNativeMap) {
        Map<String, Set<String>> result = new HashMap<>();
        Map<String, Set<String>> relMap = getSourcetKeyMap(oduResIdSet, serviceTypeNameMap, resIdToNativeMap);
        // Each pass queries relations whose source is any target of the previous pass and folds
        // them into result. Example: ODU a reaches ODU b, b reaches OCh c: pass one gives {a:{b}},
        // pass two {b:{c}}, merged to {a:{b,c}}; pass three queries c and stops when nothing is
        // accepted.
        while (MapUtils.isNotEmpty(relMap)) {
            if (MapUtils.isEmpty(result)) {
                result = relMap;
            } else {
                result = merge(result, relMap);
            }
            Set<String> resIdSet = new HashSet<>();
            relMap.values().forEach(resIds -> {
                if (CollectionUtils.isNotEmpty(resIds)) {
                    resIdSet.addAll(resIds);
                }
            });
            if (CollectionUtils.isEmpty(resIdSet)) {
                relMap = Collections.emptyMap();
            } else {
                // The loop stops once a pass yields no accepted relation.
                relMap = getSourcetKeyMap(resIdSet, serviceTypeNameMap, resIdToNativeMap);
            }
        }
        return result;
    }

    /**
     * Keeps only the keys of lowerRelMap, the original ODU ids, and extends each value with the
     * targets of any member found in upperRelMap; the value is a copy, so the sets of lowerRelMap
     * are left unchanged.
     */
    private static Map<String, Set<String>> merge(Map<String, Set<String>> lowerRelMap,
        Map<String, Set<String>> upperRelMap) {
        Map<String, Set<String>> result = new HashMap<>();
        lowerRelMap.forEach((lowerKey, lowerValue) -> {
            Set<String> value = Sets.newHashSet(lowerValue);
            lowerValue.forEach(resId -> {
                Set<String> resIdSet = upperRelMap.get(resId);
                if (CollectionUtils.isNotEmpty(resIdSet)) {
                    value.addAll(resIdSet);
                }
            });
            result.put(lowerKey, value);
        });
        return result;
    }

    private static Map<String, Set<String>> getSourcetKeyMap(Set<String> fieldValues,
        Map<String, String> serviceTypeNameMap, Map<String, String> resIdToNativeMap) {
        // 找到trail之间关系
        List<Map<String, Object>> relations = RelationService
            .query(RssResType.FC_CARRIED_ON_FCS, new HashMap<>(), Relation.SOURCE_INSTANCE_ID, fieldValues);
        Map<String, Set<String>> result = new HashMap<>(relations.size());
        Set<String> targetResId = new HashSet<>();
        relations.forEach(map -> {
            String otntrailResId = Objects.toString(map.get(Relation.TARGET_INSTANCE_ID.getFieldName()), "");
            targetResId.add(otntrailResId);
        });
        Map<String, String> targetServiceType = queryTrailInfo(targetResId, resIdToNativeMap);
        // No accepted targets gives an empty map, which ends the walk in queryODuRelOChTrailSet.
        if (MapUtils.isEmpty(targetServiceType)) {
            return result;
        }
        // Adds this level's type names to the shared map that getDstResType reads later.
        serviceTypeNameMap.putAll(targetServiceType);
        relations.forEach(map -> {
            // 获取关系中的具体values值
            String otntrailResId = Objects.toString(map.get(Relation.TARGET_INSTANCE_ID.getFieldName()), "");
            String trailResId = Objects.toString(map.get(Relation.SOURCE_INSTANCE_ID.getFieldName()), "");
            // A relation is kept when its target is in resIdToNativeMap; since that map
            // accumulates over passes, a target accepted in an earlier pass also passes here.
            if (resIdToNativeMap.containsKey(otntrailResId)) {
                result.computeIfAbsent(trailResId, key -> new HashSet<>()).add(otntrailResId);
            }
        });

        // Logs the input and result sizes of each pass at warn level.
        LOGGER.warn("getSourcetKeyMap resType = {}, field = {}, fieldValues size = {}, result size = {}",
            RssResType.FC_CARRIED_ON_FCS,
            Relation.SOURCE_INSTANCE_ID, fieldValues.size(), result.size());
        return result;
    }
}
