/*
 * Supports cluster relations to radio links. One method resolves relation data for the links in a
 * create request, and the other adds relation rows linking new radio links to an existing cluster.
 */
package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.impl;

import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.model.RtnResType;
import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.util.ClusterInventoryUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CreateClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.utraffic.mbbcbb.syncinv.service.RelationService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("createClusterService")
public class CreateClusterService {
    @Autowired
    @Qualifier("operateInvRelService")
    private OperateInvRelService operateInvRelService;

    /**
     * getRadioLinkList must be non-null. createCluster compares the size of the returned
     * RADIO_LINK entry with the request's link count to detect links that are not synced.
     */
    public Map<RtnResType, List<InvID>> getClusterLinkData(CreateClusterReq createClusterReq) throws ServiceException {
        List<String> radioLinkLongIdList = createClusterReq.getRadioLinkList().stream().map(InvID::getLongId).collect(Collectors.toList());
        return operateInvRelService.getClusterRelDataByRadioLink(radioLinkLongIdList);
    }

    public void addClusterRelRadioLink(List<InvID> newLinkIdList, InvID clusterId) throws ServiceException {
        // A null or empty list returns early, so addRel is never called with no data.
        if (CollectionUtils.isEmpty(newLinkIdList)) {
            return;
        }
        // Relation rows are built from the cluster ID and each new link ID, then added under the
        // cluster resource type.
        List<Map<String, Object>> newRelDatas = ClusterInventoryUtil.generateClusterLinkRelData(newLinkIdList, clusterId);
        RelationService.addRel(RtnResType.CLUSTER, newRelDatas);
    }
}
