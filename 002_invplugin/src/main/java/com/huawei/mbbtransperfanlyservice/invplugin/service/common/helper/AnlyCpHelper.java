/*
 * Fills area, network element name, product, subnet and device ID fields on card-point (anly_cp)
 * records from vendor-sourced anly_ne rows. The input rows are indexed by common UUID, and the CP
 * records of dstType whose DEV_UUID is one of those UUIDs are fetched in one query. Each matched
 * CP gets a fresh map of copied NE fields, which is passed to addUpdateData, and the collected
 * update rows are returned.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.CP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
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
 * anly_cp模型辅助处理类
 */
public final class AnlyCpHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyCpHelper.class);

    private AnlyCpHelper() {
    }

    /**
     * 通过厂家来源的anly_ne关联cp补充ne信息
     *
     * @param list 厂家来源的anly_ne数据
     * @param dstType 目标资源类型
     * @return 结果
     */
    public static List<Map<String, Object>> processCardByAnlyNe(List<Map<String, Object>> list, InvResType dstType) {
        LOGGER.info("enter processCardByAccAnlyNe.list size={}, dstType={}", list.size(), dstType);
        List<Map<String, Object>> updateDatas = new ArrayList<>(list.size());
        // Keyed by each NE row's common UUID, so a CP's DEV_UUID leads straight to its NE row;
        // addCommUuidMap fills it on the next line.
        Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
        AnlyCommonHelper.addCommUuidMap(list, idMapping, NE.COMMON_UUID.getAnlyField());
        // Only COMMON_UUID and DEV_UUID are requested, because the CP's own values are not read
        // here, only its link to the NE.
        Map<String, Map<String, Object>> cpMap = AnlyQueryUtils.queryByIds(dstType.getResType(), idMapping.keySet(),
            CP.DEV_UUID.getFieldName(),
            Arrays.asList(CP.COMMON_UUID.getFieldName(), CP.DEV_UUID.getFieldName()),
            300);
        for (Map.Entry<String, Map<String, Object>> entry : cpMap.entrySet()) {
            // A new map for each CP holds only the fields copied onto this record, so values from
            // one CP never carry over to the next.
            Map<String, Object> map = new HashMap<>();
            String devUuid = AnlyStringUtils.valueOf(entry.getValue().get(CP.DEV_UUID.getFieldName()));
            // A CP whose DEV_UUID is not accepted by checkData against idMapping is skipped and
            // produces no update row.
            if (AnlyCommonHelper.checkData(idMapping, devUuid)) {
                Map<String, Object> neMap = idMapping.get(devUuid);
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.AREA1.getAnlyField(), CP.AREA1.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.AREA2.getAnlyField(), CP.AREA2.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map, neMap, NE.AREA3.getAnlyField(), CP.AREA3.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.SHOW_NAME.getAnlyField(), CP.NE_NAME.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.PRODUCT_NAME.getAnlyField(), CP.PRODUCT_NAME.getFieldName());
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.SUBNET_NAME.getAnlyField(), CP.SUBNET_NAME.getFieldName());
                // The NE's PRODUCT_NAME feeds two CP fields: PRODUCT_NAME above and NE_TYPE here.
                AnlyCommonHelper.processInfo(dstType, map,
                    neMap, NE.PRODUCT_NAME.getAnlyField(), CP.NE_TYPE.getFieldName());
                // The device ID comes from the NE's RES_INS_ID through addResDevId rather than
                // processInfo.
                AnlyCommonHelper.addResDevId(dstType, map,
                    neMap, NE.RES_INS_ID.getAnlyField(), CP.DEV_ID.getFieldName());
                AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
            }
        }
        LOGGER.info("exit processCardByAccAnlyNe.list size={}, dstType={}", updateDatas.size(), dstType);
        return updateDatas;
    }
}
