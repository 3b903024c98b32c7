/*
 * Reads cluster and radio-link relation data from two sources: the paged inventory query service,
 * and a REST endpoint holding relations whose source is an RTN cluster. The paged methods share
 * one scheme: the page token is the start offset, a multiple of MAX_QUERY_NUM, and the loop runs
 * until that offset reaches the reported total. Inventory rows arrive as a map from long ID to
 * attribute lists keyed by numeric codes, and each method keeps the first value of each code it
 * needs. getClusterRelDataByRadioLink also collects both end NEs of each link and resolves them in
 * a second, batched query.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.PerfInvRelationRsp;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RtnResType;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util.ClusterInventoryUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NeRadioLink;
import com.utraffic.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.utraffic.mbbcbb.common.utils.RestRspUtil;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Service;

/**
 * 集群关系查询服务封装类
 */
@Service("operateInvRelService")
public class OperateInvRelService {

    /**
     * Relation endpoint used by both REST methods; the cluster ID goes in the srcIDList parameter.
     */
    private static final String GET_CLUSTER_RELATION_URL = "/rest/perfinvolapanlyservice/v1/reldata/resspec/RTN_Cluster";

    private static final String SRC_ID_LIST = "srcIDList";

    private static final String DST_RES_TYPE = "dstResType";

    /**
     * Passed to setRestTimeout for every REST call in this class.
     */
    private static final int TIME_OUT = 6000;

    // 单次查询（分页）的最大记录数
    private static final int MAX_QUERY_NUM = 1000;

    /**
     * 获取所有链路结构中包含的NE的uuid
     *
     * @return NE的uuid列表
     * @throws ServiceException 调用服务异常
     */
    public Set<String> getAllNeIdContainRadioLink() throws ServiceException {
        // Collects the distinct NE long IDs found at either end of any radio link the request
        // returns. The set keeps an NE that is shared by several links only once.
        InvQueryRequest clusterInvQry = ClusterInventoryUtil.buildRadioLinkInvReq();
        Set<String> neUuids = new HashSet<>();
        int offSet = 0;
        long totalRecords;
        // Paging example: with 2500 total records, tokens 0, 1000 and 2000 are sent. After the
        // third page offSet is 3, and 2500 > 3000 fails, which ends the loop. The first page is
        // always fetched, even when the total is zero.
        do {
            clusterInvQry.setPageToken(String.valueOf(MAX_QUERY_NUM * offSet));
            InvQueryData radioLinkInvData = QryInvV2Service.qryInventory(clusterInvQry);
            Map<String, Map<String, List<String>>> invAddedData = radioLinkInvData.getInvAddedData();
            for (Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
                for (Entry<String, List<String>> prop : entry.getValue().entrySet()) {
                    switch (prop.getKey()) {
                        // 端口A端NEID
                        case "1008":
                        // 端口Z端NEID
                        case "1009":
                            neUuids.add(prop.getValue().get(0));
                            break;
                        default:
                            break;
                    }
                }
            }
            totalRecords = radioLinkInvData.getTotalRecords();
            offSet++;
        } while (totalRecords > Long.parseLong(String.valueOf(MAX_QUERY_NUM * offSet)));
        return neUuids;
    }

    /**
     * 根据配置查询条件查询出链路列表
     *
     * @param radioLinkInvQry 查询设备的条件
     * @return 查询出的匹配的链路列表
     * @throws ServiceException 调用服务的异常
     */
    public List<NeRadioLink> getRadioLinkListByNeID(final InvQueryRequest radioLinkInvQry) throws ServiceException {
        // Pages through the caller's request and changes its page token in place.
        int offSet = 0;
        long totalRecords = 0L;
        List<NeRadioLink> radioLinkLists = new ArrayList<>(1);
        do {
            radioLinkInvQry.setPageToken(String.valueOf(MAX_QUERY_NUM * offSet));
            InvQueryData radioLinkInvData = QryInvV2Service.qryInventory(radioLinkInvQry);
            Map<String, Map<String, List<String>>> invAddedData = radioLinkInvData.getInvAddedData();
            // An empty page ends the loop early, whatever the total says.
            if (invAddedData.isEmpty()) {
                break;
            }
            List<NeRadioLink> subRadioLinkList = new ArrayList<>(1);
            for (Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
                NeRadioLink neRadioLink = new NeRadioLink();
                for (Entry<String, List<String>> prop : entry.getValue().entrySet()) {
                    switch (prop.getKey()) {
                        // uuid
                        case "1004":
                            neRadioLink.setUuid(prop.getValue().get(0));
                            break;
                        // radioLinkName
                        case "1002":
                            neRadioLink.setRadioLinkName(prop.getValue().get(0));
                            break;
                        default:
                            break;
                    }
                }
                // Every inventory entry becomes a link, even when neither code is present; uuid
                // and name then stay unset.
                subRadioLinkList.add(neRadioLink);
            }
            totalRecords = radioLinkInvData.getTotalRecords();
            offSet++;
            radioLinkLists.addAll(subRadioLinkList);
        } while (totalRecords > Long.parseLong(String.valueOf(MAX_QUERY_NUM * offSet)));
        return radioLinkLists;
    }

