/*
 * Builds three lookup tables from upstream rows, each mapping a downstream identifier to the
 * downstream commonuuid: by res_ins_id, by dsrcResID, and by dsrcResID after
 * PropertyNameUtils.deleteEm. Column names are qualified with the downstream type through
 * PropertyNameUtils.getFullName, so rows must carry downstream-prefixed keys to match. The second
 * constructor leaves all three tables empty.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler;

import com.google.common.collect.Maps;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyNameUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

public class IdRelations {
    /**
     * 下游资源定义
     */
    private final InvResType dstResType;

    /**
     * resinsid -> commonuuid
     */
    private final Map<Object, Object> dstResInsId2DstCommonUuids = Maps.newHashMap();

    /**
     * 下游资源nativeid -> commonuuid
     */
    private final Map<Object, Object> dstNativeId2DstCommonUuids = Maps.newHashMap();

    /**
     * 下游资源 无em的nativeid -> commonuuid
     */
    private final Map<Object, Object> dstNoEmNativeId2DstCommonUuids = Maps.newHashMap();

    IdRelations(InvResType dstResType, List<Map<String, Object>> srcKeyValueMaps) {
        this.dstResType = dstResType;

        this.dstResInsId2DstCommonUuids.putAll(getId2CommonUuids(srcKeyValueMaps, "res_ins_id"));

        this.dstNativeId2DstCommonUuids.putAll(getId2CommonUuids(srcKeyValueMaps, "dsrcResID"));

        // The no-EM table is derived from the finished native-id table, so this must run after
        // that table is filled.
        this.dstNoEmNativeId2DstCommonUuids.putAll(getNoEmNativeId2CommonUuids(this.dstNativeId2DstCommonUuids));
    }

    private Map<Object, Object> getId2CommonUuids(List<Map<String, Object>> srcKeyValueMaps, String idName) {
        if (CollectionUtils.isEmpty(srcKeyValueMaps)) {
            return Collections.emptyMap();
        }

        Map<Object, Object> results = Maps.newHashMapWithExpectedSize(srcKeyValueMaps.size());
        for (Map<String, Object> srcKeyValueMap : srcKeyValueMaps) {
            String idFullName = PropertyNameUtils.getFullName(this.dstResType, idName);

            // Ids are normalised to strings, so Integer 5 and "5" give the same key. Rows lacking
            // the id are skipped, a missing commonuuid is still stored as null, and a repeated id
            // overwrites the earlier row.
            Object relationId = Objects.toString(srcKeyValueMap.get(idFullName), null);
            if (relationId == null) {
                continue;
            }

            String commonUuidFullName = PropertyNameUtils.getFullName(this.dstResType, "commonuuid");
            Object commonUuid = srcKeyValueMap.get(commonUuidFullName);

            results.put(relationId, commonUuid);
        }

        return results;
    }

    private Map<Object, Object> getNoEmNativeId2CommonUuids(Map<Object, Object> nativeId2CommonUuids) {
        HashMap<Object, Object> results = Maps.newHashMapWithExpectedSize(nativeId2CommonUuids.size());

        for (Map.Entry<Object, Object> dstNativeId2DstCommonUuidEntry : nativeId2CommonUuids.entrySet()) {
            // If two native ids reduce to the same string here, only one survives, and which one
            // depends on HashMap iteration order.
            String noEmNativeId = PropertyNameUtils.deleteEm(dstNativeId2DstCommonUuidEntry.getKey());
            results.put(noEmNativeId, dstNativeId2DstCommonUuidEntry.getValue());
        }

        return results;
    }

    IdRelations(InvResType dstResType) {
        this.dstResType = dstResType;
    }
}
