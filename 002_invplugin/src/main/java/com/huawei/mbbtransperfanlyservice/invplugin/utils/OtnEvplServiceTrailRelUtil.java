/*
 * Links new native Ethernet trails to the OCH trails under their server trails and records those
 * links as topology relations. Each row's instance id and resId form a key, and the row's JSON
 * list of server trail ids becomes that key's set of ODU trails. The ODU trails are resolved to
 * related trails through ODuRelOChTrailUtil, and those typed "OCH" with a long id yield OCHTrail
 * relations. The resulting service-to-OCH sets then drive the fiber-link relations appended to the
 * same list.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.alibaba.fastjson.JSONArray;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNServiceTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.NativeEthTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;

/**
 * 【拓扑生成】NativeEthTrail-OCHTrail关系
 */
public final class OtnEvplServiceTrailRelUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OtnEvplServiceTrailRelUtil.class);

    private OtnEvplServiceTrailRelUtil() {
    }

    /**
     * 构建NativeEthTrail到OTNTrail的关联关系
     *
     * @param addList   新增数据
     * @param relDatas 拓扑关系集合
     */
    public static void addOtnEvplRelData(List<Map<String, Object>> addList, List<InvRelationModel> relDatas) {
        // 并发延时
        ServiceTrailComUtil.serviceRelationDelay();

        Map<String, Set<String>> nativeEthToOduMap = new HashMap<>();
        // Rows without a resId or instance id are skipped. A row whose server list is empty or
        // absent adds no key.
        addList.forEach(map -> {
            // ethServiceData - ResId OTNServiceTrail Uuid
            String resId = Objects.toString(map.get(NativeEthTrail.RES_ID.getRssField()), StringUtils.EMPTY);
            String uuid = Objects.toString(map.get(OTNServiceTrail.RES_INS_ID.getAnlyField()), StringUtils.EMPTY);
            if (Strings.isEmpty(resId) || Strings.isEmpty(uuid)) {
                return;
            }
            String refServerTrailList = Objects.toString(
                map.get(NativeEthTrail.REF_SERVER_TRAIL_LIST.getRssField()), StringUtils.EMPTY);
            if (StringUtils.isNotEmpty(refServerTrailList)) {
                // The list is read as a JSON array of strings. For example, ["t1","t2"] becomes
                // {t1, t2} under the key "uuid:resId", and repeated keys union their sets.
                List<String> trailList = JSONArray.parseArray(refServerTrailList, String.class);
                if (CollectionUtils.isNotEmpty(trailList)) {
                    nativeEthToOduMap.computeIfAbsent(uuid + ":" + resId, key -> new HashSet<>())
                        .addAll(new HashSet<>(trailList));
                }
            }
        });
        // If no server trails are found, the method ends without adding any relation.
        if (MapUtils.isEmpty(nativeEthToOduMap)) {
            return;
        }

        Map<String, Set<String>> nativeEthToOchMap = new HashMap<>();
        // 以太-ODU-Och关联
        addServiceToOchRelData(nativeEthToOduMap, relDatas, nativeEthToOchMap);

        // 添加业务到光纤链路关联
        ServiceTrailComUtil.addServiceToFiberLinkRel(relDatas, nativeEthToOchMap);
    }

    /**
     * Adds an OCHTrail relation for each Ethernet key and OCH trail pair, and records the OCH
     * resIds reached in nativeEthToOchMap.
     */
    private static void addServiceToOchRelData(Map<String, Set<String>> nativeEthToOduMap,
        List<InvRelationModel> relDatas, Map<String, Set<String>> nativeEthToOchMap) {
        // key:oduk trailNativeId
        Set<String> odutrailList = new HashSet<>();
        nativeEthToOduMap.values().forEach(odutrailList::addAll);

        Map<String, String> resIdToNativeMap = new HashMap<>();
        Map<String, String> serviceTypeNameMap = new HashMap<>();
        // The two maps handed in empty are read afterwards as resId-to-type-name and
        // resId-to-native-id lookups.
        Map<String, Set<String>> oduRelOChTrailSet = ODuRelOChTrailUtil.queryODuRelOChTrailSet(odutrailList,
            serviceTypeNameMap, resIdToNativeMap);
        if (MapUtils.isEmpty(oduRelOChTrailSet)) {
            return;
        }

        // key--otntrail resId value--uuid
        Map<String, IDGenModel> resIdToUuidmap = ServiceTrailComUtil.getLongIdByNativeId(resIdToNativeMap);
        // 构造以太-ODU-Och关系数据
        nativeEthToOduMap.forEach((nativeEth, odutrailSet) -> {
            odutrailSet.forEach(odutrail -> {
                if (!oduRelOChTrailSet.containsKey(odutrail)) {
                    return;
                }
                Set<String> ochtrailSet = oduRelOChTrailSet.get(odutrail);
                ochtrailSet.forEach(ochtrail -> {
                    // Trails without a long id are logged and skipped.
                    if (!resIdToUuidmap.containsKey(ochtrail)) {
                        LOGGER.warn("oduktrail to otntrail relation dstUuid is null, otntrail resId is {}", ochtrail);
                        return;
                    }
                    String dstUuid = resIdToUuidmap.get(ochtrail).getLongId();
                    // Only trails typed "OCH" pass. A trail enters nativeEthToOchMap only after
                    // both this check and the long-id check succeed.
                    String dstResType = "OCH".equals(serviceTypeNameMap.get(ochtrail)) ? "OCHTrail" : StringUtils.EMPTY;
                    if (Strings.isEmpty(dstResType) || Strings.isEmpty(dstUuid)) {
                        return;
                    }

                    nativeEthToOchMap.computeIfAbsent(nativeEth, one -> new HashSet<>()).add(ochtrail);
                    Optional<InvRelationModel> rel = ServiceTrailComUtil.getRelation(nativeEth,
                        dstUuid + ":" + ochtrail, dstResType, "ochTrailList");
                    rel.ifPresent(relDatas::add);
                });
            });
        });
    }
}
