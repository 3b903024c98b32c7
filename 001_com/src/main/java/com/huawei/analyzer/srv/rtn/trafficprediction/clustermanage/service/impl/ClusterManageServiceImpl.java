/*
 * Implements the cluster management service by combining inventory reads and writes. Read methods
 * query inventory through operateInvService, operateInvRelService or QryInvV2Service and turn the
 * returned property maps into response models. createCluster, deleteCluster and modifyCluster
 * write cluster records through the static InventoryService calls and cluster relations through
 * the helper services. createCluster runs every check before its first write, and it adds the
 * cluster record before the relations that point to it. nativeIdMapping splits incoming native IDs
 * into NE IDs and radio-link IDs, resolves each group, and merges the results into one map.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.google.common.collect.Lists;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.OperateCluster;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RtnResType;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.inf.ClusterManageService;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util.ClusterInventoryUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterInv;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterInvResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterMemberLink;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterMemberLinkResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterNeList;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterNeListResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterNeRadioLinkResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterOperationRsp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterQueryFilter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CreateClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DeleteClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ModifyClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NativeIdMapping;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NeRadioLink;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;
import com.utraffic.mbbcbb.syncinv.service.InventoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 查询集群相关信息 实现类
 *
 */
@Service("clusterManageServiceImpl")
public class ClusterManageServiceImpl implements ClusterManageService {
    private static final Logger LOGGER = OssLogFactory.getLogger(ClusterManageServiceImpl.class);

    @Autowired
    @Qualifier("operateInvService")
    private OperateInvService operateInvService;

    @Autowired
    @Qualifier("operateInvRelService")
    private OperateInvRelService operateInvRelService;

    @Autowired
    @Qualifier("clusterNeListService")
    private ClusterNeListService clusterNeListService;

    @Autowired
    @Qualifier("clusterGenerateService")
    private ClusterGenerateService clusterGenerateService;

    @Autowired
    @Qualifier("createClusterService")
    private CreateClusterService createClusterService;

    @Autowired
    @Qualifier("deleteClusterService")
    private DeleteClusterService deleteClusterService;

    @Autowired
    private NativeIDMappingService nativeIDMappingService;

    /**
     * 获取集群关联数据
     *
     * @param context BSP系统HTTP请求上下文
     * @param filter  查询请求过滤条件
     * @return 集群关联数据
     */
    @Override
    public ClusterInvResponse getClusterInv(HttpContext context, ClusterQueryFilter filter) throws ServiceException {
        LOGGER.warn("start to get Cluster Inv, query filter is :{}", filter);

        // Fetches a single page of cluster records for the filter; the total record count from
        // this same query later becomes the response total.
        InvQueryData clusterInvData = operateInvService.getClusterInvByPage(filter);
        Map<String, Map<String, List<String>>> invAddedData = clusterInvData.getInvAddedData();
        List<ClusterInv> clusterInvs = operateInvService.parseClusterInv(invAddedData);

        // Collects the sink-node long IDs in one pass, skipping clusters that have no sink node,
        // so that every resource ID is resolved with a single batch lookup rather than one lookup
        // per cluster.
        List<String> neUuid = clusterInvs.stream().map(ClusterInv::getSinkNodeId).filter(Objects::nonNull).map(InvID::getLongId).collect(Collectors.toList());
        Map<String, String> neLongIdResIdMapping = operateInvService.getNeResIdByLongId(neUuid);
        for (ClusterInv clusterInv : clusterInvs) {
            InvID neInvId = clusterInv.getSinkNodeId();
            if (neInvId == null) {
                continue;
            }
            // If a long ID is missing from the mapping, its resource ID is set to null rather than
            // left unchanged.
            neInvId.setResId(neLongIdResIdMapping.get(neInvId.getLongId()));
        }

        ClusterInvResponse clusterInvResponse = new ClusterInvResponse();
        // The total is the inventory-wide count for the filter, cast to int, not the size of this
        // page, so callers can page through the records.
        clusterInvResponse.setTotal((int) clusterInvData.getTotalRecords());
        clusterInvResponse.setClusterInv(clusterInvs);

        LOGGER.warn("Cluster inv response is :{}", JsonUtil.toJson(clusterInvResponse));
        return clusterInvResponse;
    }