    /**
     * 根据集群uuid查询集群关系数据，获取微波链路的uuid
     *
     * @param clusterUuid 集群uuid
     * @return 微波链路的uuid列表
     * @throws ServiceException 调用服务异常
     */
    public List<String> getRadioLinkUuidFromRel(String clusterUuid) throws ServiceException {
        // Sends the same request as getAllClusterRel plus a dstResType parameter of RadioLink, and
        // keeps only the dst_uuid values of the returned rows.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.putHttpContextHeader("Accept", "application/json");
        // Wraps the single ID as a JSON array string: cluster c1 becomes ["c1"].
        restfulParametes.put(SRC_ID_LIST, "[\"" + clusterUuid + "\"]");
        restfulParametes.put(DST_RES_TYPE, "RadioLink");

        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setRestTimeout(TIME_OUT);

        RestfulResponse response = SecurityRestfulProxy.get(GET_CLUSTER_RELATION_URL, restfulParametes, restfulOptions);
        PerfInvRelationRsp perfInvRelationRsp = RestRspUtil.getContent(response, PerfInvRelationRsp.class);
        List<String> radioLinkUuids = new ArrayList<>();
        Map<Long, Map<String, Object>> relationData = perfInvRelationRsp.getData();
        // A response with no data yields an empty list rather than null.
        if (MapUtils.isEmpty(relationData)) {
            return radioLinkUuids;
        }
        for (Entry<Long, Map<String, Object>> entry : relationData.entrySet()) {
            for (Entry<String, Object> prop : entry.getValue().entrySet()) {
                if ("dst_uuid".equals(prop.getKey())) {
                    // String.valueOf turns a non-string value into its text form.
                    radioLinkUuids.add(String.valueOf(prop.getValue()));
                }
            }
        }
        return radioLinkUuids;
    }

    /**
     * 根据集群uuid查询集群关系数据，获取微波链路和网元的uuid
     *
     * @param clusterUuid 集群uuid
     * @return key为链路或NE, value为uuid列表
     * @throws ServiceException 调用服务异常
     */
    public Map<RtnResType, Set<String>> getAllClusterRel(String clusterUuid) throws ServiceException {
        // Splits each relation row by its dst_restype: rows naming RADIO_LINK go to the link set,
        // and every other type goes to the NE set. Both sets are placed in the map before the
        // response is read, so the map has both keys even when the response is empty.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.putHttpContextHeader("Accept", "application/json");
        restfulParametes.put(SRC_ID_LIST, "[\"" + clusterUuid + "\"]");

        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setRestTimeout(TIME_OUT);

        RestfulResponse response = SecurityRestfulProxy.get(GET_CLUSTER_RELATION_URL, restfulParametes, restfulOptions);
        PerfInvRelationRsp perfInvRelationRsp = RestRspUtil.getContent(response, PerfInvRelationRsp.class);
        Map<RtnResType, Set<String>> clusterRel = new HashMap<>();
        Set<String> neRel = new HashSet<>();
        Set<String> linkRel = new HashSet<>();
        clusterRel.put(RtnResType.RTN_NE, neRel);
        clusterRel.put(RtnResType.RADIO_LINK, linkRel);
        Map<Long, Map<String, Object>> relationData = perfInvRelationRsp.getData();
        if (MapUtils.isEmpty(relationData)) {
            return clusterRel;
        }

        for (Entry<Long, Map<String, Object>> entry : relationData.entrySet()) {
            Map<String, Object> relData = entry.getValue();
            // Rows are read through the keys dst_restype and dst_uuid, and repeated uuids collapse
            // in the sets.
            String dstRelType = relData.get("dst_restype").toString();
            if (RtnResType.RADIO_LINK.getName().equals(dstRelType)) {
                linkRel.add(relData.get("dst_uuid").toString());
                continue;
            }
            neRel.add(relData.get("dst_uuid").toString());
        }
        return clusterRel;
    }

    /**
     * 通过链路融合ID查询集群关联的微波链路和NE信息
     *
     * @param radioLinkLongIdList 链路融合ID列表
     * @return key为链路或NE，value为资源ID和融合ID信息
     * @throws ServiceException 调用服务异常
     */
    public Map<RtnResType, List<InvID>> getClusterRelDataByRadioLink(List<String> radioLinkLongIdList)
            throws ServiceException {
        // An empty list returns an empty map with neither key. A non-empty input always yields
        // both keys.
        if (radioLinkLongIdList.isEmpty()) {
            return new HashMap<>();
        }
        InvQueryRequest radioLinkQryReq = ClusterInventoryUtil.buildRadioLinkInvReqByUuid(radioLinkLongIdList);
        Map<RtnResType, List<InvID>> clusterRelDatas = new HashMap<>();
        List<InvID> radioLinkRelData = new ArrayList<>();
        List<InvID> neRelData = new ArrayList<>();
        clusterRelDatas.put(RtnResType.RADIO_LINK, radioLinkRelData);
        clusterRelDatas.put(RtnResType.RTN_NE, neRelData);
        // neLongIdSet gathers NE IDs across all pages, so that each NE is looked up once after
        // paging ends.
        int offSet = 0;
        Set<String> neLongIdSet = new HashSet<>();
        long totalRecords;
        do {
            radioLinkQryReq.setPageToken(String.valueOf(MAX_QUERY_NUM * offSet));
            InvQueryData radioLinkInvData = QryInvV2Service.qryInventory(radioLinkQryReq);
            Map<String, Map<String, List<String>>> invAddedData = radioLinkInvData.getInvAddedData();
            // An empty page returns at once, before the NE lookup. The NE list then stays empty
            // even when earlier pages collected NE IDs.
            if (invAddedData.isEmpty()) {
                return clusterRelDatas;
            }
            parseRadioLinkRel(radioLinkRelData, invAddedData, neLongIdSet);
            totalRecords = radioLinkInvData.getTotalRecords();
            offSet++;
        } while (totalRecords > (long) MAX_QUERY_NUM * offSet);
        neRelData.addAll(queryNeResId(neLongIdSet));
        return clusterRelDatas;
    }

