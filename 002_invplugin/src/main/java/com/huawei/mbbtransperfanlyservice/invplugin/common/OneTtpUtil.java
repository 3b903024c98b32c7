/*
 * Keeps the ONE segment of an FDN-style property in step with whether a network element actually
 * has a parent ONE. updateONEProperty is the entry point: for non-network-element types it strips
 * the property from every row. For network elements it looks up each element's parent ONE native
 * ID by resource ID, then either cuts the ONE= segment out with removeOne or splices one in with
 * getDsrcResId. Rows are changed in place, so the maps in the list must be mutable.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssQryUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 获取ONE实体工具类
 */
public final class OneTtpUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OneTtpUtil.class);

    /**
     * oneNativeID识别符的起始符
     */
    private static final String ONE_NATIVE_ID_START = "ONE=";

    private OneTtpUtil() {
    }

    /**
     * Drops only the first comma segment that starts with "ONE=", so "NE=5,ONE=2,S=1" becomes
     * "NE=5,S=1"; the remaining segments keep their order.
     */
    private static String removeOne(String ttpNativeId) {
        String[] array = ttpNativeId.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(array));
        String oneNativeId = "";
        for (String s : list) {
            if (s.startsWith(ONE_NATIVE_ID_START)) {
                oneNativeId = s;
                break;
            }
        }

        list.remove(oneNativeId);
        return StringUtils.join(list, ",");
    }

    // 替换One字段时，根据对象去对应更新one字段
    public static String getDsrcResId(String ttpNativeId, String refParentONENativeId) {
        // Takes the last segment of the parent ID that starts with "ONE=", or the whole parent ID
        // if none does, and inserts it as the second segment. For example, "NE=5,S=1" with
        // "X=1,ONE=2" gives "NE=5,ONE=2,S=1". A blank parent ID returns the input unchanged.
        if (StringUtils.isNotBlank(refParentONENativeId)) {
            String[] oneNativeIdArray = refParentONENativeId.split(",");
            String oneNativeId = refParentONENativeId;
            for (String nativeId: oneNativeIdArray) {
                if (nativeId.startsWith("ONE=")) {
                    oneNativeId = nativeId;
                }
            }

            String[] strs = ttpNativeId.split(",");
            List<String> list = new ArrayList<>(Arrays.asList(strs));
            list.add(1, oneNativeId);
            return StringUtils.join(list, ",");
        }

        return ttpNativeId;
    }

    public static void updateONEProperty(@NotNull InvResType triggleType, @NotNull String needAddOneProperty, List<Map<String, Object>> list) {
        // 只处理网元类型
        if (!triggleType.equals(RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            //移除fieldName对应的属性值
            removeONEPropertyValue(list, needAddOneProperty);
            return;
        }

        // 网元列表原始数据id列表
        List<String> neResIds = RssQryUtil.getDistinctValuesFromOrgiData(list, FixedNetworkElement.RES_ID.getRssField());

        // 查询出网元列表
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkElement.RES_ID, FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID);
        List<Map<String, Object>> otnNes = FixedNetworkElementService.queryByResId(Sets.newHashSet(neResIds), supportAttrList);
        // An empty query result is treated like a non-element type and removes the property from
        // every row.
        if (CollectionUtils.isEmpty(otnNes)) {
            //移除fieldName对应的属性值
            removeONEPropertyValue(list, needAddOneProperty);
            return;
        }

        // resId->nativeId映射
        Map<String, String> resId2NativeIdMap = new HashMap<>(CollectionUtils.size(otnNes));
        // A missing resource ID or parent ONE ID is stored as "", and a resource ID returned twice
        // keeps its last parent ID. A blank value later means the element has no ONE.
        otnNes.forEach(neMap -> {
            String s = resId2NativeIdMap.put(Objects.toString(neMap.get(FixedNetworkElement.RES_ID.getFieldName()), ""), Objects.toString(neMap.get(FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID.getFieldName()), ""));
        });

        //处理dsrcResId中的"ONE=",按照是否修改刷新数据
        list.forEach(data -> {
            // 根据resId查询所属ONE
            String neResId = RssInvUtil.getSingleStrValue(data, FixedNetworkElement.RES_ID.getRssField());
            // Rows whose resource ID the query did not return get null here, which is handled the
            // same way as a blank parent ID.
            String oneNativeId = resId2NativeIdMap.get(neResId);
            String fdnValue = RssInvUtil.getSingleStrValue(data, needAddOneProperty);
            if (StringUtils.isNotEmpty(fdnValue)) {
                //有"ONE="且ONE对象实体不存在，要去除"ONE="
                if (fdnValue.contains(ONE_NATIVE_ID_START) && StringUtils.isBlank(oneNativeId)) {
                    String updatedValue = removeOne(fdnValue);
                    data.put(needAddOneProperty, updatedValue);
                    LOGGER.warn("fdnValue changed,fdnValue = {},updatedValue = {}", fdnValue, updatedValue);
                } else if (!fdnValue.contains(ONE_NATIVE_ID_START) && StringUtils.isNotBlank(oneNativeId)) {
                    //没有"ONE="但是ONE对象实体存在，需要添加"ONE="
                    String updatedValue = getDsrcResId(fdnValue, oneNativeId);
                    data.put(needAddOneProperty, updatedValue);
                    LOGGER.warn("fdnValue changed,fdnValue = {},updatedValue = {}", fdnValue, updatedValue);
                } else {
                    LOGGER.warn("fdnValue not changed,fdnValue = {}", fdnValue);
                }
            }
        });
    }

    private static void removeONEPropertyValue(List<Map<String, Object>> list, String needAddONEProperty) {
        list.forEach(data -> {
            // Removes the key from each row map; rows that lack it are left as they are.
            data.entrySet().removeIf(entry -> entry.getKey().equals(needAddONEProperty));
        });

        LOGGER.warn("[Warn]remove property: {}", needAddONEProperty);
    }
}
