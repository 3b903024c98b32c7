/*
 * Works out what to mark or delete among stored relations when analysis rows are removed.
 * getDelResDataByResIds turns the removed rows of one type into a single update expression over
 * src_uuid. deleteByDst queries, for each given source type, the relations that point at removed
 * destination rows and passes them to InvDataUtil.deleteByRelation. Both methods read each row's
 * commonuuid column, drop duplicates through a set, pass the ids to
 * ServiceTrailComUtil.getKeyConvertMap and use that map's keys as the ids.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ServiceTrailComUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;
import com.huawei.nce.anly.inv.cbb.handler.ResUpdateExpress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 删除数据工具类
 */
public final class DelAnlyDataUil {
    private static final Logger LOGGER = LoggerFactory.getLogger(DelAnlyDataUil.class);

    private DelAnlyDataUil() {
    }

    /**
     * Returns an empty list when the input is empty, when no row has a non-empty id, or when the
     * conversion gives no keys; otherwise the list holds one expression.
     */
    public static List<ResUpdateExpress> getDelResDataByResIds(List<Map<String, Object>> anlyDelData, InvResType invResType) {
        List<ResUpdateExpress> delRelData = new ArrayList<>();
        if (CollectionUtils.isEmpty(anlyDelData)) {
            return delRelData;
        }

        Set<String> resIdList = new HashSet<>();
        anlyDelData.forEach(map -> {
            // The column is the type's text joined to "commonuuid" with a dot, with no ANLY.
            // prefix added here; null or empty values are skipped.
            String resId = Objects.toString(map.get(String.join(
                    ".", invResType.toString(), Constants.ANLY_COMMONUUD)), "");
            if (StringUtils.isNotEmpty(resId)) {
                resIdList.add(resId);
            }
        });

        if (CollectionUtils.isEmpty(resIdList)) {
            return delRelData;
        }
        Map<String, String> longIdToUuid = ServiceTrailComUtil.getKeyConvertMap(resIdList, null, false);
        List<String> resInsIdList = new ArrayList<>(longIdToUuid.keySet());
        // Logged before the empty check, so an empty key list is reported too.
        LOGGER.warn("DELETE {} relation data by src_uuid list is {}", invResType, JSONObject.toJSONString(resInsIdList));
        if (CollectionUtils.isEmpty(resInsIdList)) {
            return delRelData;
        }
        // Sets status to 1 on rows whose status is 0 and whose src_uuid is among the keys; for
        // keys a and b the condition reads "status = 0 and src_uuid in (a,b)".
        ResUpdateExpress updateExpress = ResUpdateExpress
                .buildUpdateExpress("status = 1",
                        "status = 0 and src_uuid in (" + String.join(",", resInsIdList) + ")");
        delRelData.add(updateExpress);
        return delRelData;
    }

    /**
     * Unlike the method above, the id column here carries the "ANLY." prefix; for example
     * dstResType "IFPort" reads "ANLY.IFPort.commonuuid". dstList must not be null.
     */
    public static void deleteByDst(List<String> sourceResTypes, String dstResType, List<Map<String, Object>> dstList) {
        // dst的去重id集合
        Set<String> dstResIdSet = new HashSet<>();
        dstList.forEach(map -> {
            String resId =  Objects.toString(map.get(Constants.ANLY_HEADER + dstResType + Constants.POINT + Constants.ANLY_COMMONUUD), null);
            if (StringUtils.isNotEmpty(resId)) {
                dstResIdSet.add(resId);
            }
        });
        // 将dst去重id集合转为uuid
        Map<String, String> idMap = ServiceTrailComUtil.getKeyConvertMap(dstResIdSet, null, false);
        // Each source type is queried on its own against the same set of destination ids.
        for(String srcResType : sourceResTypes) {
            // 查询关系
            try {
                List<Map<String, Object>> relations = PerfInventoryUtil.queryGPRelation(srcResType, null, Lists.newArrayList(idMap.keySet()), dstResType);
                // With no matching relations there is nothing to delete for this source type.
                if (CollectionUtils.isEmpty(relations)) {
                    continue;
                }
                InvDataUtil.deleteByRelation(srcResType, dstResType, relations);
            } catch (ServiceException e) {
                // A failure for one source type is logged and the loop goes on, so later source
                // types are still processed and nothing is thrown to the caller.
                LOGGER.error("deleteByDstUuid ServiceException", e);
            }
        }
    }
}
