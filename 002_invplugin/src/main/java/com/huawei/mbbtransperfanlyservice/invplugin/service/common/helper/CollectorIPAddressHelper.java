/*
 * Sets the collect IP address of network elements whose master gateway is flagged as Xbar by
 * copying each element's gateway IP list into it. fillCollectIPAddress first maps every element to
 * its master gateway id. It takes the id from the element map and queries the RSS for elements
 * that lack it. It then queries all elements under those gateways in one call to flag each
 * gateway, and finally writes the field into the maps in place. The gateway IP list field is only
 * read here, so it must already be on each map, as GneIPListHelper.fillGneIPList writes it;
 * otherwise null is copied.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper;

import com.google.common.collect.Lists;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Arrays;
import java.util.Collections;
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
 * 请求相关gne采集IP地址并将其赋给collectIPAddress
 *
 */
public final class CollectorIPAddressHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(CollectorIPAddressHelper.class);

    /**
     * Product names and frame types (an English and a Chinese label) that mark an element as Xbar;
     * isXbarNe needs an exact, case-sensitive match in both lists.
     */
    private static final List<String> XBAR_PRODUCT_NAME_LIST = Collections.unmodifiableList(
            Arrays.asList("Optix OSN 9800 U16", "Optix OSN 9800 U32", "Optix OSN 9800 U64",
                    "Optix OSN 9600 U16", "Optix OSN 9600 U32", "Optix OSN 9600 U64"));

    private static final List<String> XBAR_FRAME_TYPE_LIST = Collections.unmodifiableList(
            Arrays.asList("Standard Subrack", "标准子架"));

    private CollectorIPAddressHelper() {
    }

    /**
     * Mutates the given maps: only elements whose gateway flag is TRUE get the field; a false
     * flag, a null flag (no element returned under that gateway) or an unmapped element leaves the
     * map untouched.
     */
    public static void fillCollectIPAddress(List<Map<String, Object>> neList) {
        // 获取所有网元的主所属网关资源id
        Map<String, String> resIdMasterGatewayMap = getAllMasterGateway(neList);
        Map<String, Boolean> neXbarSubnetMap = getNEXbarSubnetMap(resIdMasterGatewayMap);
        // Empty when no gateway was resolved, so no element can qualify.
        if (MapUtils.isEmpty(neXbarSubnetMap)) {
            return;
        }
        neList.forEach(ne -> {
            String neResId = Objects.toString(ne.get(FixedNetworkElement.RES_ID.getRssField()), null);
            if (StringUtils.isNotEmpty(neResId) && neXbarSubnetMap.containsKey(neResId) && Boolean.TRUE.equals(
                    neXbarSubnetMap.get(neResId))) {
                String gneIPList = Objects.toString(ne.get(NE.GNE_IP_LIST.getAnlyField()), null);
                ne.put(NE.COLLECT_IP_ADDRESS.getAnlyField(), gneIPList);
            }
        });
    }

    /**
     * Builds element res id to master gateway res id. In-memory maps are read with the RSS field
     * key (getRssField), while RSS query results are read with getFieldName, so the two lookups
     * are not interchangeable.
     */
    private static Map<String, String> getAllMasterGateway(List<Map<String, Object>> neList) {
        // 先从已赋值过gne列表属性的对象中取出主所属网关资源id
        Map<String, String> resIdMasterGatewayMap = new HashMap<>(neList.size());
        Set<String> neWithoutMasterGateway = new HashSet<>();
        neList.forEach(ne -> {
            String gneResId = Objects.toString(
                    ne.get(FixedNetworkElement.QX_MASTER_GATEWAY.getRssField()), null);
            String neResId = Objects.toString(ne.get(FixedNetworkElement.RES_ID.getRssField()), null);
            // Both ids must be non-blank; every other element, including one with a blank id, goes
            // to the set looked up in the RSS.
            if (StringUtils.isNoneBlank(neResId, gneResId)) {
                resIdMasterGatewayMap.put(neResId, gneResId);
            } else {
                neWithoutMasterGateway.add(neResId);
            }
        });
        // 没有取到去rss中取一次,再没有就不设置了
        if (CollectionUtils.isNotEmpty(neWithoutMasterGateway)) {
            // Only the missing elements are queried; elements the RSS also lacks stay out of the
            // map and are skipped by fillCollectIPAddress.
            fillMasterGatewayFromRSS(neWithoutMasterGateway, resIdMasterGatewayMap);
        }
        LOGGER.info("[GNE] resIdMasterGatewayMap is {}.", JsonUtil.toJson(resIdMasterGatewayMap));
        return resIdMasterGatewayMap;
    }

    // 去rss中取
    private static void fillMasterGatewayFromRSS(Set<String> neWithoutMasterGateway,
            Map<String, String> resIdMasterGatewayMap) {
        // Only gateway and id are requested, the minimum needed to pair them.
        List<RssResource> supportGneAttrList = Lists.newArrayList(FixedNetworkElement.QX_MASTER_GATEWAY,
                FixedNetworkElement.RES_ID);
        List<Map<String, Object>> gneList = FixedNetworkElementService.queryByResId(
                neWithoutMasterGateway, supportGneAttrList);
        gneList.forEach(gne -> {
            String gneResId = Objects.toString(
                    gne.get(FixedNetworkElement.QX_MASTER_GATEWAY.getFieldName()), null);
            String neResId = Objects.toString(
                    gne.get(FixedNetworkElement.RES_ID.getFieldName()), null);
            if (StringUtils.isNoneBlank(gneResId, neResId)) {
                resIdMasterGatewayMap.put(neResId, gneResId);
            }
        });
    }

    /**
     * Returns element res id to a flag for its gateway; the flag is null when the query returned
     * no element under that gateway.
     */
    private static Map<String, Boolean> getNEXbarSubnetMap(Map<String, String> resIdMasterGatewayMap) {
        // 请求相关网元, 获取产品名称, 所在的子架类型, 主所属网关资源id和资源id
        List<RssResource> supportNeAttrList = Lists.newArrayList(FixedNetworkElement.PRODUCT_NAME,
                FixedNetworkElement.FRAME_TYPE,
                FixedNetworkElement.QX_MASTER_GATEWAY,
                FixedNetworkElement.RES_ID);
        Map<String, Object> filterMap = new HashMap<>();
        // All distinct gateway ids go into one filter, so a single query covers every gateway.
        filterMap.put(FixedNetworkElement.QX_MASTER_GATEWAY.getFieldName(),
                new HashSet<>(resIdMasterGatewayMap.values()));
        List<Map<String, Object>> neList = FixedNetworkElementService.query(filterMap,
                supportNeAttrList);
        Map<String, Boolean> gneXbarMap = new HashMap<>();

        neList.forEach(ne -> {
            String productName = Objects.toString(
                    ne.get(FixedNetworkElement.PRODUCT_NAME.getFieldName()), null);
            String frameType = Objects.toString(ne.get(FixedNetworkElement.FRAME_TYPE.getFieldName()),
                    null);
            String gneResId = Objects.toString(
                    ne.get(FixedNetworkElement.QX_MASTER_GATEWAY.getFieldName()), null);
            // A gateway stays true only if the first element seen under it is Xbar and no other
            // element follows. Any later element, Xbar or not, takes the else branch because the
            // key already exists, and sets false. Example: gateway G whose only element is X1
            // (Optix OSN 9800 U32, Standard Subrack) gives true; a second element X2 under G turns
            // it false.
            if (isXbarNe(productName, frameType) && !gneXbarMap.containsKey(gneResId)) {
                gneXbarMap.put(gneResId, true);
            } else {
                gneXbarMap.put(gneResId, false);
            }
        });

        LOGGER.info("[GNE] gneXbarMap is {}.", JsonUtil.toJson(gneXbarMap));
        Map<String, Boolean> result = new HashMap<>();
        // Fans each gateway's flag back out to every element that has that gateway.
        resIdMasterGatewayMap.forEach((k, v) -> result.put(k, gneXbarMap.get(v)));
        LOGGER.info("[GNE] resIdMasterGatewayMap is {}.", JsonUtil.toJson(resIdMasterGatewayMap));
        return result;
    }

    private static boolean isXbarNe(String productName, String frameType) {
        // A missing product name or frame type never counts as Xbar.
        if (StringUtils.isAnyBlank(productName, frameType)) {
            return false;
        }
        return XBAR_PRODUCT_NAME_LIST.contains(productName)
                && XBAR_FRAME_TYPE_LIST.contains(frameType);
    }
}
