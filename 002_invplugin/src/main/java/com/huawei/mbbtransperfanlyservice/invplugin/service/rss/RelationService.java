package com.huawei.mbbtransperfanlyservice.invplugin.service.rss;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Relation
 *
 */
public final class RelationService {
    private static final Logger LOGGER = OssLogFactory.getLogger(RelationService.class);

    /**
     * Static-only holder; never instantiated.
     */
    private RelationService() {}

    /**
     * query
     *
     * @param resType resType
     * @param filterMap filterMap
     * @return data
     */
    public static List<Map<String, Object>> query(RssResType resType, Map<String, Object> filterMap) {
        // Sends one unbatched request with filterMap exactly as given.
        return RSSInvQueryUtil.getRelationFromRSS(resType.getResTypeName(), filterMap);
    }

    /**
     * query
     *
     * @param resType resType
     * @param filterMap filterMap
     * @param field rss resource
     * @param fieldValues rss resource value list
     * @return data
     */
    public static List<Map<String, Object>> query(RssResType resType, Map<String, Object> filterMap, Relation field,
            Set<String> fieldValues) {
        // Values go out in batches of 100, so 250 values give three requests of 100, 100 and 50.
        // An empty set sends nothing and returns an empty list.
        List<List<String>> lists = Lists.partition(Lists.newArrayList(fieldValues), 100);
        List<Map<String, Object>> result = new ArrayList<>();
        lists.forEach(part -> {
            // This writes into the caller's filterMap. After the call that key still holds the
            // last batch, so pass a fresh map if the caller reuses its own.
            filterMap.put(field.getFieldName(), part);
            List<Map<String, Object>> mapList = query(resType, filterMap);

            // Empty or null replies add nothing.
            if (CollectionUtils.isNotEmpty(mapList)) {
                result.addAll(mapList);
            }
        });
        LOGGER.warn("queryRelations resType = {}, field = {}, fieldValues size = {}," + "result size = {}", resType,
                field, fieldValues.size(), result.size());
        return result;
    }

    /**
     * Get target instance data
     *
     * @param resType resType
     * @param field rss resource
     * @param fieldValues rss resource value list
     * @return data
     */
    public static Map<String, Set<String>> getTargetKeyMap(RssResType resType, Relation field,
            Set<String> fieldValues) {
        // A fresh map keeps the batch key written during the query out of any caller-owned map.
        return getTargetKeyMap(resType, new HashMap<>(), field, fieldValues);
    }

    /**
     * Get target instance data
     *
     * @param resType resType
     * @param filterMap filterMap
     * @param field rss resource
     * @param fieldValues rss resource value list
     * @return data
     */
    public static Map<String, Set<String>> getTargetKeyMap(RssResType resType, Map<String, Object> filterMap,
            Relation field, Set<String> fieldValues) {
        List<Map<String, Object>> relations = query(resType, filterMap, field, fieldValues);

        // Rows are grouped by target id, so each target maps to every source that points at it.
        // Missing ids become the empty string and collect under one "" key.
        Map<String, Set<String>> result = new HashMap<>(relations.size());
        relations.forEach(map -> {
            String targetResId = Objects.toString(map.get(Relation.TARGET_INSTANCE_ID.getFieldName()), "");
            String sourceResId = Objects.toString(map.get(Relation.SOURCE_INSTANCE_ID.getFieldName()), "");
            result.computeIfAbsent(targetResId, key -> new HashSet<>())
                    .add(sourceResId);
        });
        LOGGER.warn("getTargetKeyMap resType = {}, field = {}, fieldValues size = {}," + "result size = {}", resType,
                field, fieldValues.size(), result.size());
        return result;
    }

    /**
     * Get source instance data
     *
     * @param resType resType
     * @param field rss resource
     * @param fieldValues rss resource value list
     * @return data
     */
    public static Map<String, Set<String>> getSourceKeyMap(RssResType resType, Relation field,
            Set<String> fieldValues) {
        // A fresh map keeps the batch key out of any caller-owned map.
        return getSourceKeyMap(resType, new HashMap<>(), field, fieldValues);
    }

    /**
     * Get source instance data
     *
     * @param resType resType
     * @param filterMap filterMap
     * @param field rss resource
     * @param fieldValues rss resource value list
     * @return data
     */
    public static Map<String, Set<String>> getSourceKeyMap(RssResType resType, Map<String, Object> filterMap,
            Relation field, Set<String> fieldValues) {
        List<Map<String, Object>> relations = query(resType, filterMap, field, fieldValues);

        // This is the inverse of getTargetKeyMap: each source maps to its targets. Missing ids
        // likewise collect under "".
        Map<String, Set<String>> result = new HashMap<>(relations.size());
        relations.forEach(map -> {
            String targetResId = Objects.toString(map.get(Relation.TARGET_INSTANCE_ID.getFieldName()), "");
            String sourceResId = Objects.toString(map.get(Relation.SOURCE_INSTANCE_ID.getFieldName()), "");
            result.computeIfAbsent(sourceResId, key -> new HashSet<>())
                    .add(targetResId);
        });
        return result;
    }
}
