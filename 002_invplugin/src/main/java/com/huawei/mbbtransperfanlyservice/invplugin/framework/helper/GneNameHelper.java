/*
 * Fills a gateway name field on each network element row. Rows that already carry the name from
 * RSS get it copied directly. For the rest, their res ids go through two
 * FixedNetworkElementService.queryByResId lookups: first from each element to its master gateway
 * res id, then from those gateway res ids to their names. The name is written back to every row
 * whose res id was resolved.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.helper;

import com.google.common.collect.Lists;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GneNameHelper
 *
 */
public final class GneNameHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(GneNameHelper.class);

    private GneNameHelper() {
    }

    /**
     * fill gnename
     *
     * @param list the list
     * @param filedName the filedName
     */
    public static void fillGNEName(List<Map<String, Object>> list, String filedName) {
        // Collects res ids only for rows lacking a preloaded name; rows without a res id cannot be
        // resolved and are left as they are.
        Set<String> resIdForNoGne = new HashSet<>(list.size());
        list.forEach(data -> {
            String gneName = Objects.toString(data.get("RSS.NeWithGNEName.name"), null);
            if (StringUtils.isEmpty(gneName)) {
                String resId = Objects.toString(data.get(FixedNetworkElement.RES_ID.getRssField()), null);
                if (StringUtils.isNotEmpty(resId)) {
                    resIdForNoGne.add(resId);
                }
            } else {
                data.put(filedName, gneName);
            }
        });

        // Returns before querying when every row already had a name, and again when no gateway was
        // found, so the second query is never made.
        if (CollectionUtils.isEmpty(resIdForNoGne)) {
            LOGGER.info("[GNE] no ne without gne name.");
            return;
        }

        Map<String, String> gneResIdMap = constructGneResIdMap(resIdForNoGne);
        if (MapUtils.isEmpty(gneResIdMap)) {
            LOGGER.info("[GNE] gneResIdMap is empty.");
            return;
        }

        Map<String, String> gneNameMap = constructGneNameMap(gneResIdMap);

        list.forEach(map -> {
            String resId = Objects.toString(map.get(FixedNetworkElement.RES_ID.getRssField()), null);
            // A row is updated only if its element had a gateway; when that gateway's record was
            // not returned, its name maps to null and null is written.
            if (gneNameMap.containsKey(resId)) {
                map.put(filedName, gneNameMap.get(resId));
            }
        });
    }

    private static Map<String, String> constructGneResIdMap(Set<String> resIdForNoGne) {
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkElement.QX_MASTER_GATEWAY,
            FixedNetworkElement.RES_ID);
        List<Map<String, Object>> neList = FixedNetworkElementService.queryByResId(resIdForNoGne, supportAttrList);

        LOGGER.info("[GNE] neList is {}", JsonUtil.toJson(neList));

        Map<String, String> gneResIdMap = new HashMap<>();
        neList.forEach(map -> {
            // Query results are read by field name, whereas input rows are read by the RSS field
            // form.
            String resId = Objects.toString(map.get(FixedNetworkElement.RES_ID.getFieldName()), null);
            String gneResId = Objects.toString(map.get(FixedNetworkElement.QX_MASTER_GATEWAY.getFieldName()), null);
            // Elements without a gateway reference are left out, so they never reach the name
            // query.
            if (StringUtils.isNoneEmpty(resId, gneResId)) {
                gneResIdMap.put(resId, gneResId);
            }
        });

        return gneResIdMap;
    }

    private static Map<String, String> constructGneNameMap(Map<String, String> gneResIdMap) {
        List<RssResource> supportGneAttrList = Lists.newArrayList(FixedNetworkElement.NAME,
            FixedNetworkElement.RES_ID);
        List<Map<String, Object>> gneList = FixedNetworkElementService.queryByResId(new HashSet<>(
            gneResIdMap.values()), supportGneAttrList);

        Map<String, String> gneMap = new HashMap<>();
        gneList.forEach(map -> {
            String resId = Objects.toString(map.get(FixedNetworkElement.RES_ID.getFieldName()), null);
            String name = Objects.toString(map.get(FixedNetworkElement.NAME.getFieldName()), null);
            // Keyed by gateway res id; a later record with the same id overwrites the earlier one.
            gneMap.put(resId, name);
        });

        LOGGER.info("[GNE] gneMap is {}", JsonUtil.toJson(gneList));

        Map<String, String> gneNameMap = new HashMap<>();
        // Joins the two maps, element res id to gateway res id to gateway name; for example,
        // element "1" with gateway "9" named "G" gives "1" mapped to "G".
        gneResIdMap.forEach((key, value) -> {gneNameMap.put(key, gneMap.get(value));});

        LOGGER.info("[GNE] gneNameMap is {}", JsonUtil.toJson(gneNameMap));

        return gneNameMap;
    }
}
