/*
 * Reads cluster, radio link and NE records from the inventory query service and from two REST
 * endpoints, and turns the attribute maps they return into model objects or ID maps. The paged
 * cluster lookup narrows the candidate cluster UUIDs in stages: first by a threshold dashboard
 * query, then by relation to a given NE or link. Only after that does it run the inventory query,
 * and any empty intermediate result ends the call with an empty InvQueryData. Inventory results
 * arrive as a map from record ID to attribute key to value list, and the parsers keep the first
 * value of each recognized key. Bulk lookups split their input into fixed-size batches or pages
 * and merge all of them into one result map, and the class keeps no mutable state between calls.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.google.common.collect.Lists;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.PerfInvRelationRsp;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.PredictionClusterDashboardDetailRsp;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RadioLinkPorts;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RtnResType;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util.ClusterInventoryUtil;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util.RadioLinkInventoryUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterInv;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterMemberLink;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterQueryFilter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.utraffic.mbbcbb.common.utils.RestRspUtil;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 操作泛列表的服务
 */
@Service("operateInvService")
public class OperateInvService {
    /**
     * Dashboard endpoint, read with a GET that carries a timeWindow parameter, whose reply
     * supplies the cluster UUIDs used as the threshold filter.
     */
    private static final String GET_CLUSTER_DASHBOARD_LIST_URL = "/rest/utrafficreportservice/v1/rtnsummary"
            + "/prediction/expansion/cluster-dashboard-detail";

    /**
     * Timeout in milliseconds (6 seconds), used only for the dashboard query.
     */
    private static final int TIME_OUT = 6000;

    // query超配置30分钟
    private static final int REL_QUERY_TIME_OUT = 30 * 60 * 1000;

    // 查询body体大小2G
    private static final int BODY_SIZE = Integer.MAX_VALUE;

    /**
     * Request parameter name that carries the relation type in the relation query.
     */
    private static final String DST_RES_TYPE = "dstResType";

    /**
     * Maximum number of ports per inventory query in getRadioLinkByPorts: 1200 ports become three
     * requests of 500, 500 and 200.
     */
    private static final int QUERY_BY_PORT_PAGE_SIZE = 500;


    /**
     * 按照指定条件查询泛列表
     *
     * @param filter 查询过滤条件
     * @return 分页查询的结果
     */
    public InvQueryData getClusterInvByPage(ClusterQueryFilter filter) throws ServiceException {
        // 1. 查询满足对应阈值条件的cluster uuid列表
        List<String> uuidListFilter = null;
        // Without a threshold filter, uuidListFilter stays null until the relation filter below
        // sets it.
        if (filter.getThresholdCrossingFilter() != null) {
            // The enum constant's name is sent as timeWindow, and a non-empty result becomes the
            // starting candidate set.
            uuidListFilter = queryClusterUuidListByThreshold(filter.getThresholdCrossingFilter().name());
            // 若满足条件的cluster列表为空，则直接返回空
            if (CollectionUtils.isEmpty(uuidListFilter)) {
                return new InvQueryData();
            }
        }

        // 2. 根据与link或者ne的关联关系查询对应有关联关系的cluster列表
        if (StringUtils.isNotEmpty(filter.getRelResId())) {
            // Sends the relation type's enum name and the single resId, and gets back the clusters
            // related to that NE or link.
            List<String> relClusterUuid =
                getClusterUuidListByDstId(filter.getRelType().name(), Collections.singletonList(filter.getRelResId()));
            // retainAll changes the list returned by the dashboard query in place, so that list
            // must be mutable.
            if (uuidListFilter == null) {
                uuidListFilter = relClusterUuid;
            } else {
                // Intersection: only clusters that pass both the threshold filter and the relation
                // filter remain.
                uuidListFilter.retainAll(relClusterUuid);
            }
            // 若有关联关系的cluster列表为空，则直接返回空
            if (CollectionUtils.isEmpty(uuidListFilter)) {
                return new InvQueryData();
            }
        }

        // 3. 查询泛列表
        InvQueryRequest clusterInvQry = ClusterInventoryUtil.buildClusterInvReqByPage(filter.getClusterName(),
            uuidListFilter);
        clusterInvQry.setPageSize(filter.getPageSize());
        // The page token is a zero-based record offset, not a page number: pageSize 20 with
        // pageNum 3 gives "40", and pageNum 1 gives "0".
        clusterInvQry.setPageToken(String.valueOf(filter.getPageSize() * (filter.getPageNum() - 1)));
        // The inventory response is returned unparsed.
        return QryInvV2Service.qryInventory(clusterInvQry);
    }

