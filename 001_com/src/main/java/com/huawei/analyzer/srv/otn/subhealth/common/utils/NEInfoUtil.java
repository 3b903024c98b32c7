/*
 * Static helpers that map network-element physical ids to UUIDs and sort elements into sub-health
 * groups. getGroupInfo returns the group map (owner type to owner handle to group) from the
 * management service. getSplitNEPhyID uses that map to bucket the elements' physical ids by group.
 * While doing so it fills a caller-supplied reverse map from group to owner type. The group-lookup
 * step lives in convertKey.
 */
package com.huawei.analyzer.srv.otn.subhealth.common.utils;

import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.analyzer.util.Logger;
import com.huawei.nce.analyzer.util.LoggerFactory;
import com.huawei.utraffic.mbbcbb.constant.OwnerType;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.SubHealthGroupInfo;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.SubHealthNEInfo;
import com.huawei.utraffic.mbbcbb.managementapi.info.service.ManagerSysService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class NEInfoUtil {
    /**
     * 输出日志的类
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(NEInfoUtil.class);

    private NEInfoUtil() {
    }

    /**
     * key为physicalId，value为neUuid
     *
     * @param neInstances neInstance list
     * @return key为physicalId，value为neUuid
     */
    public static Map<String, String> generateNEPhyIdNeIdMap(List<NETelemetryInstanceStatus> neInstances) {
        // Null or empty input gives an immutable empty map, so callers must not add to the result.
        if (CollectionUtils.isEmpty(neInstances)) {
            LOGGER.error("neInstances list is empty!");
            return Collections.emptyMap();
        }
        // Instances with a null or empty physical id are dropped, and a repeated physical id keeps
        // the UUID of its first occurrence.
        return neInstances.stream()
            .filter(instanceStatus -> StringUtils.isNotEmpty(instanceStatus.getNePhyId()))
            .collect(Collectors.toMap(NETelemetryInstanceStatus::getNePhyId, NETelemetryInstanceStatus::getNeUuid,
                (s, a) -> s));
    }

    /**
     * 调组管接口获取子健康分组信息 <ownerType, <ownerHandle, BelongGroup>>
     *
     * @param nePhyIds <网元物理id>
     * @return 返回子健康分组信息 <ownerType, <ownerHandle, BelongGroup>>
     * @throws ServiceException 服务异常
     */
    public static Map<String, Map<String, String>> getGroupInfo(List<String> nePhyIds) throws ServiceException {
        if (CollectionUtils.isEmpty(nePhyIds)) {
            LOGGER.error("nePhyIds is empty!");
            return Collections.emptyMap();
        }
        // The ids are only checked for emptiness and counted; the group map fetched below covers
        // all groups and is not filtered by them.
        LOGGER.warn("nePhyIds size: {}", nePhyIds.size());
        // A null info object or a null group map both end as an immutable empty map.
        return Optional.ofNullable(ManagerSysService.getSubHealthGroupInfo())
            .map(SubHealthGroupInfo::getGroupMap).orElse(Collections.emptyMap());
    }

    /**
     * 查询子健康标签按照groupID进行网元分类
     *
     * @param needCovert     是否需要组管中NELEVEL标签那种转换方式
     * @param nePhyIds       <网元物理id>
     * @param groupInfo      key是ownerType，value是<ownerHandle, BelongGroup>
     * @param reverseOwnertypeMap 反转Map，key是BelongGroup，value是ownerType
     * @return key是BelongGroup，value是物理ID
     * @throws ServiceException 服务异常
     */
    public static Map<String, List<String>> getSplitNEPhyID(boolean needCovert, List<String> nePhyIds,
        Map<String, Map<String, String>> groupInfo, Map<String, String> reverseOwnertypeMap) throws ServiceException {
        // Each returned element lands in the list for its group key, keeping the service's order
        // within each list.
        List<SubHealthNEInfo> subHealthNEInfos = ManagerSysService.getSubHealthNEInfos(nePhyIds);
        Map<String, List<String>> splitNEPhyId = new HashMap<>();
        for (SubHealthNEInfo subHealthNEInfo : subHealthNEInfos) {
            String key = convertKey(needCovert, groupInfo, subHealthNEInfo);
            if (splitNEPhyId.containsKey(key)) {
                splitNEPhyId.get(key).add(subHealthNEInfo.getPhysicalId());
            } else {
                List<String> nePhyId = new ArrayList<>();
                nePhyId.add(subHealthNEInfo.getPhysicalId());
                splitNEPhyId.put(key, nePhyId);
            }
            // reverseOwnertypeMap is an output parameter changed in place, so it must be mutable;
            // the owner type of the first element seen for a key wins.
            if (!reverseOwnertypeMap.containsKey(key)) {
                reverseOwnertypeMap.put(key, subHealthNEInfo.getOwnerType());
            }
        }
        return splitNEPhyId;
    }

    private static String convertKey(boolean needCovert, Map<String, Map<String, String>> groupInfo,
        SubHealthNEInfo subHealthNEInfo) {
        // With needCovert set, an element of owner type 4027 looks up its handle in the 4041 group
        // map instead of its own type's map.
        if (needCovert
            && OwnerType.V8_SUBHEALTH_OWNER_TYPE_4027.getValue().equals(subHealthNEInfo.getOwnerType())) {
            return groupInfo.getOrDefault(OwnerType.V8_SUBHEALTH_OWNER_TYPE_4041.getValue(),
                Collections.emptyMap()).get(subHealthNEInfo.getOwnerHandle());
        } else {
            // An owner type absent from groupInfo is treated like an unknown handle. An
            // unknown handle yields a null key, which the caller's HashMap accepts.
            return groupInfo.getOrDefault(subHealthNEInfo.getOwnerType(), Collections.emptyMap())
                .get(subHealthNEInfo.getOwnerHandle());
        }

    }
}
