/*
 * Removes cluster membership relations from inventory. deleteAllClusterRelByClusterId reads each
 * cluster's current radio-link and NE relations through OperateInvRelService and resolves their
 * long IDs to resource IDs through OperateInvService. It turns every pair into a "clusterElement"
 * relation record and deletes all of them in one RelationService call. deleteClusterRelRadioLink
 * deletes only the cluster-to-link records for the given links, built by ClusterInventoryUtil.
 * Both calls send CLUSTER as the source resource type.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.InvRelationData;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RtnResType;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util.ClusterInventoryUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.utraffic.mbbcbb.syncinv.service.RelationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("deleteClusterService")
public class DeleteClusterService {

    @Autowired
    @Qualifier("operateInvService")
    private OperateInvService operateInvService;

    @Autowired
    @Qualifier("operateInvRelService")
    private OperateInvRelService operateInvRelService;

    /**
     * 删除多个集群的所有关系
     *
     * @param deleteIdList 待删除的集群ID列表
     * @throws ServiceException 调用服务的异常
     */
    public void deleteAllClusterRelByClusterId(List<InvID> deleteIdList) throws ServiceException {
        // Records from every cluster in the list are gathered here, so that one delete call covers
        // them all.
        List<Map<String, Object>> relDatas = new ArrayList<>();
        for (InvID clusterId : deleteIdList) {
            Map<RtnResType, Set<String>> clusterRel = operateInvRelService.getAllClusterRel(clusterId.getLongId());
            // getAllClusterRel always puts both the RADIO_LINK and RTN_NE sets into its map, so
            // this get and the NE one below never return null. An empty set yields no records for
            // that type.
            Map<String, String> linkLongId2ResIdMapping =
                operateInvService.getRadioLinkResIdByLongId(new ArrayList<>(clusterRel.get(RtnResType.RADIO_LINK)));
            for (Entry<String, String> longId2ResId : linkLongId2ResIdMapping.entrySet()) {
                // One record per entry of the returned mapping: the cluster is the source, with
                // its long ID as uuid and its resource ID, and the link is the destination.
                Map<String, Object> relData = InvRelationData.builder()
                    .srcUuid(clusterId.getLongId())
                    .srcResId(clusterId.getResId())
                    .dstUuid(longId2ResId.getKey())
                    .dstResId(longId2ResId.getValue())
                    .servicetype("clusterElement")
                    .dstResType(RtnResType.RADIO_LINK)
                    .build()
                    .toMap();
                relDatas.add(relData);
            }

            // Built the same way as the link records, but with destination type RTN_NE.
            Map<String, String> neLongId2ResIdMapping =
                operateInvService.getNeResIdByLongId(new ArrayList<>(clusterRel.get(RtnResType.RTN_NE)));
            for (Entry<String, String> longId2ResId : neLongId2ResIdMapping.entrySet()) {
                Map<String, Object> relData = InvRelationData.builder()
                    .srcUuid(clusterId.getLongId())
                    .srcResId(clusterId.getResId())
                    .dstUuid(longId2ResId.getKey())
                    .dstResId(longId2ResId.getValue())
                    .servicetype("clusterElement")
                    .dstResType(RtnResType.RTN_NE)
                    .build()
                    .toMap();
                relDatas.add(relData);
            }
        }
        // When no cluster had any relation, delRel is not called at all.
        if (!relDatas.isEmpty()) {
            RelationService.delRel(RtnResType.CLUSTER, relDatas);
        }
    }

    /**
     * 批量删除集群-微波链路关系
     *
     * @param clusterId 集群ID
     * @param radioLinkIdList 微波链路ID列表
     * @throws ServiceException 调用服务的异常
     */
    public void deleteClusterRelRadioLink(InvID clusterId, List<InvID> radioLinkIdList) throws ServiceException {
        // A null or empty link list returns without any remote call.
        if (CollectionUtils.isEmpty(radioLinkIdList)) {
            return;
        }
        List<Map<String, Object>> relDatas = ClusterInventoryUtil.generateClusterLinkRelData(radioLinkIdList, clusterId);
        RelationService.delRel(RtnResType.CLUSTER, relDatas);
    }
}
