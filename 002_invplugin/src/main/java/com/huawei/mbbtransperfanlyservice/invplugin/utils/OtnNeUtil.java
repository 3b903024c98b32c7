/*
 * Maps OTN network elements to whether they support subhealth, keyed either by physical id or by
 * RSS resource id. The list overload asks SubhealthHelper about physical ids and reduces each
 * answer to a boolean. The set overload first queries RSS for each element's resource id and
 * physical id through qryOtnNeMap. It then calls the list overload with those physical ids and
 * maps each answer back onto its resource id.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.SubhealthHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model.PortInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class OtnNeUtil {
    private OtnNeUtil() {

    }

    /**
     * 查询OTN网元是否支持亚健康
     *
     * @param nePhyIdList OTN网元物理ID列表
     * @return nePhyId与是否支持亚健康的map
     */
    public static Map<String, Boolean> getSupportSubHealth(List<String> nePhyIdList) {
        // 查询OTN网元支持亚健康信息
        Map<String, PortInfo> supportSubHealthMap = SubhealthHelper.handleOtnNeSubHealthIsSupport(nePhyIdList);

        // 转换为nePhyId与是否支持亚健康的map
        Map<String, Boolean> result = new HashMap<>(MapUtils.size(supportSubHealthMap));
        // Only the exact string "1" from getSupportSubhealth counts as true; any other value, null
        // included, gives false. Ids the helper returns no entry for get no key here at all.
        supportSubHealthMap.forEach(
            (nePhyId, portInfo) -> result.put(nePhyId, "1".equals(portInfo.getSupportSubhealth())));
        return result;
    }

    /**
     * 查询OTN网元资源实例是否支持亚健康
     *
     * @param otnNeResIdSet OTN网元资源实例ID集合
     * @return resId与是否支持亚健康的map
     */
    public static Map<String, Boolean> getSupportSubHealth(Set<String> otnNeResIdSet) {
        Map<String, String> resIdKeyPhyIdValueMap = qryOtnNeMap(otnNeResIdSet);
        Map<String, Boolean> otnSupportSubHealthMap =
            OtnNeUtil.getSupportSubHealth(Lists.newArrayList(resIdKeyPhyIdValueMap.values()));

        Map<String, Boolean> result = new HashMap<>(MapUtils.size(resIdKeyPhyIdValueMap));
        // A resource id whose physical id got no answer from the list overload maps to null rather
        // than false, because get returns null for a missing key.
        resIdKeyPhyIdValueMap.forEach((resId, phyId) -> result.put(resId, otnSupportSubHealthMap.get(phyId)));
        return result;
    }

    private static Map<String, String> qryOtnNeMap(Set<String> otnNeResIdSet) {
        // 查询RSS中的OTN网元，获取ID
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkElement.RES_ID, FixedNetworkElement.NATIVE_ID,
            FixedNetworkElement.QX_PHYSICAL_ID);
        List<Map<String, Object>> otnNes = FixedNetworkElementService.queryByResId(otnNeResIdSet, supportAttrList);

        // resId与phyId的对应关系
        Map<String, String> result = new HashMap<>();
        // Rows whose physical id or resource id is missing or empty are skipped, so those resource
        // ids are absent here and from the caller's result. If two rows share a resource id, the
        // later row's physical id wins.
        otnNes.forEach(otnNe -> {
            String phyId = Objects.toString(otnNe.get(FixedNetworkElement.QX_PHYSICAL_ID.getFieldName()), "");
            String resId = Objects.toString(otnNe.get(FixedNetworkElement.RES_ID.getFieldName()), "");
            if (StringUtils.isNotEmpty(phyId) && StringUtils.isNotEmpty(resId)) {
                result.put(resId, phyId);
            }
        });
        return result;
    }
}
