/*
 * Provides the shared query path against the RSS inventory for every resource type.
 * queryBySingleField splits the filter values into batches and calls getResourceFromRSSByPost once
 * per batch. That method converts the attribute list into field names plus a name-to-data-type map
 * for RSSInvQueryUtil. qryRssInvToMap builds on queryBySingleField and indexes each returned row
 * by its filter-field value.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.rss;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Common Query Service
 *
 */
public final class RssResourceQueryService {
    private static final Logger LOGGER = OssLogFactory.getLogger(RssResourceQueryService.class);

    private RssResourceQueryService() {
    }

    /**
     * do query
     *
     * @param resType res type
     * @param field rss resource
     * @param fieldValues rss resource value list
     * @param attrList other Query attr
     * @return data
     */
    public static List<Map<String, Object>> queryBySingleField(RssResType resType, RssResource field,
            Set<String> fieldValues, List<RssResource> attrList) {
        // Adds the filter field to the caller's own attribute list so that returned rows include
        // it; qryRssInvToMap relies on this to key its results. A null list is left null.
        if (attrList != null && !attrList.contains(field)) {
            attrList.add(field);
        }

        // Splits the values into batches of 1000. For example, 2500 values produce three calls
        // carrying 1000, 1000 and 500 values.
        List<List<String>> parts = Lists.partition(Lists.newArrayList(fieldValues), 1000);
        List<Map<String, Object>> result = new ArrayList<>();
        // A single filter map is reused across batches, and each pass overwrites the same key with
        // the next batch.
        Map<String, Object> filterMap = new HashMap<>();
        parts.forEach(part -> {
            filterMap.put(field.getFieldName(), part);
            result.addAll(getResourceFromRSSByPost(resType, filterMap, attrList));
        });
        LOGGER.warn("queryBySingleField resType = {}, field = {}, fieldValues size = {}," + "result size = {}",
                resType, field, fieldValues.size(), result.size());
        return result;
    }

    /**
     * getResourceFromRSSByPost
     *
     * @param resType res type
     * @param filterMap filterMap
     * @param attrList other Query attr
     * @return data
     */
    public static List<Map<String, Object>> getResourceFromRSSByPost(RssResType resType,
            Map<String, Object> filterMap, List<RssResource> attrList) {
        // Each attribute's data-type enum name is recorded under its field name, which lets the
        // query utility interpret the returned values.
        Map<String, String> fdnPropertyMap = new HashMap<>(CollectionUtils.size(attrList));
        List<String> supportAttrList = new ArrayList<>(CollectionUtils.size(attrList));
        // A null attrList yields empty lists, so only default fields are requested.
        CollectionUtils.emptyIfNull(attrList).forEach(attr -> {
            supportAttrList.add(attr.getFieldName());
            fdnPropertyMap.put(attr.getFieldName(), attr.getDataType().name());
        });

        return RSSInvQueryUtil.getResourceFromRSSByPost(resType.getResTypeName(), supportAttrList, filterMap,
                1000, fdnPropertyMap);
    }

    /**
     * qryRssInvToMap
     *
     * @param resType res type
     * @param filterProperty filter property
     * @param filterIds filter ids
     * @param attrList other Query attr
     * @return data
     */
    public static Map<String, Map<String, Object>> qryRssInvToMap(RssResType resType, RssResource filterProperty,
            Set<String> filterIds, List<RssResource> attrList) {
        List<Map<String, Object>> rssInvData = queryBySingleField(resType, filterProperty, filterIds, attrList);

        Map<String, Map<String, Object>> result = new HashMap<>();
        rssInvData.forEach(map -> {
            // A row without the filter field is keyed by an empty string, and rows sharing a key
            // keep only the last one.
            String filerId = Objects.toString(map.get(filterProperty.getFieldName()), "");
            result.put(filerId, map);
        });
        return result;
    }
}
