/*
 * Copies network element names into records of the given destination type, such as OChTTP.
 * processOChTTPByFixedNetworkElement indexes the input NE records by resource id, builds a map
 * from device id to NE id, and queries destination records whose DEV_ID is one of those device
 * ids. For each record whose device resolves to an input NE, it copies the NE name into DEV_NAME
 * through AnlyCommonHelper. It returns the built update rows and does not write them itself.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNLaser;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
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

public final class AnlyOChTTPHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyOChTTPHelper.class);

    private AnlyOChTTPHelper() {

    }

    /**
     * list must not be null, since its size is read first. dstType chooses the resource type that
     * is queried and passed to the helpers.
     */
    public static List<Map<String, Object>> processOChTTPByFixedNetworkElement(List<Map<String, Object>> list, InvResType dstType) {
        LOGGER.info("enter processOChTTPByFixedNetworkElement.list size={}, dstType={}", list.size(), dstType);
        List<Map<String, Object>> updateDatas = new ArrayList<>();
        Map<String, Map<String, Object>> idMapping = new HashMap<>(list.size());
        AnlyCommonHelper.addCommUuidMap(list, idMapping, FixedNetworkElement.RES_ID.getRssField());
        Map<String, String> resInsIdMap = AnlyCommonHelper.constructNetworkElementResInsIdMap(list);
        LOGGER.info("resInsIdMap is {}.", JsonUtil.toJson(resInsIdMap));
        Map<String, Map<String, Object>> ochTTPMap = AnlyQueryUtils.queryByIds(dstType.getResType(),
            resInsIdMap.keySet(), OChTTP.DEV_ID.getFieldName(), Arrays.asList(OChTTP.COMMON_UUID.getFieldName(),
                OChTTP.DEV_ID.getFieldName()), 300);
        for (Map.Entry<String, Map<String, Object>> entry : ochTTPMap.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            // Maps the record's device id back to the input NE id through resInsIdMap. A device id
            // with no entry gives null.
            String devId = AnlyStringUtils.valueOf(entry.getValue().get(OTNLaser.DEV_ID.getFieldName()));
            String devUuid = resInsIdMap.get(devId);
            // Records whose device does not resolve to an input NE are skipped, so the result can
            // be shorter than the query result.
            if (AnlyCommonHelper.checkData(idMapping, devUuid)) {
                Map<String, Object> neMap = idMapping.get(devUuid);
                AnlyCommonHelper.processInfo(dstType, map, neMap, FixedNetworkElement.NAME.getRssField(), OChTTP.DEV_NAME.getFieldName());
                AnlyCommonHelper.addUpdateData(dstType, updateDatas, entry, map);
            }
        }
        LOGGER.info("exit processOChTTPByFixedNetworkElement.list size={}, dstType={}", updateDatas.size(), dstType);
        return updateDatas;
    }
}
