/*
 * Sets subnet information on network element (anly_ne) records in two ways. The list overload
 * takes vendor-sourced subnet rows and resolves their common UUIDs to stored subnet resource
 * instance IDs. It then finds the NEs whose SUBNET_ID is one of those IDs and copies the subnet's
 * display name into SUBNET_NAME. The map overload takes child-to-parent subnet links and follows
 * each chain to its topmost subnet. It then rewrites SUBNET_ID and SUBNET_NAME on NEs in child
 * subnets to those of that top subnet. Both return the update rows gathered through addUpdateData.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.Subnet;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * anly_ne模型辅助处理类
 */
public final class AnlyNeHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyNeHelper.class);

    private AnlyNeHelper() {
    }

    /**
     * 通过anly_subnet补充anly_ne信息
     *
     * @param list 待处理的厂家来源数据
     * @param dstType 厂家来源数据映射的模型类
     * @return 结果
     */
    public static List<Map<String, Object>> processNeBySubnet(List<Map<String, Object>> list, InvResType dstType) {
        LOGGER.info("enter processNeBySubnet.list size={}, dstType={}", list.size(), dstType);
        List<Map<String, Object>> updateDatas = new ArrayList<>();
        Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
        // The input subnet rows are indexed by common UUID, so a stored subnet's UUID found
        // through resInsIdMap leads back to its input row.
        AnlyCommonHelper.addCommUuidMap(list, idMapping, NE.COMMON_UUID.getAnlyField());
        Map<String, Map<String, Object>> anlySubnetMap = AnlyQueryUtils.queryByIds(CommonResType.SUBNET.getResTypeName(),
            idMapping.keySet(),
            Subnet.COMMON_UUID.getFieldName(),
            Arrays.asList(NE.COMMON_UUID.getFieldName(),
                NE.RES_INS_ID.getFieldName()),
            300);
        LOGGER.info("anlySubnetMap is {}.", JsonUtil.toJson(anlySubnetMap));
        // As used below, keys are subnet resource instance IDs, matched against NE.SUBNET_ID, and
        // values are subnet common UUIDs, looked up in idMapping.
        Map<String, String> resInsIdMap = AnlyCommonHelper.constructResInsIdMap(anlySubnetMap);
        LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));
        Map<String, Map<String, Object>> neMap = AnlyQueryUtils.queryByIds(dstType.getResType(),
            resInsIdMap.keySet(),
            NE.SUBNET_ID.getFieldName(),
            Arrays.asList(NE.COMMON_UUID.getFieldName(),
                NE.SUBNET_ID.getFieldName()),
            300);
        for (Map.Entry<String, Map<String, Object>> entry : neMap.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            String subnetId = AnlyStringUtils.valueOf(entry.getValue().get(NE.SUBNET_ID.getFieldName()));
            // An NE whose SUBNET_ID r1 maps to UUID u1 takes its SUBNET_NAME from the input row
            // under u1. An unmapped SUBNET_ID gives null here, and the NE is updated only if
            // checkData accepts the value.
            String subnetUuid = resInsIdMap.get(subnetId);
            if (AnlyCommonHelper.checkData(idMapping, subnetUuid)) {
                Map<String, Object> subnetMap = idMapping.get(subnetUuid);
                // The source key is the anly field of Subnet.SHOW_NAME, because subnetMap here is
                // an input row and not a query result.
                AnlyCommonHelper.processInfo(dstType, map,
                    subnetMap, Subnet.SHOW_NAME.getAnlyField(), NE.SUBNET_NAME.getFieldName());
                AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
            }
        }
        LOGGER.info("exit processNeBySubnet.list size={}, dstType={}", updateDatas.size(), dstType);
        return updateDatas;
    }

    /**
     * 通过anly_subnet补充anly_ne信息
     *
     * @param resInsIdMap 子网资源实例ID到上级子网资源实例ID的映射
     * @param dstType 厂家来源数据映射的模型类
     * @return 结果
     */
    public static List<Map<String, Object>> processNeBySubnet(Map<String, String> resInsIdMap, InvResType dstType) {
        LOGGER.info("enter processNeBySubnet.resInsIdMap size={}, dstType={}", resInsIdMap.size(), dstType);
        LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));
        // Maps each child subnet to its topmost ancestor.
        Map<String, String> updateResInsIdMap = new HashMap<>();
        // 沿映射链找到最上层的子网
        resInsIdMap.forEach((key, value) -> {
            String valueTemp = value;
            // Walks up while the current parent is itself a child. With links A→B and B→C, both A
            // and B resolve to C, and C is not a key, so it gets no entry. The links must not form
            // a cycle such as A→B and B→A, or this loop never ends.
            while (resInsIdMap.containsKey(valueTemp)) {
                valueTemp = resInsIdMap.get(valueTemp);
            }
            updateResInsIdMap.put(key, valueTemp);
        });
        LOGGER.info("updateResInsIdMap is {}.", JsonUtil.toJson(updateResInsIdMap));
        // Only the top subnets are fetched, with UUID, resource instance ID and display name; the
        // HashSet drops repeats when many children share one top.
        Map<String, Map<String, Object>> subnetMap = AnlyQueryUtils.queryByIds(CommonResType.SUBNET.getResTypeName(),
            new HashSet<>(updateResInsIdMap.values()), Subnet.RES_INS_ID.getFieldName(),
            Arrays.asList(Subnet.COMMON_UUID.getFieldName(), Subnet.RES_INS_ID.getFieldName(),
                Subnet.SHOW_NAME.getFieldName()), 300);
        LOGGER.info("subnetMap is {}.", JsonUtil.toJson(subnetMap));
        // NEs are fetched only by child subnet IDs, the keys. An NE sitting directly in a top
        // subnet that is not itself a key is left unchanged.
        Map<String, Map<String, Object>> neMap = AnlyQueryUtils.queryByIds(dstType.getResType(),
            updateResInsIdMap.keySet(),
            NE.SUBNET_ID.getFieldName(), Arrays.asList(NE.COMMON_UUID.getFieldName(), NE.SUBNET_ID.getFieldName()),
            300);
        LOGGER.info("neMap is {}.", JsonUtil.toJson(neMap));
        List<Map<String, Object>> updateDatas = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : neMap.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            String subnetId = AnlyStringUtils.valueOf(entry.getValue().get(NE.SUBNET_ID.getFieldName()));
            String targetSubnetId = updateResInsIdMap.get(subnetId);
            // For an NE in subnet A with A→B→C, targetSubnetId is C, and the NE is updated only if
            // checkData accepts C against the fetched top subnets.
            if (AnlyCommonHelper.checkData(subnetMap, targetSubnetId)) {
                Map<String, Object> targetSubnetMap = subnetMap.get(targetSubnetId);
                // subnetMap entries are query results, so their keys are read with getFieldName
                // rather than getAnlyField; the NE gets both the top subnet's resource instance ID
                // and its name.
                AnlyCommonHelper.processInfo(dstType, map, targetSubnetMap, Subnet.RES_INS_ID.getFieldName(),
                    NE.SUBNET_ID.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, targetSubnetMap, Subnet.SHOW_NAME.getFieldName(),
                    NE.SUBNET_NAME.getFieldName());
                AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
            }
        }
        LOGGER.info("exit processNeBySubnet.list size={}, dstType={}", updateDatas.size(), dstType);
        LOGGER.info("updateDatas is {}.", JsonUtil.toJson(updateDatas));
        return updateDatas;
    }
}
