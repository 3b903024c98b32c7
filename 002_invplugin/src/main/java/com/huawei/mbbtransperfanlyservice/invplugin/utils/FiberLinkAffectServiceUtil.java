/*
 * For each fiber link row, counts the related OTN_ServiceTrail records through
 * PerfInventoryUtil.queryGPRelation. The count is stored in the row's affected-services field.
 * Rows are processed in a parallel stream, and each task writes only to its own row map.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.FiberLink;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FiberLinkAffectServiceUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(FiberLinkAffectServiceUtil.class);

    private FiberLinkAffectServiceUtil() {
    }

    public static void updateAffectServiceNum(List<Map<String, Object>> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        LOGGER.info("[INFO] begin to handle AffectServices for {}", "FiberLink");
        // Rows may be handled concurrently, so order of processing is not fixed.
        dataList.parallelStream().forEach(map -> {
            String resId = Objects.toString(map.get(FiberLink.RES_INS_ID.getAnlyField()), null);
            // Rows without a resource id are left unchanged.
            if (Strings.isBlank(resId)) {
                return;
            }
            try {
                List<Map<String, Object>> fiberlink = PerfInventoryUtil.queryGPRelation("OTN_ServiceTrail", null, Collections.singletonList(resId), "FiberLink");
                // A null query result counts as zero affected services.
                map.put(FiberLink.AFFECTED_SERVICES.getAnlyField(), fiberlink == null ? 0 : fiberlink.size());
            } catch (ServiceException e) {
                // On failure, this row's field stays unset and the other rows continue.
                LOGGER.error("[FiberLink]query otn_servicetrail link is failed.");
            }
        });
        LOGGER.info("[INFO] finish handling fiberlink affectedServices");
    }

}
