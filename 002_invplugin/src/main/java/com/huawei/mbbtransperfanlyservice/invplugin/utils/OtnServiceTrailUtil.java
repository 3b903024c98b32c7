/*
 * Resolves display names for the source or sink ports of a service, and sorts an SDH trail's
 * server references into ODU and fiber-link lists. getSourceOrSinkName picks the RSS type and
 * match field from the service type and loads the ports. getServiceSSNameByRss then makes two
 * further queries: one for the ports' network elements, one for those elements' parents.
 * getSouOrSinNameByPort prefixes each port name with the names found. setSdhToOtherResource reads
 * four JSON-array fields of an SDH trail row and merges each of them into the given bean through
 * mergeToResource.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.ServiceAccessPoint;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.SDHTrailRelationInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RssResourceQueryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;

public final class OtnServiceTrailUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OtnServiceTrailUtil.class);

    private OtnServiceTrailUtil() {

    }

    /**
     * 根据服务类型查询源宿端口名称
     *
     * @param resMaps 比如outputPortRefMap
     * @param resType 服务类型
     * @return 数据
     */
    public static Map<String, String> getSourceOrSinkName(Map<String, String> resMaps, String resType) {
        // Empty or null input returns an empty map without querying RSS.
        if (MapUtils.isEmpty(resMaps)) {
            return new HashMap<>();
        }
        Map<String, Map<String, Object>> portMaps;
        // Only the values are used as query keys; the keys of resMaps play no part, and duplicate
        // values are queried once.
        Set<String> sourceList = new HashSet<>(resMaps.values());
        // PWE3Trail matches service access points on their bound LTP native id, and NativeEthTrail
        // matches them on resource id. Any other type, null included, matches fixed network LTPs
        // on resource id.
        if ("PWE3Trail".equals(resType)) {
            List<RssResource> rssProperties = Lists.newArrayList(ServiceAccessPoint.REF_BINDING_LTP_NATIVE_ID,
                ServiceAccessPoint.NAME, ServiceAccessPoint.NE_NATIVE_ID);
            portMaps = RssResourceQueryService.qryRssInvToMap(RssResType.SERVICE_ACCESS_POINT,
                ServiceAccessPoint.REF_BINDING_LTP_NATIVE_ID, sourceList, rssProperties);
        } else if ("NativeEthTrail".equals(resType)) {
            List<RssResource> rssProperties = Lists.newArrayList(ServiceAccessPoint.RES_ID, ServiceAccessPoint.NAME,
                ServiceAccessPoint.NE_NATIVE_ID);
            portMaps = RssResourceQueryService.qryRssInvToMap(RssResType.SERVICE_ACCESS_POINT,
                ServiceAccessPoint.RES_ID, sourceList, rssProperties);
        } else {
            List<RssResource> rssProperties = Lists.newArrayList(FixedNetworkLTP.RES_ID, FixedNetworkLTP.NAME,
                FixedNetworkLTP.NE_NATIVE_ID);
            portMaps = RssResourceQueryService.qryRssInvToMap(RssResType.FIXED_NETWORK_LTP, FixedNetworkLTP.RES_ID,
                sourceList, rssProperties);
        }
        return getServiceSSNameByRss(portMaps, resType);
    }

    /**
     * 通过端口数据获取服务起点或终点数据
     *
     * @param portMaps 数据
     * @param resType 服务subType
     * @return 服务起点或终点数据
     */
    private static Map<String, String> getServiceSSNameByRss(Map<String, Map<String, Object>> portMaps, String resType) {
        // Collects the distinct non-empty NE native ids of the ports. A port without one still
        // gets a name later, just without any prefix.
        Set<String> neNativeIds = new HashSet<>(portMaps.size());
        portMaps.forEach((key, value) -> {
            String neNativeId = Objects.toString(value.get(FixedNetworkLTP.NE_NATIVE_ID.getFieldName()), "");
            if (Strings.isEmpty(neNativeId)) {
                return;
            }
            neNativeIds.add(neNativeId);
        });
        List<RssResource> rssProperties = Lists.newArrayList(FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID,
            FixedNetworkElement.NAME, FixedNetworkElement.NATIVE_ID);
        Map<String, Map<String, Object>> neMaps =
            RssResourceQueryService.qryRssInvToMap(RssResType.FIXED_NETWORK_ELEMENT, FixedNetworkElement.NATIVE_ID,
                neNativeIds, rssProperties);
        Set<String> oneNativeIds = new HashSet<>(neMaps.size());
        neMaps.forEach((key, value) -> {
            String fdnOfONE = Objects.toString(value.get(FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID.getFieldName()), "");
            // Only parent references that are non-blank and contain the substring "ONE" go into
            // the second lookup. Other elements get no parent prefix.
            if (Strings.isNotBlank(fdnOfONE) && fdnOfONE.contains("ONE")) {
                oneNativeIds.add(fdnOfONE);
            }
        });
        Map<String, Map<String, Object>> oneMaps =
            RssResourceQueryService.qryRssInvToMap(RssResType.FIXED_NETWORK_ELEMENT, FixedNetworkElement.NATIVE_ID,
                oneNativeIds, rssProperties);
        return getSouOrSinNameByPort(portMaps, resType, neMaps, oneMaps);
    }

    private static Map<String, String> getSouOrSinNameByPort(Map<String, Map<String, Object>> portMaps, String resType,
        Map<String, Map<String, Object>> neMaps, Map<String, Map<String, Object>> oneMaps) {
        Map<String, String> sourceMap = new HashMap<>();
        portMaps.forEach((key, port) -> {
            // The result key is the bound LTP native id for PWE3Trail and the port's resource id
            // otherwise. Rows without that key are logged and skipped.
            String uuid = "PWE3Trail".equals(resType) ?
                Objects.toString(port.get(ServiceAccessPoint.REF_BINDING_LTP_NATIVE_ID.getFieldName()), "") :
                Objects.toString(port.get(FixedNetworkLTP.RES_ID.getFieldName()), "");
            if (Strings.isEmpty(uuid)) {
                LOGGER.error("nativeId of ServiceAccessPoint is null or resId of FixedNetworkLTP is null, "
                    + "resType is {}", resType);
                return;
            }
            String portName = Objects.toString(port.get(FixedNetworkLTP.NAME.getFieldName()), "");
            String neNativeId = Objects.toString(port.get(FixedNetworkLTP.NE_NATIVE_ID.getFieldName()), "");
            // Example: port "P1" on an element named "NE-A" whose parent is named "X" becomes
            // "X-NE-A-P1". A blank element or parent name leaves that part off, and the parent
            // prefix is tried only when the element itself was found.
            if (Strings.isNotBlank(neNativeId) && neMaps.containsKey(neNativeId)) {
                String neName = Objects.toString(neMaps.get(neNativeId).get(FixedNetworkElement.NAME.getFieldName()), "");
                portName = Strings.isNotBlank(neName) ? neName + "-" + portName : portName;
                String refParentNativeId =
                    Objects.toString(neMaps.get(neNativeId).get(FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID.getFieldName()),
                        "");
                if (Strings.isNotBlank(refParentNativeId) && oneMaps.containsKey(refParentNativeId)) {
                    String oneName =
                        Objects.toString(oneMaps.get(refParentNativeId).get(FixedNetworkElement.NAME.getFieldName()),
                            "");
                    portName = Strings.isNotBlank(oneName) ? oneName + "-" + portName : portName;
                }
            }
            // Two rows with the same key overwrite each other, so the later row's name is kept.
            sourceMap.put(uuid, portName);
        });
        return sourceMap;
    }

    public static void setSdhToOtherResource(String resId, Map<String, Object> sdhtrail, SDHTrailRelationInfo sdhBean) {
        // The null default makes a missing field yield null, which mergeToResource treats as
        // nothing to merge.
        String refPWorkServerNativeIdList =
            Objects.toString(sdhtrail.get("refPWorkServerNativeIdList"), null);
        // All four lists merge under the same resId, so the working and protection references of
        // both directions end up in the same two lists.
        mergeToResource(resId, refPWorkServerNativeIdList, sdhBean);
        String refPProtectServerNativeIdList =
            Objects.toString(sdhtrail.get("refPProtectServerNativeIdList"), null);
        mergeToResource(resId, refPProtectServerNativeIdList, sdhBean);
        String refOpWorkServerNativeIdList =
            Objects.toString(sdhtrail.get("refOpWorkServerNativeIdList"), null);
        mergeToResource(resId, refOpWorkServerNativeIdList, sdhBean);
        String refOpProtectServerNativeIdList =
            Objects.toString(sdhtrail.get("refOpProtectServerNativeIdList"), null);
        mergeToResource(resId, refOpProtectServerNativeIdList, sdhBean);
    }

    private static void mergeToResource(String resId, String serviceList, SDHTrailRelationInfo sdhBean) {
        if (StringUtils.isEmpty(serviceList)) {
            return;
        }
        // A blank string or an empty JSON array adds nothing.
        JSONArray array = JSONArray.parseArray(serviceList);
        if (CollectionUtils.isEmpty(array)) {
            return;
        }
        // Re-parses the array as strings so each element can be tested by prefix.
        List<String> list = JSONObject.parseArray(array.toJSONString(), String.class);
        // Example: ["ODUTRAIL=5", "F1", "X=2"] puts "ODUTRAIL=5" in the ODU list and "F1" in the
        // fiber list, and only logs "X=2". The ODU prefix test runs first, so such ids never reach
        // the fiber test.
        for (String nativeId : list) {
            // 获得ODUTrail关系
            if (nativeId.startsWith("ODUTRAIL=")) {
                Map<String, List<String>> sdhToODU = sdhBean.getSdhToOdukMap();
                // The list is created on first use, and the contains check keeps it free of
                // duplicates across all four fields and across repeated calls.
                if (!sdhToODU.containsKey(resId)) {
                    sdhToODU.put(resId, new ArrayList<>());
                }
                if (!sdhToODU.get(resId).contains(nativeId)) {
                    sdhToODU.get(resId).add(nativeId);
                }
                continue;
            }

            // 获得FiberLink关系
            if (!nativeId.contains("=")) {
                Map<String, List<String>> sdhToFiber = sdhBean.getSdhToFiberMap();
                if (!sdhToFiber.containsKey(resId)) {
                    sdhToFiber.put(resId, new ArrayList<>());
                }
                if (!sdhToFiber.get(resId).contains(nativeId)) {
                    sdhToFiber.get(resId).add(nativeId);
                }
                continue;
            }
            // 其他类型资源关系，仅记录日志
            LOGGER.info("sdhtrail collect other resource!");
        }
    }
}