    /**
     * 根据集群uuid，查询微波链路列表
     *
     * @param context     Http请求上下文
     * @param clusterUuid 集群uuid
     * @param pageSize    分页大小
     * @param pageNum     页码
     * @param linkName    链路名称
     * @return 微波链路列表
     */
    @Override
    public ClusterMemberLinkResponse getClusterMemberLink(HttpContext context, String clusterUuid, int pageSize, int pageNum,
        String linkName) throws ServiceException {
        LOGGER.warn("start to get Cluster MemberLink, clusterUuid is :{}, pageSize is :{}, pageNum is :{}", clusterUuid, pageSize, pageNum);

        ClusterMemberLinkResponse clusterMemberLinkResponse = new ClusterMemberLinkResponse();
        // Member links come from the cluster's relations; if there are none, an empty response
        // with total 0 is returned and no inventory query is made.
        List<String> radioLinkUuids = operateInvRelService.getRadioLinkUuidFromRel(clusterUuid);

        if (CollectionUtils.isEmpty(radioLinkUuids)) {
            clusterMemberLinkResponse.setTotal(0);
            clusterMemberLinkResponse.setClusterMemberLink(new ArrayList<>());
            return clusterMemberLinkResponse;
        }

        // The request is built once and reused; only its page size and page token are overwritten
        // before each query.
        InvQueryRequest radioLinkInvQry = ClusterInventoryUtil.buildRadioLinkMemberInvReq(radioLinkUuids, linkName);
        List<ClusterMemberLink> clusterMemberLink = new ArrayList<>(1);

        // 若pageNum等于0，传入uuid返回全部链路列表关联静态数据
        if (pageNum == 0) {
            // With pageNum 0, every member link is fetched in pages of 1000, and the page token is
            // the record offset as a string ("0", "1000", "2000"). For a total of 2500 the loop
            // condition is checked as 2500 > 1000, then 2500 > 2000, then 2500 > 3000, which is
            // false, so three queries are made. For a total of 0 only one query runs.
            int offSet = 0;
            long totalRecords;
            do {
                radioLinkInvQry.setPageSize(1000);
                radioLinkInvQry.setPageToken(String.valueOf(1000 * offSet));
                InvQueryData radioLinkInvData = QryInvV2Service.qryInventory(radioLinkInvQry);
                List<ClusterMemberLink> curClusterMemberLink = operateInvService.getClusterMemberLink(radioLinkInvData.getInvAddedData());
                clusterMemberLink.addAll(curClusterMemberLink);
                totalRecords = radioLinkInvData.getTotalRecords();
                offSet++;
            } while (totalRecords > Long.parseLong(String.valueOf(1000 * offSet)));

            clusterMemberLinkResponse.setTotal((int) totalRecords);
            clusterMemberLinkResponse.setClusterMemberLink(clusterMemberLink);
        } else {
            // pageNum counts from 1 here, and the page token is the offset of the page's first
            // record; for example, pageSize 20 and pageNum 3 give the token "40".
            radioLinkInvQry.setPageSize(pageSize);
            radioLinkInvQry.setPageToken(String.valueOf(pageSize * (pageNum - 1)));
            InvQueryData radioLinkInvData = QryInvV2Service.qryInventory(radioLinkInvQry);
            clusterMemberLink = operateInvService.getClusterMemberLink(radioLinkInvData.getInvAddedData());

            // As with the full fetch, the total comes from the query's record count, not from the
            // size of the returned page.
            clusterMemberLinkResponse.setTotal((int) radioLinkInvData.getTotalRecords());
            clusterMemberLinkResponse.setClusterMemberLink(clusterMemberLink);
        }
        return clusterMemberLinkResponse;
    }

    /**
     * 查询集群NE列表接口
     *
     * @param context    BSP系统HTTP请求上下文
     * @param nameFilter 网元name过滤字段
     * @return 网元列表
     */
    @Override
    public ClusterNeListResponse getClusterNeList(HttpContext context, String nameFilter) throws ServiceException {
        LOGGER.warn("start to get Cluster NE List, nameFilter is :{}", nameFilter);

        // The NEs offered for clustering are those that have radio-link relations; copying the set
        // into a list makes the result order follow the set's iteration order.
        Set<String> neUuids = operateInvRelService.getAllNeIdContainRadioLink();
        ClusterNeListResponse clusterNeListResponse = new ClusterNeListResponse();

        List<String> neUuidLists = new ArrayList<>(neUuids);
        List<ClusterNeList> clusterNeLists = clusterNeListService.getClusterNeList(neUuidLists, nameFilter);

        // The total is the number of NEs returned after name filtering; this response is not
        // paged.
        clusterNeListResponse.setTotal(clusterNeLists.size());
        clusterNeListResponse.setClusterNeList(clusterNeLists);

        LOGGER.warn("Cluster NE List response is :{}", JsonUtil.toJson(clusterNeListResponse));
        return clusterNeListResponse;
    }