    /**
     * 获取指定阈值的链接下的分簇uuid
     *
     * @param thresholdCrossingFilter 指定条件
     * @return uuid列表
     */
    private List<String> queryClusterUuidListByThreshold(String thresholdCrossingFilter) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.putHttpContextHeader("Accept", "application/json");
        restfulParametes.put("timeWindow", thresholdCrossingFilter);
        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setRestTimeout(TIME_OUT);
        // GET through SecurityRestfulProxy with JSON headers; the body is mapped to
        // PredictionClusterDashboardDetailRsp and only its UUID list is kept.
        RestfulResponse response = SecurityRestfulProxy
            .get(GET_CLUSTER_DASHBOARD_LIST_URL, restfulParametes, restfulOptions);
        PredictionClusterDashboardDetailRsp rsp = RestRspUtil.getContent(response,
            PredictionClusterDashboardDetailRsp.class);
        return rsp.getClusterUuidList();
    }

    /**
     * 通过主键Id查询分簇的数量
     *
     * @param uuid 主键Id
     * @return 分簇的数量
     */
    public int countClusterInvByLongId(String uuid) throws ServiceException {
        // The result is the number of records that the single-UUID query returns, and 0 when
        // nothing matches.
        InvQueryRequest clusterInvQry = ClusterInventoryUtil.buildClusterInvReqbyUuid(uuid);
        InvQueryData clusterInvData = QryInvV2Service.qryInventory(clusterInvQry);
        Map<String, Map<String, List<String>>> invAddedData = clusterInvData.getInvAddedData();
        return invAddedData.size();
    }

    /**
     * 解析分页查询的成员链接数据
     *
     * @param invAddedData 查询分页数据
     * @return 解析后的数据
     */
    public List<ClusterMemberLink> getClusterMemberLink(Map<String, Map<String, List<String>>> invAddedData) {
        // One ClusterMemberLink is built per record, in map iteration order; unlike
        // parseClusterInv, the record key itself is not stored.
        List<ClusterMemberLink> clusterMemberLinks = new ArrayList<>(invAddedData.size());

        for (Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
            ClusterMemberLink clusterMemberLink = new ClusterMemberLink();

            for (Entry<String, List<String>> prop : entry.getValue().entrySet()) {
                // The attribute key selects the field and the value is the first list element.
                // Keys not listed are ignored, and an absent key leaves its field unset.
                switch (prop.getKey()) {
                    case "1002":
                        clusterMemberLink.setLinkName(getFirstElementVal(prop));
                        break;
                    case "1004":
                        clusterMemberLink.setLinkLongID(getFirstElementVal(prop));
                        break;
                    case "1005":
                        // The value must parse as an int; a null or non-numeric value throws
                        // NumberFormatException and stops the whole conversion.
                        clusterMemberLink.setMoniterStatus(Integer.parseInt(getFirstElementVal(prop)));
                        break;
                    case "1024":
                        clusterMemberLink.setSrcNeName(getFirstElementVal(prop));
                        break;
                    case "1025":
                        clusterMemberLink.setSrcPortName(getFirstElementVal(prop));
                        break;
                    case "1026":
                        clusterMemberLink.setDstNeName(getFirstElementVal(prop));
                        break;
                    case "1027":
                        clusterMemberLink.setDstPortName(getFirstElementVal(prop));
                        break;
                    case "1902":
                        clusterMemberLink.setLinkResID(getFirstElementVal(prop));
                        break;
                    default:
                        break;
                }
            }
            clusterMemberLinks.add(clusterMemberLink);
        }
        return clusterMemberLinks;
    }

    /**
     * 查询网元或者链路ID关联的分簇ID列表
     *
     * @param relType     关联关系类型
     * @param relResIdList 关联的resId列表
     * @return 集合中的uuid
     * @throws ServiceException 查询异常
     */
    public List<String> getClusterUuidListByDstId(String relType, List<String> relResIdList) throws ServiceException {
        // Empty input returns a new mutable list without making a REST call.
        if (relResIdList.isEmpty()) {
            return new ArrayList<>();
        }

        RestfulOptions options = new RestfulOptions();
        // A 30-minute timeout and an unlimited body size, because a single request carries every
        // ID.
        options.setRestTimeout(REL_QUERY_TIME_OUT);
        options.setBodySize(BODY_SIZE);

        RestfulParametes restfulParametes = new RestfulParametes();
        // Builds a JSON array string by joining the IDs with "," and wrapping the result in [" and
        // "]: IDs a and b become ["a","b"].
        String dstIdList = String.join("\",\"", relResIdList);
        restfulParametes.put("dstIDList", "[\"" + dstIdList + "\"]");
        restfulParametes.put(DST_RES_TYPE, relType);
        // Asks the relation endpoint for cluster-type records related to the given destination
        // IDs.
        final RestfulResponse response = RestfulProxy.get(
            "/rest/perfinvolapanlyservice/v1/reldata/resspec/" + RtnResType.CLUSTER.getName(), restfulParametes,
            options);
        PerfInvRelationRsp perfInvRelationRsp = RestRspUtil.getContent(response, PerfInvRelationRsp.class);
        List<String> clusterUuids = new ArrayList<>();
        Map<Long, Map<String, Object>> relationData = perfInvRelationRsp.getData();
        if (MapUtils.isEmpty(relationData)) {
            return clusterUuids;
        }
        for (Entry<Long, Map<String, Object>> entry : relationData.entrySet()) {
            // Each relation row adds its src_uuid as a string. Rows with a null value or without
            // src_uuid are skipped, and duplicates are kept.
            Optional.ofNullable(entry.getValue()).map(v -> v.get("src_uuid")).map(String::valueOf).ifPresent(clusterUuids::add);
        }
        return clusterUuids;
    }

    /**
     * 解析泛列表的查询结果
     *
     * @param invData 查询到的泛列表结果
     * @return ClusterInv列表
     */
    public List<ClusterInv> parseClusterInv(Map<String, Map<String, List<String>>> invData) {
        List<ClusterInv> clusterInvList = new ArrayList<>();

        for (Entry<String, Map<String, List<String>>> entry : invData.entrySet()) {
            ClusterInv clusterInv = new ClusterInv();
            // The outer map key becomes the cluster's long ID.
            clusterInv.setLongId(entry.getKey());

            for (Entry<String, List<String>> prop : entry.getValue().entrySet()) {
                switch (prop.getKey()) {
                    case "1002":
                        clusterInv.setClusterName(getFirstElementVal(prop));
                        break;
                    case "1006":
                        // The sink node ID carries only the long ID; its resId stays unset.
                        InvID neId = new InvID();
                        neId.setLongId(getFirstElementVal(prop));
                        clusterInv.setSinkNodeId(neId);
                        break;
                    case "1007":
                        clusterInv.setSinkNode(getFirstElementVal(prop));
                        break;
                    case "1008":
                        // Same rule as for monitor status: a null or non-numeric value throws
                        // NumberFormatException.
                        clusterInv.setCriticalThreshold(Integer.parseInt(getFirstElementVal(prop)));
                        break;
                    case "1902":
                        clusterInv.setResId(getFirstElementVal(prop));
                        break;
                    default:
                        break;
                }
            }

            clusterInvList.add(clusterInv);
        }
        return clusterInvList;
    }

    /**
     * 查询微波链路的resId
     *
     * @param radioLinkLongIdList 微波链路的DB Id
     * @return 微波链路的DB Id和ResId的映射关系
     * @throws ServiceException 查询异常
     */
    public Map<String, String> getRadioLinkResIdByLongId(List<String> radioLinkLongIdList) throws ServiceException {
        // Empty or null input returns an empty map without querying.
        if (CollectionUtils.isEmpty(radioLinkLongIdList)) {
            return new HashMap<>();
        }

        InvQueryRequest radioLinkQryReq = ClusterInventoryUtil.buildRadioLinkInvReqByUuid(radioLinkLongIdList);

        // getLongIdResIdMap pages through all matches and maps each long ID to its resId.
        return getLongIdResIdMap(radioLinkQryReq);
    }

    /**
     * 查询NE的resId
     *
     * @param neLongIdList 网元的DB Id
     * @return 网元的DB Id和ResId的映射关系
     * @throws ServiceException 查询异常
     */
    public Map<String, String> getNeResIdByLongId(List<String> neLongIdList) throws ServiceException {
        // Empty or null input returns an empty map without querying.
        if (CollectionUtils.isEmpty(neLongIdList)) {
            return new HashMap<>();
        }

        InvQueryRequest neQryReq = ClusterInventoryUtil.buildRtnNeInvReq(neLongIdList);

        return getLongIdResIdMap(neQryReq);
    }

    /**
     * 批量查询端口对应的微波链路长Id和ResId
     *
     * @param portList 端口列表
     * @return 链路端口和链路Id的匹配
     * @throws ServiceException 查询异常
     */
    public Map<RadioLinkPorts, InvID> getRadioLinkByPorts(List<RadioLinkPorts> portList) throws ServiceException {
        if (CollectionUtils.isEmpty(portList)) {
            return new HashMap<>();
        }

        Map<RadioLinkPorts, InvID> resultMap = new HashMap<>();

        // Lists.partition returns consecutive sublist views of portList, each at most 500 long.
        List<List<RadioLinkPorts>> taskList = Lists.partition(portList, QUERY_BY_PORT_PAGE_SIZE);

        for (List<RadioLinkPorts> radioLinkPorts : taskList) {
            InvQueryRequest mwLinkQryReq = RadioLinkInventoryUtil.buildRadioLinkInvReqByPorts(radioLinkPorts);
            // Every batch writes into the shared resultMap, so a later batch overwrites an equal
            // key.
            queryRadioLinkByPorts(mwLinkQryReq, resultMap);
        }

        return resultMap;
    }

    private void queryRadioLinkByPorts(InvQueryRequest mwLinkQryReq, Map<RadioLinkPorts, InvID> resultMap) throws ServiceException {
        InvQueryData radioLinkInvData = QryInvV2Service.qryInventory(mwLinkQryReq);
        Map<String, Map<String, List<String>>> invAddedData = radioLinkInvData.getInvAddedData();
        // A batch with no records adds nothing.
        if (invAddedData.isEmpty()) {
            return;
        }
        for (Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
            String radioLinkUuid = entry.getKey();
            Map<String, List<String>> data = entry.getValue();
            // First value of the "1902" attribute, or null when the key is absent.
            String linkResId = Optional.ofNullable(data.get("1902"))
                .map(list -> list.get(0))
                .orElse(null);
            InvID invID = new InvID();
            invID.setLongId(radioLinkUuid);
            invID.setResId(linkResId);
            String aEndLtp = Optional.ofNullable(data.get("1010"))
                .map(list -> list.get(0))
                .orElse(null);
            String zEndLtp = Optional.ofNullable(data.get("1011"))
                .map(list -> list.get(0))
                .orElse(null);
            // The map key is built from the two end values, and either end is null when its
            // attribute is absent.
            RadioLinkPorts radioLinkPorts = new RadioLinkPorts(aEndLtp, zEndLtp);
            resultMap.put(radioLinkPorts, invID);
        }
    }

    /**
     * Pages through the query by setting the offset token to 0, 1000, 2000 and so on on the same
     * request object. It stops at an empty page, or once 1000 times the page count reaches
     * totalRecords: with 2500 records it queries offsets 0, 1000 and 2000, then stops because 2500
     * > 3000 is false.
     */
    private Map<String, String> getLongIdResIdMap(InvQueryRequest neQryReq) throws ServiceException {
        int offSet = 0;
        Map<String, String> longId2ResId = new HashMap<>();
        long totalRecords;
        do {
            // The request is changed in place, so after the call it still holds the last offset.
            neQryReq.setPageToken(String.valueOf(1000 * offSet));
            InvQueryData radioLinkInvData = QryInvV2Service.qryInventory(neQryReq);
            Map<String, Map<String, List<String>>> invAddedData = radioLinkInvData.getInvAddedData();
            if (invAddedData.isEmpty()) {
                return longId2ResId;
            }
            for (Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
                String radioLinkUuid = entry.getKey();
                Map<String, List<String>> data = entry.getValue();
                String linkResId = Optional.ofNullable(data.get("1902"))
                    .map(list -> list.get(0))
                    .orElse(null);
                // The value is null when a record has no "1902" attribute.
                longId2ResId.put(radioLinkUuid, linkResId);
            }
            totalRecords = radioLinkInvData.getTotalRecords();
            offSet++;
        }
        while (totalRecords > 1000L * offSet);
        return longId2ResId;
    }

    private String getFirstElementVal(Entry<String, List<String>> prop) {
        // Returns null for a null or empty value list, otherwise the first element.
        return Optional.ofNullable(prop.getValue()).filter(CollectionUtils::isNotEmpty).map(list -> list.get(0))
            .orElse(null);
    }
}
