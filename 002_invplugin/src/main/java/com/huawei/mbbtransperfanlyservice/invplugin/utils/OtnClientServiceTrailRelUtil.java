/*
 * Links newly added client-side rows to the OCH trails beneath them and records those links as
 * topology relations. Each row's resId is paired with its instance id. The resIds are resolved to
 * related OTN trails through ODuRelOChTrailUtil, and a relation is emitted for every trail typed
 * "OCH" that has a long id. The client-to-OCH pairs are then handed on so that fiber-link
 * relations join the same relDatas list.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;

/**
 * 【拓扑生成】OTN-OCH-ODU-Ethernet业务OCHTrail与ODUkTrail关系
 */
public final class OtnClientServiceTrailRelUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OtnClientServiceTrailRelUtil.class);

    private OtnClientServiceTrailRelUtil() {
    }

    /**
     * 【拓扑生成】ODU-OCH关系，解决client侧业务和链路关系
     *
     * @param addList     新增数据
     * @param relDatas    关系数据
     * @param invResType  实体类型
     */
    public static void addOtnClientRelData(List<Map<String, Object>> addList, List<InvRelationModel> relDatas,
        String invResType) {
        // 并发延时
        ServiceTrailComUtil.serviceRelationDelay();

        // Maps each client resId to its instance id. Rows lacking either value are skipped, and a
        // repeated resId keeps the last row's id.
        Map<String, String> clientMap = new HashMap<>();
        addList.forEach(map -> {
            // OduClientData - ResId OTUTrail Uuid
            String resId = Objects.toString(map.get(OTNTrail.RES_ID.getRssField()), StringUtils.EMPTY);
            // The column name is built from the type, so invResType "X" reads the field
            // "X.res_ins_id".
            String uuid = Objects.toString(map.get(invResType + "." + "res_ins_id"), StringUtils.EMPTY);
            if (Strings.isNotEmpty(resId) && Strings.isNotEmpty(uuid)) {
                clientMap.put(resId, uuid);
            }
        });

        Map<String, String> serviceTypeNameMap = new HashMap<>();
        Map<String, String> resIdToNativeMap = new HashMap<>();
        // The two maps handed in empty are read afterwards as resId-to-type-name and
        // resId-to-native-id lookups for the returned trails.
        Map<String, Set<String>> clientRelOChTrailSet = ODuRelOChTrailUtil.queryODuRelOChTrailSet(clientMap.keySet(),
            serviceTypeNameMap, resIdToNativeMap);
        // With no related trails, neither relations nor fiber links are added.
        if (MapUtils.isEmpty(clientRelOChTrailSet)) {
            return;
        }

        // key--otntrail resId value--uuid
        Map<String, IDGenModel> resIdToUuidmap = ServiceTrailComUtil.getLongIdByNativeId(resIdToNativeMap);
        Map<String, Set<String>> clientToOchMap = new HashMap<>();
        // 构造OTN-OCH-ODUk-Ethernet关系数据
        clientRelOChTrailSet.forEach((key, value) -> {
            String srcUuid = clientMap.get(key);
            value.forEach(resId -> {
                if (!resIdToUuidmap.containsKey(resId)) {
                    LOGGER.warn("oduktrail to otntrail relation dstUuid is null, otntrail resId is {}", resId);
                    return;
                }
                String dstUuid = resIdToUuidmap.get(resId).getLongId();
                // Only a type name of exactly "OCH" yields a destination type. Any other type
                // leaves it empty, and the pair is dropped below.
                String dstResType = "OCH".equals(serviceTypeNameMap.get(resId)) ? "OCHTrail" : StringUtils.EMPTY;
                if (Strings.isEmpty(srcUuid) || Strings.isEmpty(dstUuid) || Strings.isEmpty(dstResType)) {
                    return;
                }
                // Keys take the form "srcUuid:clientResId". The pair is recorded before
                // getRelation, so it reaches the fiber-link step even if no relation model comes
                // back.
                clientToOchMap.computeIfAbsent(srcUuid + ":" + key, one -> new HashSet<>()).add(resId);
                Optional<InvRelationModel> rel = ServiceTrailComUtil.getRelation(srcUuid + ":" + key,
                    dstUuid + ":" + resId, dstResType, "ochTrailList");
                rel.ifPresent(relDatas::add);
            });
        });

        // 添加业务到光纤链路关联
        ServiceTrailComUtil.addServiceToFiberLinkRel(relDatas, clientToOchMap);
    }
}