    /**
     * 根据网元uuid，查询以该网元为源端或宿端的微波链路
     *
     * @param context 请求上下文
     * @param neUuid  微波节点uuid
     * @return 网元的微波链路列表
     */
    @Override
    public ClusterNeRadioLinkResponse getClusterNeRadioLink(HttpContext context, String neUuid) throws ServiceException {
        LOGGER.warn("start to get Cluster NE RadioLink, neUuid is :{}", neUuid);

        ClusterNeRadioLinkResponse clusterNeRadioLinkResponse = new ClusterNeRadioLinkResponse();
        List<NeRadioLink> neRadioLinks = new ArrayList<>(1);

        // Two queries run for the same NE, one with relation key "1008" and one with "1009", and
        // their results are appended in that order. Nothing removes links returned by both
        // queries, and the total counts them all.
        InvQueryRequest srcRadioLinkInvQry = ClusterInventoryUtil.buildRadioLinkInvReqByNe("1008", Lists.newArrayList(neUuid));
        List<NeRadioLink> srcNeRadioLinks = operateInvRelService.getRadioLinkListByNeID(srcRadioLinkInvQry);
        // isEmpty is called directly on the result, so getRadioLinkListByNeID must return a
        // non-null list.
        if (!srcNeRadioLinks.isEmpty()) {
            neRadioLinks.addAll(srcNeRadioLinks);
        }

        InvQueryRequest dstRadioLinkInvQry = ClusterInventoryUtil.buildRadioLinkInvReqByNe("1009", Lists.newArrayList(neUuid));
        List<NeRadioLink> dstNeRadioLinks = operateInvRelService.getRadioLinkListByNeID(dstRadioLinkInvQry);
        if (!dstNeRadioLinks.isEmpty()) {
            neRadioLinks.addAll(dstNeRadioLinks);
        }

        clusterNeRadioLinkResponse.setTotal(neRadioLinks.size());
        clusterNeRadioLinkResponse.setNeRadioLink(neRadioLinks);

        LOGGER.warn("Cluster NE RadioLink response is : {}", JsonUtil.toJson(clusterNeRadioLinkResponse));

        return clusterNeRadioLinkResponse;
    }

