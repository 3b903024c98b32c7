/*
 * Static helpers that move values between resource row maps: indexing rows by a field, copying
 * fields under names built from a resource type, stripping such a prefix again, and building id
 * maps. Most helpers mutate a map or list the caller passes in and return nothing.
 * constructNetworkElementResInsIdMap passes res id to native id pairs through
 * ServiceTrailComUtil.getLongIdByNativeId and inverts the answer.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyMapUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ServiceTrailComUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource provide a common method
 *
 */
public final class AnlyCommonHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyCommonHelper.class);

    private AnlyCommonHelper() {
    }

    /**
     * add common method for data by uuid map
     * 
     * @param list List<\Map<\String, \Object>>
     * @param idMapping Map<\String, \Map<\String, \Object>>
     * @param key String
     */
    public static void addCommUuidMap(List<Map<String, Object>> list, Map<String, Map<String, Object>>
        idMapping, String key) {
        // Rows without the key are skipped; when two rows share a key value, the later one
        // replaces the earlier in idMapping.
        list.forEach(data -> {
            if (data.get(key) != null) {
                idMapping.put(AnlyStringUtils.valueOf(data.get(key)), data);
            }
        });
    }

    /**
     * check data isEmpty
     * 
     * @param idMapping Map<\String, \Map<\String, \Object>>
     * @param devUuid String
     * @return boolean
     */
    public static boolean checkData(Map<String, Map<String, Object>> idMapping, String devUuid) {
        // devUuid must be non-null and present in idMapping, since both values are dereferenced
        // without a null check.
        return !devUuid.isEmpty() && !idMapping.get(devUuid).isEmpty();
    }

    /**
     * ProcessInfo
     * 
     * @param resType InvResType
     * @param map Map<\String, \Object>
     * @param sourceMap Map<\String,Object>
     * @param key String
     * @param suffix String
     */
    public static void processInfo(InvResType resType, Map<String, Object> map, Map<String, Object>
        sourceMap, String key, String suffix) {
        // containsKey means a key present with a null value still copies null, while an absent key
        // leaves map untouched.
        if (sourceMap.containsKey(key)) {
            map.put(AnlyStringUtils.joinString(resType.toString(), suffix), sourceMap.get(key));
        }
    }

    /**
     * add Resources device
     *
     * @param dstType the dst type
     * @param map Add attributes map
     * @param neMap Resources map
     * @param key the key
     * @param devOrPortId the devOrPortId
     */
    public static void addResDevId(InvResType dstType, Map<String, Object> map, Map<String, Object> neMap,
                                   String key, String devOrPortId) {
        // Nothing is added when AnlyMapUtils reports map empty or neMap has no value for key, so
        // an empty map is never filled here.
        if (AnlyMapUtils.isEmpty(map) || neMap.get(key) == null) {
            return;
        }
        map.put(AnlyStringUtils.joinString(dstType.toString(), devOrPortId), neMap.get(key));
    }

    /**
     * add update data
     *
     * @param dstType the dst type
     * @param updateDatas the updateDatas
     * @param entry the entry
     * @param map the map
     */
    public static void addUpdateData(InvResType dstType, List<Map<String, Object>> updateDatas,
                                     Map.Entry<String, Map<String, Object>> entry, Map<String, Object> map) {
        if (AnlyMapUtils.isEmpty(map)) {
            return;
        }
        // The entry's own row supplies the common uuid, written into map under the dstType-based
        // name before map is appended to updateDatas; an empty map is neither written nor added.
        map.put(AnlyStringUtils.joinString(dstType.toString(), NE.COMMON_UUID.getFieldName()),
                entry.getValue().get(NE.COMMON_UUID.getFieldName()));
        updateDatas.add(map);
    }

    /**
     * constructResInsIdMap
     *
     * @param map Map
     * @return Map
     */
    public static Map<String, String> constructResInsIdMap(Map<String, Map<String, Object>> map) {
        if (MapUtils.isEmpty(map)) {
            return Collections.emptyMap();
        }

        Map<String, String> result = new HashMap<>(map.size());
        map.values().forEach(data -> {
            // Only rows whose res_ins_id renders as digits are kept, mapping that id to the row's
            // commonuuid text, which is empty when absent. A later row with the same id overwrites
            // the earlier one.
            String resInsIdStr = Objects.toString(data.get("res_ins_id"), StringUtils.EMPTY);
            if (StringUtils.isNumeric(resInsIdStr)) {
                result.put(resInsIdStr, Objects.toString(data.get("commonuuid"), StringUtils.EMPTY));
            }
        });
        return result;
    }

    /**
     * removePrefix
     * 
     * @param invResType InvResType
     * @param resChgResultDatas List<Map<String, Object>>
     * @return List<Map < String, Object>>
     */
    public static List<Map<String, Object>> removePrefix(InvResType invResType, List<Map<String,
        Object>> resChgResultDatas) {
        // Example: owner "A" and type "B" give the prefix "A.B.", so the key "A.B.name" becomes
        // "name".
        String prefix = invResType.getOwner() + "." + invResType.getResType() + ".";
        LOGGER.info("[INFO] predix is {} end", prefix);
        return resChgResultDatas.stream().map(map -> getNoPrefixKeyvalues(prefix, map))
            .collect(Collectors.toList());
    }

    private static Map<String, Object> getNoPrefixKeyvalues(String prefix, Map<String, Object> keyValues) {
        // Keys without the prefix are dropped. Collectors.toMap throws IllegalStateException when
        // two keys reduce to the same name and NullPointerException on a null value.
        return keyValues.entrySet().stream().filter(kv -> kv.getKey().contains(prefix)).collect(
            Collectors.toMap(kv -> kv.getKey().substring(prefix.length()), Map.Entry::getValue));
    }

    /**
     * constructNetworkElementResInsIdMap
     * 
     * @param list List<Map<String, Object>>
     * @return Map
     */
    public static Map<String, String> constructNetworkElementResInsIdMap(List<Map<String, Object>> list) {
        // list must be non-null; rows missing either the res id or the native id field are left
        // out of the lookup.
        Map<String, String> resIdKeyFdnValue = new HashMap<>(CollectionUtils.size(list));
        list.forEach(map -> {
            String resId = Objects.toString(map.get(FixedNetworkElement.RES_ID.getRssField()), null);
            String nativeId = Objects.toString(map.get(FixedNetworkElement.NATIVE_ID.getRssField()), null);
            if (StringUtils.isNoneEmpty(resId, nativeId)) {
                resIdKeyFdnValue.put(resId, nativeId);
            }
        });

        LOGGER.info("[FixedNetworkElement] input size is {}.", MapUtils.size(resIdKeyFdnValue));
        Map<String, IDGenModel> idGenModelMap = ServiceTrailComUtil.getLongIdByNativeId(resIdKeyFdnValue);
        LOGGER.info("[FixedNetworkElement] idGenModelMap size is {}.", MapUtils.size(idGenModelMap));
        if (MapUtils.isEmpty(idGenModelMap)) {
            LOGGER.info("[FixedNetworkElement] idGenModelMap is empty.");
            return Collections.emptyMap();
        }

        Map<String, String> result = new HashMap<>(MapUtils.size(idGenModelMap));
        idGenModelMap.forEach((key, value) -> {
            // The result is inverted relative to the returned map: each non-empty long id becomes
            // a key pointing at the entry key it came with. Null models and empty ids are dropped,
            // and an empty or null answer yields an empty map.
            String longId = Optional.ofNullable(value).map(IDGenModel::getLongId).orElse(null);
            if (StringUtils.isNotEmpty(longId)) {
                result.put(longId, key);
            }
        });
        return result;
    }
}
