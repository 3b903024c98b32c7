/*
 * Copies area, display name, product, OS and product versions and IP address from vendor-sourced
 * anly_ne rows onto the Ethernet ports of those network elements. Ports point to their device by
 * resource instance ID rather than by common UUID, so the lookup takes two hops. First, the stored
 * NE records matching the rows' common UUIDs are queried for RES_INS_ID, and constructResInsIdMap
 * turns them into an ID-to-UUID map. Then ports are fetched by DEV_ID among those IDs, and each
 * port that leads back to an input row gets an update map passed to addUpdateData.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.EthernetPort;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * anly_ethernet_port模型辅助处理类
 */
public final class AnlyEthernetPortHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyEthernetPortHelper.class);

    private AnlyEthernetPortHelper() {
    }

    /**
     * 通过厂家来源的anly_ne关联anly_ethernet_port补充ne信息
     *
     * @param list 厂家来源的anly_ne数据
     * @param dstType 目标资源类型
     * @return 结果
     */
    public static List<Map<String, Object>> processEthernetPortByAnlyNe(List<Map<String, Object>> list,
        InvResType dstType) {
        LOGGER.info("enter processEthernetPortByAccAnlyNe.list size={}, dstType={}", list.size(), dstType);
        List<Map<String, Object>> updateDatas = new ArrayList<>();
        Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
        // idMapping keys are the input rows' common UUIDs, and they are the only IDs the first
        // query searches for.
        AnlyCommonHelper.addCommUuidMap(list, idMapping, NE.COMMON_UUID.getAnlyField());
        Map<String, Map<String, Object>> anlyNeMap = AnlyQueryUtils.queryByIds(CommonResType.NE.getResTypeName(),
            idMapping.keySet(),
            NE.COMMON_UUID.getFieldName(),
            Arrays.asList(NE.COMMON_UUID.getFieldName(), NE.RES_INS_ID.getFieldName()),
            300);
        LOGGER.info("anlyNeMap is {}.", JsonUtil.toJson(anlyNeMap));
        // As used below, its keys are resource instance IDs, matched against the ports' DEV_ID,
        // and its values are common UUIDs, looked up in idMapping.
        Map<String, String> resInsIdMap = AnlyCommonHelper.constructResInsIdMap(anlyNeMap);
        LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));
        // A port is fetched only if its DEV_ID is among the resolved resource instance IDs, so an
        // input NE with no stored anly_ne record adds nothing.
        Map<String, Map<String, Object>> ethnernetPortMap = AnlyQueryUtils.queryByIds(dstType.getResType(),
            resInsIdMap.keySet(),
            EthernetPort.DEV_ID.getFieldName(),
            Arrays.asList(EthernetPort.COMMON_UUID.getFieldName(),
                EthernetPort.DEV_ID.getFieldName()),
            300);
        for (Map.Entry<String, Map<String, Object>> entry : ethnernetPortMap.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            String devId = AnlyStringUtils.valueOf(entry.getValue().get(EthernetPort.DEV_ID.getFieldName()));
            // This reverses the second hop: a port with DEV_ID r1, where resInsIdMap holds r1 →
            // u1, is matched to the input row stored under u1. devUuid is null when DEV_ID has no
            // entry.
            String devUuid = resInsIdMap.get(devId);
            // The port is updated only when checkData accepts devUuid against idMapping.
            if (AnlyCommonHelper.checkData(idMapping, devUuid)) {
                Map<String, Object> neMap = idMapping.get(devUuid);
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.AREA1.getAnlyField(), EthernetPort.AREA1.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.AREA2.getAnlyField(), EthernetPort.AREA2.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.AREA3.getAnlyField(), EthernetPort.AREA3.getFieldName());
                // The NE's SHOW_NAME becomes the port's DEV_NAME and PRODUCT_NAME its
                // PRODUCT_TYPE; the other copied fields keep matching names.
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.SHOW_NAME.getAnlyField(), EthernetPort.DEV_NAME.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.PRODUCT_NAME.getAnlyField(), EthernetPort.PRODUCT_TYPE.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.OS_VERSION.getAnlyField(), EthernetPort.OS_VERSION.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.PRODUCT_VERSION.getAnlyField(), EthernetPort.PRODUCT_VERSION.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.IP_ADDRESS.getAnlyField(), EthernetPort.DEV_IP.getFieldName());
                AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
            }
        }
        LOGGER.info("exit processEthernetPortByAccAnlyNe.list size={}, dstType={}", updateDatas.size(), dstType);
        return updateDatas;
    }
}