    /**
     * 创建集群
     *
     * @param context          BSP系统HTTP请求上下文
     * @param createClusterReq 创建集群相关参数
     * @return 新建集群返回数据
     */
    @Override
    public ClusterOperationRsp createCluster(HttpContext context, CreateClusterReq createClusterReq) throws ServiceException {
        LOGGER.warn("start to create Cluster, clusterName is :{}, createClusterReq is :{}", createClusterReq.getClusterName(), JsonUtil.toJson(createClusterReq));

        // The cluster FDN is the EM header, a comma, then the cluster name. The long ID derived
        // from it is set on the response before any check, so error responses also carry it.
        String clusterFdn = clusterGenerateService.getEmHeader() + "," + createClusterReq.getClusterName();
        String clusterLongId = clusterGenerateService.generateLongIdByFdn(clusterFdn);
        ClusterOperationRsp createClusterRsp = new ClusterOperationRsp();

        createClusterRsp.setClusterLongId(clusterLongId);
        // 查询当前集群在分析是存在
        int count = operateInvService.countClusterInvByLongId(clusterLongId);
        // A nonzero count means a cluster with this long ID already exists, so the method returns
        // CREATE_REPEAT without writing anything.
        if (count != 0) {
            LOGGER.error("repeat create Cluster!");
            createClusterRsp.setErrorCode(OperateCluster.CREATE_REPEAT.getErrorCode());
            return createClusterRsp;
        }
        // getRadioLinkList is streamed without a null check, so the request must carry a list. The
        // request is rejected if any of its links already belongs to some cluster.
        List<String> memberLinkIdList = createClusterReq.getRadioLinkList().stream().map(InvID::getLongId).collect(Collectors.toList());
        List<String> clustersContainsLink = operateInvService.getClusterUuidListByDstId(RtnResType.RADIO_LINK.getName(), memberLinkIdList);
        if (CollectionUtils.isNotEmpty(clustersContainsLink)) {
            LOGGER.error("Link already existed in other cluster.");
            createClusterRsp.setErrorCode(OperateCluster.LINK_EXISTED_IN_OTHER_CLUSTER.getErrorCode());
            return createClusterRsp;
        }

        LOGGER.warn("start to insert Cluster Inv.");
        // The resource ID is generated once and passed to both the cluster record and the relation
        // writes, so both refer to the same cluster.
        String clusterResId = clusterGenerateService.generateResId(clusterFdn);
        Map<String, Object> clusterInv = clusterGenerateService.generateClusterInv(clusterLongId, clusterFdn, createClusterReq, clusterResId);
        // 集群根节点不存在
        if (MapUtils.isEmpty(clusterInv)) {
            LOGGER.error("Cluster root NE not found in analyzer");
            createClusterRsp.setErrorCode(OperateCluster.DATA_NOT_SYNCED.getErrorCode());
            return createClusterRsp;
        }

        LOGGER.warn("current create Inv is : {}", JsonUtil.toJson(clusterInv));
        List<Map<String, Object>> dataList = new ArrayList<>(1);
        dataList.add(clusterInv);

        LOGGER.warn("start to insert Cluster relation.");
        Map<RtnResType, List<InvID>> clusterRelData = createClusterService.getClusterLinkData(createClusterReq);
        // 集群关系分析不存在
        List<InvID> relRadioLinks = clusterRelData.get(RtnResType.RADIO_LINK);
        // If links were requested but fewer radio-link relations were resolved, the request fails
        // with DATA_NOT_SYNCED. For example, 3 requested links and 2 resolved are rejected. A
        // request with no links skips this check.
        if (CollectionUtils.isNotEmpty(createClusterReq.getRadioLinkList())
            && (CollectionUtils.isEmpty(relRadioLinks) || relRadioLinks.size() < createClusterReq.getRadioLinkList().size())) {
            LOGGER.error("Some of the cluster RadioLink not found in analyzer");
            createClusterRsp.setErrorCode(OperateCluster.DATA_NOT_SYNCED.getErrorCode());
            return createClusterRsp;
        }

        // Writes happen only after every check has passed. The cluster record is added first, then
        // its relations.
        InventoryService.addInv(RtnResType.CLUSTER, dataList);
        clusterGenerateService.generateClusterRel(clusterLongId, clusterRelData, clusterResId);
        createClusterRsp.setErrorCode(OperateCluster.CREATE_SUCCESS.getErrorCode());
        return createClusterRsp;
    }

    /**
     * 删除集群
     *
     * @param context          BSP系统HTTP请求上下文
     * @param deleteClusterReq 删除集群相关参数
     * @return 删除集群返回数据
     */
    @Override
    public ClusterOperationRsp deleteCluster(HttpContext context, DeleteClusterReq deleteClusterReq) throws ServiceException {
        LOGGER.warn("start to delete Cluster Inv, deleteClusterReq is :{}", JsonUtil.toJson(deleteClusterReq));

        // Each cluster to delete is identified only by its resource ID under "commonuuid"; the
        // method does not check that the clusters exist.
        List<InvID> deleteIdList = deleteClusterReq.getClusterIdList();
        List<Map<String, Object>> datas = new ArrayList<>();
        for (InvID idToDelete : deleteIdList) {
            Map<String, Object> data = new HashMap<>();
            data.put("commonuuid", idToDelete.getResId());
            datas.add(data);
        }
        // Cluster records are deleted before their relations, and the success code is set after
        // both calls without inspecting any result.
        InventoryService.delInv(RtnResType.CLUSTER, datas);

        LOGGER.warn("start to delete Cluster relation");
        deleteClusterService.deleteAllClusterRelByClusterId(deleteIdList);

        ClusterOperationRsp rsp = new ClusterOperationRsp();
        // For deletes, the long-ID field holds the JSON of the whole ID list, not a single long
        // ID.
        rsp.setClusterLongId(JsonUtil.toJson(deleteClusterReq.getClusterIdList()));
        rsp.setErrorCode(OperateCluster.DELETE_SUCCESS.getErrorCode());
        return rsp;
    }

