/*
 * Reads inventory query results shaped as resource ID to property name to value list. getExistInvs
 * merges added inventory data and relation data into one new map. getSingleInv picks one resource
 * entry, trying each '&'-separated part of a key in turn, and the property getters read values
 * from that entry. Null inputs raise ServiceException, while missing keys give null.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.data.inventory.InvQueryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InvQueryDataUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InvQueryDataUtil.class);

    private InvQueryDataUtil() {
    }

    //获取库存信息对象
    public static Map<String, Map<String, List<String>>> getExistInvs(InvQueryData invQueryData) throws ServiceException {
        if (invQueryData == null) {
            LOGGER.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid invData");
        }

        Map<String, Map<String, List<String>>> invDatas = new HashMap<>();
        // Added data is merged first, so for a shared resource ID its value lists win over
        // relation data with the same property name.
        if (invQueryData.getInvAddedData() != null) {
            invsMerge(invDatas, invQueryData.getInvAddedData());
        }

        if (invQueryData.getRelData() != null) {
            invsMerge(invDatas, invQueryData.getRelData());
        }
        return invDatas;
    }

    /**
     * The first argument is the target and the second the source. Null inner maps are skipped. A
     * new ID gets the source's inner map inserted as is, not copied, so later merges add entries
     * into that same map.
     */
    private static void invsMerge(Map<String, Map<String, List<String>>> invQueryData, Map<String, Map<String, List<String>>> invDatas) {
        for (Map.Entry<String, Map<String, List<String>>> invs : invDatas.entrySet()) {
            Map<String, List<String>> inv = invs.getValue();
            if (inv == null) {
                continue;
            }

            if (invQueryData.containsKey(invs.getKey())) {
                Map<String, List<String>> existInv = invQueryData.get(invs.getKey());
                for (Map.Entry<String, List<String>> invItem : inv.entrySet()) {
                    if (!existInv.containsKey(invItem.getKey())) {
                        existInv.put(invItem.getKey(), invItem.getValue());
                    }
                }
            } else {
                invQueryData.put(invs.getKey(), inv);
            }
        }
    }

    //可能存在uuid合并，尝试uuid被分割
    public static Map<String, List<String>> getSingleInv(Map<String, Map<String, List<String>>> invDatas, String key) throws ServiceException {
        if (invDatas == null || key == null) {
            LOGGER.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid invData");
        }
        // Example: key "a&b" with only b present returns b's map. A key without '&' is a single
        // lookup, and no match returns null.
        String[] keySplit = key.split("&");
        for (String value : keySplit) {
            if (invDatas.containsKey(value)) {
                return invDatas.get(value);
            }
        }
        return null;
    }

    // 获取属性值列表
    public static List<String> getMultiProperty(Map<String, List<String>> singleInv, String key) throws ServiceException {
        if (singleInv == null) {
            LOGGER.error("[ERROR]: invalid invData");
            throw new ServiceException("invalid singleInv");
        }
        if (singleInv.containsKey(key)) {
            return singleInv.get(key);
        }
        return null;
    }

    /**
     * 获取第一个属性值
     */
    public static String getSingleProperty(Map<String, List<String>> singleInv, String key) throws ServiceException {
        List<String> propertys = getMultiProperty(singleInv, key);
        // An absent property and an empty value list both give null; otherwise the first value is
        // returned.
        if (propertys != null && !propertys.isEmpty()) {
            return propertys.get(0);
        }
        return null;
    }
}
