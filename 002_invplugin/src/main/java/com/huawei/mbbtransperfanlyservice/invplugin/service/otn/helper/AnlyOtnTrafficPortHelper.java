/*
 * Copies area and device-name fields from OTN NE rows onto the traffic-port records of the
 * requested type and returns them as update rows. Input NEs are indexed by common uuid, and their
 * stored records are queried to get res ins ids. Ports are then queried by DEV_ID against those
 * ids. Each port's DEV_ID is mapped back through resInsIdMap to the uuid of the input NE it
 * belongs to.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNNE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNTrafficPort;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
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

public final class AnlyOtnTrafficPortHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyOtnTrafficPortHelper.class);
    
    private AnlyOtnTrafficPortHelper() {}
    
    /**
     * 通过ANLY_OTN_NE对象得到其OTN TRAFFIC PORT对象的区域信息和设备名称
     * 
     * @param list ANLY_OTN_NE列表
     * @param dstType InvResType
     * @return ANLY_OTN_TRAFFIC_PORT list
     */
    public static List<Map<String, Object>> processTrafficPortByAnlyOtnNe(List<Map<String, Object>> list,
        InvResType dstType) {
        LOGGER.info("enter processTrafficPortByAnlyOtnNe.list size={}, dstType={}", list.size(), dstType);
        List<Map<String, Object>> updateDatas = new ArrayList<>();
        // Keyed by each input NE's COMMON_UUID; later steps use it to find the source row for a
        // port.
        Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
        AnlyCommonHelper.addCommUuidMap(list, idMapping, OTNNE.COMMON_UUID.getAnlyField());
        Map<String, Map<String, Object>> anlyOtnNeMap =
            AnlyQueryUtils.queryByIds(OtnResType.OTN_NE.getResTypeName(), idMapping.keySet(), OTNNE.COMMON_UUID.getFieldName(), Arrays.asList(OTNNE.COMMON_UUID.getFieldName(), OTNNE.RES_INS_ID.getFieldName()), 300);
        LOGGER.info("anlyOtnNeMap is {}.", JsonUtil.toJson(anlyOtnNeMap));
        // Used below as res ins id to uuid: its keys drive the port query, and its values are
        // looked up in idMapping.
        Map<String, String> resInsIdMap = AnlyCommonHelper.constructResInsIdMap(anlyOtnNeMap);
        LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));
        // Only DEV_ID and COMMON_UUID are fetched, so each port entry is matched to its NE solely
        // by DEV_ID.
        Map<String, Map<String, Object>> otnTrafficPortMap = AnlyQueryUtils.queryByIds(dstType.getResType(), resInsIdMap.keySet(), OTNTrafficPort.DEV_ID.getFieldName(), Arrays.asList(OTNTrafficPort.COMMON_UUID.getFieldName(), OTNTrafficPort.DEV_ID.getFieldName()), 300);
        for (Map.Entry<String, Map<String, Object>> entry : otnTrafficPortMap.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            String devId = AnlyStringUtils.valueOf(entry.getValue().get(OTNTrafficPort.DEV_ID.getFieldName()));
            // A DEV_ID with no entry gives a null devUuid. The port is then written only if
            // AnlyCommonHelper.checkData accepts that value.
            String devUuid = resInsIdMap.get(devId);
            if (AnlyCommonHelper.checkData(idMapping, devUuid)) {
                Map<String, Object> neMap = idMapping.get(devUuid);
                // 填充区域信息
                AnlyCommonHelper.processInfo(dstType, map, neMap, OTNNE.AREA1.getAnlyField(), OTNTrafficPort.AREA1.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, OTNNE.AREA2.getAnlyField(), OTNTrafficPort.AREA2.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, OTNNE.AREA3.getAnlyField(), OTNTrafficPort.AREA3.getFieldName());
                // 填充设备名称
                AnlyCommonHelper.processInfo(dstType, map, neMap, OTNNE.SHOW_NAME.getAnlyField(), OTNTrafficPort.DEV_NAME.getFieldName());
                // A fresh map is filled for each port, so updates never share field maps.
                AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
            }
        }
        LOGGER.info("exit processTrafficPortByAnlyOtnNe.list size={}, dstType={}", updateDatas.size(), dstType);
        return updateDatas;
    }
}