    /**
     * A set of up to MAX_QUERY_NUM IDs, including an empty one, goes out as a single request. A
     * larger set is split into full batches plus a final remainder; for example, 2300 IDs give
     * batches of 1000, 1000 and 300. Results from all batches are merged into one set.
     */
    private Set<InvID> queryNeResId(Set<String> neLongIdSet) throws ServiceException {
        Set<InvID> neInvIDs = new HashSet<>();
        if (neLongIdSet.size() <= MAX_QUERY_NUM) {
            InvQueryRequest neQryReq = ClusterInventoryUtil.buildRtnNeInvReq(new ArrayList<>(neLongIdSet));
            InvQueryData neInvData = QryInvV2Service.qryInventory(neQryReq);
            Map<String, Map<String, List<String>>> invAddedData = neInvData.getInvAddedData();
            if (invAddedData.isEmpty()) {
                return neInvIDs;
            }
            parseNeRel(neInvIDs, invAddedData);
            return neInvIDs;
        }

        List<String> subQueryList = new ArrayList<>();
        for (String longId : neLongIdSet) {
            subQueryList.add(longId);
            if (subQueryList.size() >= MAX_QUERY_NUM) {
                InvQueryRequest neQryReq = ClusterInventoryUtil.buildRtnNeInvReq(subQueryList);
                InvQueryData neInvData = QryInvV2Service.qryInventory(neQryReq);
                Map<String, Map<String, List<String>>> invAddedData = neInvData.getInvAddedData();
                if (!invAddedData.isEmpty()) {
                    parseNeRel(neInvIDs, invAddedData);
                }
                // Cleared after this batch's query returns, then refilled for the next batch.
                subQueryList.clear();
            }
        }
        // 查询最后一批不足MAX_QUERY_NUM的剩余NE
        if (!subQueryList.isEmpty()) {
            InvQueryRequest neQryReq = ClusterInventoryUtil.buildRtnNeInvReq(subQueryList);
            InvQueryData neInvData = QryInvV2Service.qryInventory(neQryReq);
            Map<String, Map<String, List<String>>> invAddedData = neInvData.getInvAddedData();
            if (!invAddedData.isEmpty()) {
                parseNeRel(neInvIDs, invAddedData);
            }
        }
        return neInvIDs;
    }

    /**
     * For each link row, the long ID comes from the key and the resource ID from the first 1902
     * value, or null when absent. The A-end and Z-end NE IDs, when present, are added to
     * neLongIdSet.
     */
    private void parseRadioLinkRel(List<InvID> radioLinkRelData, Map<String, Map<String, List<String>>> invAddedData,
        Set<String> neLongIdSet) {
        for (Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
            String radioLinkUuid = entry.getKey();
            Map<String, List<String>> data = entry.getValue();
            String linkResId = Optional.ofNullable(data.get("1902")).map((list) -> list.get(0)).orElse(null);
            InvID invID = new InvID();
            invID.setResId(linkResId);
            invID.setLongId(radioLinkUuid);
            radioLinkRelData.add(invID);

            Optional.ofNullable(data.get("1008")).map((list) -> list.get(0)).ifPresent(neLongIdSet::add);
            Optional.ofNullable(data.get("1009")).map((list) -> list.get(0)).ifPresent(neLongIdSet::add);
        }
    }

    /**
     * Builds one InvID per NE row, with the row key as long ID and the first 1902 value, or null,
     * as resource ID.
     */
    private void parseNeRel(Set<InvID> neInvIDs, Map<String, Map<String, List<String>>> invAddedData) {
            for (Entry<String, Map<String, List<String>>> entry : invAddedData.entrySet()) {
                String neUuid = entry.getKey();
                Map<String, List<String>> data = entry.getValue();
                String neResId = Optional.ofNullable(data.get("1902")).map((list) -> list.get(0)).orElse(null);
                InvID invID = new InvID();
                invID.setResId(neResId);
                invID.setLongId(neUuid);
                neInvIDs.add(invID);
            }
    }
}
