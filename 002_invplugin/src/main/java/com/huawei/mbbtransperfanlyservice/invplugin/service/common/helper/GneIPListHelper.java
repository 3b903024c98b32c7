/*
 * Fills each network element map's gateway IP list field with a comma-separated set of its gateway
 * elements' IP addresses. fillGneIPList first reads the gateway list embedded in each map and
 * collects by res id the elements that have none. getResIdIPListMap then queries the RSS for those
 * elements' referenced gateway ids, and constructResIdIPAddressMap resolves all those ids to IPs
 * in one further query. The results overwrite the first-pass value for those elements. IP order
 * within the string is not fixed, since the values pass through hash sets.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper;

import com.google.common.collect.Lists;
import com.huawei.baize.base.string.StringEscapeUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.common.CollectionUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求相关网元的关联头端网元列表对象的ip地址
 *
 */
public final class GneIPListHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(GneIPListHelper.class);

    private GneIPListHelper() {
    }

    /**
     * Writes in place; after the first pass every element has the field, holding an empty string
     * when no IP was found.
     */
    public static void fillGneIPList(List<Map<String, Object>> neList) {
        // 如果取出的对象中没有网关网元列表属性且网元Id存在则将该网元Id放到集合中，之后去资源接口里进行查询
        Set<String> resIdSet = new HashSet<>(neList.size());
        neList.forEach(ne -> {
            String neResId = Objects.toString(ne.get(FixedNetworkElement.RES_ID.getRssField()), null);
            Set<String> ipSet = new HashSet<>();
            // 1.判断网关网元列表对象有没有
            Object gneListObj = ne.get("RSS.GatewayNE");
            if (gneListObj == null) {
                if (StringUtils.isNotEmpty(neResId)) {
                    resIdSet.add(neResId);
                }
            } else {
                // Round-trips through JSON so any list-like object becomes a list of maps.
                List<Map<String, Object>> gneList = JsonUtil.fromJson(JsonUtil.toJson(gneListObj),
                        new ListMapTypeReference());
                // 2.网关网元列表为空且网元Id存在时放到集合中，否则取网关网元的ip地址
                if ((CollectionUtils.isEmpty(gneList)
                        || CollectionUtil.isEmptyListMap(gneList)) && StringUtils.isNotEmpty(neResId)) {
                    resIdSet.add(neResId);
                } else {
                    gneList.forEach(gne -> ipSet.add(
                            Objects.toString(gne.get("RSS.GatewayNE.ipAddress"), null)));
                    // Gateways without an IP add null via Objects.toString; removing it keeps only
                    // real addresses in the join.
                    ipSet.remove(null);
                }
            }
            // gneIPList设置为gne的IP地址
            ne.put(NE.GNE_IP_LIST.getAnlyField(), String.join(",", ipSet));
        });
        // resIdSet中的网元之后去资源接口里进行查询
        if (CollectionUtils.isEmpty(resIdSet)) {
            LOGGER.info("[GNE] no ne without gne ipList.");
            return;
        }
        LOGGER.info("[GNE] resIdSet is {}", JsonUtil.toJson(resIdSet));
        // 获取map 这里仅仅是没有网关网元的集合
        Map<String, String> resIdIPListMap = getResIdIPListMap(resIdSet);
        neList.forEach(ne -> {
            String neResId = Objects.toString(ne.get(FixedNetworkElement.RES_ID.getRssField()), null);
            // Queried elements that resolve to nothing keep the empty string from the first pass.
            if (resIdIPListMap.containsKey(neResId)) {
                ne.put(NE.GNE_IP_LIST.getAnlyField(), resIdIPListMap.get(neResId));
            }
        });
    }

    /**
     * Returns element res id to joined IP string for the queried elements, using two RSS queries:
     * one for the elements, then one for all their gateways at once.
     */
    private static Map<String, String> getResIdIPListMap(Set<String> resIdSet) {
        List<RssResource> supportAttrList = Lists.newArrayList(
                FixedNetworkElement.QX_REF_GATEWAY_NE_LIST, FixedNetworkElement.RES_ID);
        // 请求相关网元并解析关联头端网元列表
        List<Map<String, Object>> neList = FixedNetworkElementService.queryByResId(resIdSet,
                supportAttrList);
        LOGGER.info("[GNE] neList is {}", JsonUtil.toJson(neList));
        Map<String, List<String>> gneResIdMap = new HashMap<>(resIdSet.size());
        Set<String> gneResIdSet = new HashSet<>();
        neList.forEach(ne -> {
            String neResId = Objects.toString(ne.get(FixedNetworkElement.RES_ID.getFieldName()), null);
            String gneGatewayNeList = Objects.toString(
                    ne.get(FixedNetworkElement.QX_REF_GATEWAY_NE_LIST.getFieldName()), null);
            // 网元网关网元网元id和网关网元列表存在的时候
            if (StringUtils.isNoneEmpty(neResId, gneGatewayNeList)) {
                // The stored list is an escaped JSON string array of gateway res ids, unescaped
                // before parsing.
                List<String> gneResIdList = JsonUtil.jsonToList(
                        StringEscapeUtils.unescape(gneGatewayNeList), String.class);
                gneResIdMap.put(neResId, gneResIdList);
                gneResIdSet.addAll(gneResIdList);
            }
        });
        // With no gateway id on any element, the second query is skipped.
        if (CollectionUtils.isEmpty(gneResIdSet)) {
            LOGGER.info("[GNE] no ne has gne ipList.");
            return Collections.emptyMap();
        }
        // 获取每个网元的IP
        Map<String, String> resIdIPAddressMap = constructResIdIPAddressMap(gneResIdSet);
        Map<String, String> result = new HashMap<>(resIdIPAddressMap.size());
        gneResIdMap.forEach((neResId, gneResIdList) -> {
            // Unknown gateway ids map to null and are dropped, and duplicates collapse. Example:
            // ids [g1, g2, g1] with only g1 resolved to ipA give "ipA"; an element whose ids all
            // fail gets an empty string.
            Set<String> ipSet = gneResIdList.stream()
                    .map(resIdIPAddressMap::get)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());
            result.put(neResId, String.join(",", ipSet));
        });
        LOGGER.info("[GNE] resIdIPListMap is {}.", JsonUtil.toJson(result));
        return result;
    }

    /**
     * One query for all gateway ids; maps gateway res id to its IP, which may be null and is
     * filtered out by the caller.
     */
    private static Map<String, String> constructResIdIPAddressMap(Set<String> gneResIdSet) {
        List<RssResource> supportGneAttrList = Lists.newArrayList(FixedNetworkElement.IP_ADDRESS,
                FixedNetworkElement.RES_ID);
        List<Map<String, Object>> gneList = FixedNetworkElementService.queryByResId(gneResIdSet,
                supportGneAttrList);
        Map<String, String> gneMap = new HashMap<>(gneList.size());
        gneList.forEach(gne -> {
            String resId = Objects.toString(gne.get(FixedNetworkElement.RES_ID.getFieldName()), null);
            String ipAddress = Objects.toString(gne.get(FixedNetworkElement.IP_ADDRESS.getFieldName()),
                    null);
            gneMap.put(resId, ipAddress);
        });
        LOGGER.info("[GNE] gneMap is {}", JsonUtil.toJson(gneList));
        return gneMap;
    }
}
