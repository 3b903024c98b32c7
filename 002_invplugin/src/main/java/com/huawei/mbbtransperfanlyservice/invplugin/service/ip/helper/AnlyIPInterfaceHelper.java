/*
 * Given a batch of NE records, finds the IP interfaces that belong to those NEs and builds one
 * update row for each, carrying NE attributes copied onto the interface. The NE list is first
 * indexed by its common UUID. Those keys are used to query IP interfaces by DEV_UUID, and each
 * interface is joined back to its NE through its DEV_UUID value. The class holds only that static
 * method, and its constructor is private.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.ip.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ipran.IPInterface;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理对象信息及id关系
 *
 */
public final class AnlyIPInterfaceHelper {
    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyIPInterfaceHelper.class);

    private AnlyIPInterfaceHelper() {
    }

    /**
     * 处理LTP
     *
     * @param list    网元对象
     * @param dstType invRestype
     * @return List<Map < String, Object>>
     */
    public static List<Map<String, Object>> processLTPByAnlyNe(List<Map<String, Object>> list,
                                                               InvResType dstType) {
        LOGGER.info("enter processLTPByAnlyNe.list size={}, dstType={}", list.size(), dstType);
        List<Map<String, Object>> updateDatas = new ArrayList<>();
        // Sized to the NE count. After addCommUuidMap it serves both as the id set for the query
        // and as the table that joins interfaces back to NEs.
        Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
        AnlyCommonHelper.addCommUuidMap(list, idMapping, NE.COMMON_UUID.getAnlyField());
        // Interfaces are looked up by DEV_UUID against the NE keys, and only their common UUID,
        // DEV_UUID and service role columns are requested.
        Map<String, Map<String, Object>> ipInterfaceMap = AnlyQueryUtils
                .queryByIds(dstType.getResType(), idMapping.keySet(), IPInterface.DEV_UUID.getFieldName(),
                        Arrays.asList(IPInterface.COMMON_UUID.getFieldName(),
                                IPInterface.DEV_UUID.getFieldName(),
                                IPInterface.SERVICE_ROLE.getFieldName()
                        ),
                        300);
        for (Map.Entry<String, Map<String, Object>> entry : ipInterfaceMap.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            String devUuid = AnlyStringUtils.valueOf(entry.getValue().get(IPInterface.DEV_UUID.getFieldName()));
            // An interface whose DEV_UUID fails checkData against the NE index is skipped and
            // contributes no row, so the result can be shorter than the query result.
            if (AnlyCommonHelper.checkData(idMapping, devUuid)) {
                Map<String, Object> neMap = idMapping.get(devUuid);
                // Each call names an NE source field and an IP interface target field, which fixes
                // which attribute feeds which column; for example the NE show name goes to the
                // interface device name and the NE product name to the product type.
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.AREA1.getAnlyField(), IPInterface.AREA1.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.AREA2.getAnlyField(), IPInterface.AREA2.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.SHOW_NAME.getAnlyField(), IPInterface.DEV_NAME.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.PRODUCT_VERSION.getAnlyField(), IPInterface.PRODUCT_VERSION.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.OS_VERSION.getAnlyField(), IPInterface.OS_VERSION.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.PRODUCT_NAME.getAnlyField(), IPInterface.PRODUCT_TYPE.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.SUBNET_NAME.getAnlyField(), IPInterface.SUBNET_NAME.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.MANUFACTURER.getAnlyField(), IPInterface.MANUFACTURER.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.HAVA_L1_TRAFFIC.getAnlyField(), IPInterface.HAVE_L1_TRAFFIC.getFieldName());
                // The device id column is filled by addResDevId from the NE resource instance id,
                // not by processInfo.
                AnlyCommonHelper.addResDevId(dstType, map, neMap, NE.RES_INS_ID.getAnlyField(), IPInterface.DEV_ID.getFieldName());
                // The new map is handed over together with the queried interface entry;
                // updateDatas grows only through this call.
                AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
            }
        }
        LOGGER.info("exit processLTPByAnlyNe.list size={}, dstType={}", updateDatas.size(), dstType);
        return updateDatas;
    }
}
