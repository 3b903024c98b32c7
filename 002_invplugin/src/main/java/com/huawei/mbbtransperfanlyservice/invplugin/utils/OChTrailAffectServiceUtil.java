/*
 * For each OCHTrail row, counts the OTN_ServiceTrail entries related to the row's res-ins-id and
 * writes that count into the row's affected-services field, changing the maps in place. Rows are
 * handled on a parallel stream; each task reads and writes only its own row map.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTrail;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 影响业务数量更新处理类
 *
 */
public final class OChTrailAffectServiceUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(OChTrailAffectServiceUtil.class);

    private OChTrailAffectServiceUtil() {
    }

    /**
     * 对于OCHTrail, 求出otn_servicetrail链路资源的数量作为影响业务数量
     *
     * @param dataList 要更新的资源
     */
    @SuppressWarnings("unchecked")
    public static void updateAffectServiceNum(List<Map<String, Object>> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        LOGGER.info("[INFO] begin to handle AffectServices for {}", "OCHTrail");
        dataList.parallelStream().forEach(map -> {
            String resId = Objects.toString(
                    map.get(OChTrail.RES_INS_ID.getAnlyField()), null);
            // Rows without a res-ins-id are skipped and keep their current affected-services
            // value.
            if (Strings.isBlank(resId)) {
                return;
            }
            // 查询大S
            try {
                List<Map<String, Object>> ochtrail =
                        PerfInventoryUtil.queryGPRelation("OTN_ServiceTrail", null,
                                Collections.singletonList(resId), "OCHTrail");
                // A null query result is written as 0, so rows that were queried and have no
                // relation end up with 0 rather than no value.
                map.put(OChTrail.AFFECTED_SERVICES.getAnlyField(), ochtrail == null ? 0 : ochtrail.size());
            } catch (ServiceException e) {
                // On failure this row's field is left as it was, and the other rows go on being
                // handled.
                LOGGER.error("[OCHTrail]query otn_servicetrail link is failed.");
            }
        });
        LOGGER.info("[INFO] finish handling ochtrail affectedServices");
    }
}
