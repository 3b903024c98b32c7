/*
 * Adds sub-health support and protocol fields to OTN network-element query rows.
 * handleOtnNeProperty first collects each row's physical ID, filling in missing ones through a
 * resource-ID lookup. It then passes them to handleOtnNeSubHealthIsSupport, which groups the IDs
 * by managing-system key (getGroupInfo plus getSplitNEPhyID), sends one protocol query per group
 * and indexes the returned PortInfo by NE ID. A ServiceException from any ManagerSysService call
 * is logged and replaced with an empty map, empty list or new response object instead of
 * propagating.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.helper;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.SubHealthNEInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model.PortInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model.QueryNESubhealthProtocolReq;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model.QueryNESubhealthProtocolRsp;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model.SubHealthGroupInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.service.ManagerSysService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public final class SubhealthHelper {
    private static final Logger LOGGER = OssLogFactory.getLogger(SubhealthHelper.class);

    private static final String SUB_HEALTH_IS_SUPPORT = "subHealthIsSupport";

    private static final String SUB_HEALTH_SUBSCRIBE_PROT = "subHealthSubscribeProt";

    private static final String SUB_HEALTH_SEND_PROT = "subHealthSendProt";

    /**
     * In getSplitNEPhyID, NEs whose owner type equals this value, ignoring case, are looked up
     * under the OWNER_TYPE_4041 key of the group map.
     */
    private static final String OWENR_TYPE_4027 = "4027";

    private static final String OWNER_TYPE_4041 = "4041";

    private SubhealthHelper() {

    }

    /**
     * 处理OTN领域子健康字段的功能
     * @param resType 资源类型
     * @param list 查询结果集
     */
    public static void handleOtnNeProperty(InvResType resType, List<Map<String, Object>> list) {
        // This call must come first because it writes backfilled physical IDs into rows that
        // lacked them, so the loop below can enrich those rows as well.
        List<String> nePhyIdList = getNEPhyIdList(list);
        Map<String, PortInfo> subHealthProperty = handleOtnNeSubHealthIsSupport(nePhyIdList);
        // Every key written or removed below is resType.toString(), a dot, then one of the three
        // sub-health field names.
        String propertyIndex = resType.toString() + ".";
        list.forEach(data -> {
            String nePhyId = Objects.toString(data.get(FixedNetworkElement.QX_PHYSICAL_ID.getRssField()), null);
            if (StringUtils.isNotEmpty(nePhyId)) {
                PortInfo portInfo = subHealthProperty.get(nePhyId);
                if (portInfo != null) {
                    String oldValue = portInfo.getSupportSubhealth();
                    // Only the exact string "1" gives "TRUE"; null, "0" or any other value gives
                    // "FALSE".
                    String supportSubHealth = "1".equals(oldValue) ? "TRUE" : "FALSE";
                    String subHealthSubscribeProt = portInfo.getSubscribeProtocol();
                    String subHealthSendProt = portInfo.getSendProtocol();
                    data.put(propertyIndex + SUB_HEALTH_IS_SUPPORT, supportSubHealth);
                    data.put(propertyIndex + SUB_HEALTH_SUBSCRIBE_PROT, subHealthSubscribeProt);
                    data.put(propertyIndex + SUB_HEALTH_SEND_PROT, subHealthSendProt);
                } else {
                    // A row whose physical ID got no PortInfo back loses any earlier sub-health
                    // fields, while a row with no physical ID at all is left unchanged.
                    data.remove(propertyIndex + SUB_HEALTH_IS_SUPPORT);
                    data.remove(propertyIndex + SUB_HEALTH_SUBSCRIBE_PROT);
                    data.remove(propertyIndex + SUB_HEALTH_SEND_PROT);
                }
            }
        });
    }

    /**
     * 获取网元的nePhysicalID列表
     *
     * @param list 查询结果集
     * @return 成功返回 获取的网元nePhysicalID列表
     */
    private static List<String> getNEPhyIdList(List<Map<String, Object>> list) {
        // Physical IDs keep row order and duplicates are not removed, so the same ID can appear
        // more than once in the downstream request.
        List<String> nePhyIdList = new ArrayList<>();
        // A set is used so each resource ID without a physical ID is looked up only once, even if
        // several rows share it.
        Set<String> resIdForNoPhyIds = new HashSet<>();
        for (Map<String, Object> map : list) {
            String nePhyId = Objects.toString(map.get(FixedNetworkElement.QX_PHYSICAL_ID.getRssField()), null);
            if (StringUtils.isEmpty(nePhyId)) {
                String resId = Objects.toString(map.get(FixedNetworkElement.RES_ID.getRssField()), null);
                if (StringUtils.isNotEmpty(resId)) {
                    resIdForNoPhyIds.add(resId);
                }
            } else {
                nePhyIdList.add(nePhyId);
            }
        }
        if (CollectionUtils.isNotEmpty(resIdForNoPhyIds)) {
            List<RssResource> supportAttrList = Lists.newArrayList(
                FixedNetworkElement.QX_PHYSICAL_ID, FixedNetworkElement.RES_ID);
            // Rows returned by this query are read with getFieldName keys, whereas the caller's
            // rows use getRssField keys.
            List<Map<String, Object>> neList = FixedNetworkElementService.queryByResId(resIdForNoPhyIds,
                supportAttrList);
            LOGGER.info("neList is {}", JsonUtil.toJson(neList));
            Map<String, String> neMap = new HashMap<>();
            neList.forEach(ne -> {
                String resId = Objects.toString(ne.get(FixedNetworkElement.RES_ID.getFieldName()), null);
                String nePhyId = Objects.toString(ne.get(FixedNetworkElement.QX_PHYSICAL_ID.getFieldName()), null);
                // Whatever the lookup returns is stored and listed, including a null physical ID,
                // and a repeated resId keeps the last value in the map.
                neMap.put(resId, nePhyId);
                nePhyIdList.add(nePhyId);
            });
            LOGGER.info("neMap is {}", JsonUtil.toJson(neMap));
            // Writing the physical ID back into the caller's own maps is what lets
            // handleOtnNeProperty find these rows when it matches results.
            list.forEach(data -> {
                String resId = Objects.toString(data.get(FixedNetworkElement.RES_ID.getRssField()), null);
                if (neMap.containsKey(resId)) {
                    String nePhyId = neMap.get(resId);
                    data.put(FixedNetworkElement.QX_PHYSICAL_ID.getRssField(), nePhyId);
                }
            });
        }
        return nePhyIdList;
    }

    /**
     * 处理OTN网元是否支持子健康的功能
     *
     * @param nePhyIDList 查询的网元NePhysicalID列表
     * @return 子健康网元属性的字段信息
     */
    public static Map<String, PortInfo> handleOtnNeSubHealthIsSupport(List<String> nePhyIDList) {
        LOGGER.warn("[NE] nePhyIdList is :{}", JsonUtil.toJson(nePhyIDList));

        // With an empty group map every NE is skipped during the split, so no protocol query is
        // sent and the result map is empty.
        Map<String, Map<String, String>> groupInfos = getGroupInfo(); // 查询网管子系统服务信息
        LOGGER.warn("NE manager group info is :{}", JsonUtil.toJson(groupInfos));
        Map<String, List<String>> splitNEPhyId = getSplitNEPhyID(nePhyIDList, groupInfos); // 将NEPhyId拆分为对应不同的网管对应不同的NEPhysicalIDList

        List<PortInfo> portInfos = new ArrayList<>();
        // One request is sent per managing-system key, one after another, each carrying only the
        // physical IDs assigned to that key.
        for (Map.Entry<String, List<String>> entry : splitNEPhyId.entrySet()) {
            String groupInfo = entry.getKey();
            List<String> nePhyId = entry.getValue();
            QueryNESubhealthProtocolReq queryNESubhealthProtocolReq = new QueryNESubhealthProtocolReq();
            queryNESubhealthProtocolReq.setNeIDList(nePhyId);
            // 调用rest接口获取子健康信息
            QueryNESubhealthProtocolRsp queryNESubhealthProtocolRsp = getProtocolRsp(groupInfo,
                    queryNESubhealthProtocolReq);
            portInfos.addAll(queryNESubhealthProtocolRsp.getPortInfo());
        }
        LOGGER.warn("[NE] portInfos is :{}", JsonUtil.toJson(portInfos));
        // Results are keyed by getObjneID; if two responses report the same NE ID, the later one
        // overwrites the earlier.
        Map<String, PortInfo> result = new HashMap<>(CollectionUtils.size(portInfos));
        portInfos.forEach(portInfo -> {
            PortInfo info = result.put(portInfo.getObjneID(), portInfo);
        });
        return result;
    }

    /**
     * 将NEPhyID按照网管分别拆分
     *
     * @param nePhyIDs 需要拆分的网元NEPhyID
     * @param groupInfo 网管的查询结果信息
     * @return 按照网管分别进行拆分后的网元NEPhyID信息
     */
    private static Map<String, List<String>> getSplitNEPhyID(List<String> nePhyIDs,
            Map<String, Map<String, String>> groupInfo) {
        Map<String, List<String>> splitNEPhyId = new HashMap<>();
        for (SubHealthNEInfo subHealthNEInfo : getSubHealthGroupInfo(nePhyIDs)) {
            // Two-level lookup: the outer key is the owner type (with 4027 replaced by 4041) and
            // the inner key is the owner handle. For example, type "4027" with handle h reads
            // groupInfo["4041"][h], and the string found there becomes the request target.
            String ownerType = groupInfo.getOrDefault(OWENR_TYPE_4027.equalsIgnoreCase(subHealthNEInfo.getOwnerType())
                    ? OWNER_TYPE_4041
                    : subHealthNEInfo.getOwnerType(), Collections.emptyMap()).get(subHealthNEInfo.getOwnerHandle());
            // An unknown owner type or handle gives null here, and that NE is left out of every
            // request.
            if (ownerType == null) {
                continue;
            }
            // Both branches create a new list for the first ID of a key and append to it after
            // that. The result groups physical IDs by target key in the order the service returned
            // them.
            if (splitNEPhyId.isEmpty()) {
                List<String> nePhyId = new ArrayList<>();
                nePhyId.add(subHealthNEInfo.getPhysicalId());
                splitNEPhyId.put(ownerType, nePhyId);
            } else {
                if (splitNEPhyId.containsKey(ownerType)) {
                    splitNEPhyId.get(ownerType).add(subHealthNEInfo.getPhysicalId());
                } else {
                    List<String> nePhyId = new ArrayList<>();
                    nePhyId.add(subHealthNEInfo.getPhysicalId());
                    splitNEPhyId.put(ownerType, nePhyId);
                }
            }

        }
        return splitNEPhyId;
    }

    /**
     * 调用服务获取网管子系统服务信息
     *
     * @return 网管子系统服务信息
     */
    private static Map<String, Map<String, String>> getGroupInfo() {
        try {
            SubHealthGroupInfo subHealthGroupInfo = ManagerSysService.getSubHealthGroupInfo();

            // A null response or a null group map both fall back to an empty map, so callers never
            // receive null.
            return Optional.ofNullable(subHealthGroupInfo)
                    .map(SubHealthGroupInfo::getGroupMap)
                    .orElse(Collections.emptyMap());
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException] get group info failed, because : ", ExceptionUtils.getRootCause(e));
            return Collections.emptyMap();
        }
    }

    /**
     * 根据GroupInfo获取对应的网元子健康协议信息
     *
     * @param groupInfo 网管信息
     * @param queryNESubhealthProtocolReq 查询网管子健康协议的请求信息
     * @return 网元子健康协议查询接口的响应信息
     */
    private static QueryNESubhealthProtocolRsp getProtocolRsp(String groupInfo,
            QueryNESubhealthProtocolReq queryNESubhealthProtocolReq) {
        try {
            return ManagerSysService.getSubhealthProtocol(groupInfo, queryNESubhealthProtocolReq);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException] rest interface error", ExceptionUtils.getRootCause(e));
            // On failure an empty response object is returned so the caller's loop can carry on
            // with the remaining groups.
            return new QueryNESubhealthProtocolRsp();
        }
    }

    /**
     * 根据NEPhysicalID获取对应的网管信息
     *
     * @param nePhyIDs 网元NEPhysicalID列表
     * @return 网管信息
     */
    private static List<SubHealthNEInfo> getSubHealthGroupInfo(List<String> nePhyIDs) {
        try {
            return ManagerSysService.getSubHealthNEInfos(nePhyIDs);
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException] get subHealth info failed, because : {}", ExceptionUtils.getRootCause(e));
            // An empty list means no NE is grouped, which ends in an empty result rather than an
            // exception.
            return Collections.emptyList();
        }
    }
}