    /**
     * 修改集群：更新门限，新增和删除成员链路
     *
     * @param context          BSP系统HTTP请求上下文
     * @param modifyClusterReq 修改集群相关参数
     * @return 修改集群返回数据
     */
    @Override
    public ClusterOperationRsp modifyCluster(HttpContext context, ModifyClusterReq modifyClusterReq) throws ServiceException {
        LOGGER.warn("start to modify cluster, createClusterReq is :{}", JsonUtil.toJson(modifyClusterReq));

        // 如果待新增条目已经存在于其他集群内，返回错误
        List<String> memberLinkIdList = modifyClusterReq.getNewLinkUuidList().stream().map(InvID::getLongId).collect(Collectors.toList());
        // getNewLinkUuidList is streamed without a null check. The link-conflict check runs before
        // the cluster-existence check, so a conflict response is returned before the cluster long
        // ID is set on it.
        List<String> clustersContainsLink = operateInvService.getClusterUuidListByDstId(RtnResType.RADIO_LINK.getName(), memberLinkIdList);
        ClusterOperationRsp rsp = new ClusterOperationRsp();
        if (CollectionUtils.isNotEmpty(clustersContainsLink)) {
            LOGGER.error("Link already existed in other cluster.");
            rsp.setErrorCode(OperateCluster.LINK_EXISTED_IN_OTHER_CLUSTER.getErrorCode());
            return rsp;
        }

        InvID clusterId = modifyClusterReq.getClusterId();
        rsp.setClusterLongId(clusterId.getLongId());
        // A cluster with no matching record returns CLUSTER_NOT_EXIST before any update is made.
        int count = operateInvService.countClusterInvByLongId(clusterId.getLongId());
        if (count == 0) {
            LOGGER.error("Cluster not exist!");
            rsp.setErrorCode(OperateCluster.CLUSTER_NOT_EXIST.getErrorCode());
            return rsp;
        }

        // The threshold is written under key "R6025_P1008", and the record to update is identified
        // by its resource ID under "commonuuid", the same key deleteCluster uses.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("R6025_P1008", modifyClusterReq.getClusterCriticalThreshold());
        dataMap.put("commonuuid", clusterId.getResId());
        List<Map<String, Object>> datas = new ArrayList<>();
        datas.add(dataMap);
        InventoryService.updateInv(RtnResType.CLUSTER, datas);

        // New links are added before removed links are deleted; both calls use the same cluster
        // ID.
        createClusterService.addClusterRelRadioLink(modifyClusterReq.getNewLinkUuidList(), clusterId);
        deleteClusterService.deleteClusterRelRadioLink(modifyClusterReq.getClusterId(), modifyClusterReq.getDelLinkUuidList());

        // A successful modify returns UNTICK_SUCCESS.
        rsp.setErrorCode(OperateCluster.UNTICK_SUCCESS.getErrorCode());
        return rsp;
    }

    /**
     * Returns a map from each input native ID to its long ID and resource ID.
     */
    @Override
    public NativeIdMapping nativeIdMapping(HttpContext context, List<String> nativeIdList) throws ServiceException {
        // These two lists are passed in empty and read afterwards, so mapUniNativeId fills them:
        // NE native IDs go into one and radio-link native IDs into the other. Its returned map
        // links each incoming native ID to an NE FDN.
        List<String> radioLinkUniInvNativeIdList = new ArrayList<>();
        List<String> neNativeIdList = new ArrayList<>();

        // 区分NE nativeID和uniInv Native ID， 为查询做准备
        Map<String, String> emHeaderMap = clusterGenerateService.mapUniNativeId(nativeIdList, neNativeIdList, radioLinkUniInvNativeIdList);

        // 根据NE nativeID FDN， 查询 NE长ID + 资源ID
        Map<String, InvID> neNativeIdMapping = nativeIDMappingService.getNeNativeIdLongIdMapping(neNativeIdList);

        // 查询uniInv Native ID对应的长ID 和资源ID
        Map<String, InvID> uniNativeIdMapping = nativeIDMappingService.getRadioLinkNativeLongIdMapping(radioLinkUniInvNativeIdList);

        // 将找到的uniNativeId到长ID + 资源ID的映射填进去
        Map<String, InvID> resultMap = new HashMap<>(uniNativeIdMapping);
        // NE entries are added after the radio-link ones, so a native ID present in both maps ends
        // up with the NE value. An FDN that was not resolved maps to null.
        for (Map.Entry<String, String> nativeIdFdnPair : emHeaderMap.entrySet()) {
            String uniNativeId = nativeIdFdnPair.getKey();
            InvID invID = neNativeIdMapping.get(nativeIdFdnPair.getValue());
            resultMap.put(uniNativeId, invID);
        }

        NativeIdMapping result = new NativeIdMapping();
        result.setNativeIdMapping(resultMap);
        return result;
    }
}
