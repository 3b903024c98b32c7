/*
 * Marks inventory rows with whether their end NEs support sub-health, and schedules deferred
 * sub-health refreshes. fillIsSupportSubHealth collects the physical ids of every A-end and Z-end
 * NE across all rows, asks OtnNeUtil once, then writes 1 or 0 into each row.
 * updateIsSupportSubHealth waits four minutes on a shared scheduled pool, then passes the NE
 * resource ids to the OCH trail and fiber link helpers.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.helper;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.DataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.common.ThreadPoolExecutors;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnNeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class AnlySupportSubHealthHelper {
    private static final Logger LOGGER = OssLogFactory.getLogger(AnlySupportSubHealthHelper.class);
    
    private AnlySupportSubHealthHelper() {
        // 防止实例化
    }

    public static void fillIsSupportSubHealth(List<Map<String, Object>> invList, AnlyResource anlyField) {
        Set<String> nePhyIdSet = Sets.newHashSet();
        // Ids are deduplicated across all rows so the support query runs only once.
        invList.forEach(inv -> nePhyIdSet.addAll(getPhyIdList(inv)));

        Map<String, Boolean> otnSupportSubHealthMap = OtnNeUtil.getSupportSubHealth(Lists.newArrayList(nePhyIdSet));
        LOGGER.warn("otnSupportSubHealthMap = {}", JSONObject.toJSONString(otnSupportSubHealthMap));
        invList.forEach(inv -> {
            int supportSubHealth = 0;
            // A row scores 1 if any one of its end NEs is supported, e.g. A-end unsupported and
            // Z-end supported gives 1. A row with no physical ids gives 0.
            if (isSupportSubHealth(otnSupportSubHealthMap, inv)) {
                supportSubHealth = 1;
            }
            inv.put(anlyField.getAnlyField(), supportSubHealth);
        });
    }

    private static Set<String> getPhyIdList(Map<String, Object> inv) {
        Set<String> nePhyIdSet = Sets.newHashSet();
        List<String> aNePhyIdList = getPhyIdList(inv, "aEndNE");
        List<String> zNePhyIdList = getPhyIdList(inv, "zEndNE");
        nePhyIdSet.addAll(aNePhyIdList);
        nePhyIdSet.addAll(zNePhyIdList);
        return nePhyIdSet;
    }

    /**
     * Reads the nested NE list stored under the alias's RSS name, skipping empty entries and
     * entries without a physical id.
     */
    private static List<String> getPhyIdList(Map<String, Object> inv, String alias) {
        List<Map<String, Object>> neList = DataUtil.transObj2List(inv.get(RssResType.getRssName(alias)));
        List<String> result = new ArrayList<>(CollectionUtils.size(neList));
        if (CollectionUtils.isEmpty(neList)) {
            return result;
        }

        neList.forEach(ne -> {
            if (MapUtils.isNotEmpty(ne)) {
                String phyId = Objects.toString(ne.get(FixedNetworkElement.QX_PHYSICAL_ID.getRssField(alias)), "");
                if (StringUtils.isNotEmpty(phyId)) {
                    result.add(phyId);
                }
            }
        });
        return result;
    }

    /**
     * Recomputes the row's id set; ids that are missing from the map or mapped to null or false
     * count as unsupported.
     */
    private static boolean isSupportSubHealth(Map<String, Boolean> otnSupportSubHealthMap, Map<String, Object> inv) {
        Set<String> phyIdSet = getPhyIdList(inv);
        for (String phyId : phyIdSet) {
            Boolean isSupportSubHealth = otnSupportSubHealthMap.get(phyId);
            if (Objects.nonNull(isSupportSubHealth) && isSupportSubHealth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once for a null or empty list; otherwise it schedules the work and returns
     * without waiting for it.
     */
    public static void updateIsSupportSubHealth(List<Map<String, Object>> otnNeList) {
        if (CollectionUtils.isEmpty(otnNeList)) {
            return;
        }
        // The task captures the list itself, so resource ids are read when it runs four minutes
        // later, not at call time.
        ThreadPoolExecutors.SCHEDULED_THREAD_POOL.schedule(() -> {
            Set<String> neResIdSet = new HashSet<>(CollectionUtils.size(otnNeList));
            otnNeList.forEach(otnNe -> {
                // Rows with a missing or empty RES_ID are skipped, and duplicates collapse in the
                // set.
                String resId = Objects.toString(otnNe.get(FixedNetworkElement.RES_ID.getRssField()), "");
                if (StringUtils.isNotEmpty(resId)) {
                    neResIdSet.add(resId);
                }
            });

            // Both helpers receive the same id set, the OCH trail helper first.
            AnlyOchTrailHelper.updateIsSupportSubHealth(neResIdSet);
            AnlyFiberLinkHelper.updateIsSupportSubHealth(neResIdSet);
        }, 4L, TimeUnit.MINUTES);
    }
}
