/*
 * Exposes cluster management operations, both changes and queries, by forwarding each call with
 * its HTTP context to the one injected ClusterManageService bean. Unlike the simpler delegates
 * here, the context reaches the service, so any per-request handling based on it happens there.
 * Every method is a single call with no added checks, so request validation and error mapping live
 * in the service.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.inf.ClusterManageService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.ClusterManageDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterInvResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterMemberLinkResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterNeListResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterNeRadioLinkResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterOperationRsp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterQueryFilter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CreateClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DeleteClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ModifyClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NativeIdMapping;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ClusterManageDelegateImpl implements ClusterManageDelegate {
    /**
     * The qualifier picks the bean named clusterManageServiceImpl, so a second
     * ClusterManageService implementation in the context would not make injection ambiguous.
     */
    @Autowired
    @Qualifier("clusterManageServiceImpl")
    private ClusterManageService clusterManageService;

    @Override
    public ClusterOperationRsp modifyCluster(HttpContext context, ModifyClusterReq clusterRequest)
        throws ServiceException {
        // The create, modify and delete operations each return the service's ClusterOperationRsp
        // as is, with no result check or retry here.
        return clusterManageService.modifyCluster(context, clusterRequest);
    }

    @Override
    public ClusterOperationRsp createCluster(HttpContext context, CreateClusterReq createClusterReq)
        throws ServiceException {
        return clusterManageService.createCluster(context, createClusterReq);
    }

    @Override
    public ClusterOperationRsp deleteCluster(HttpContext context, DeleteClusterReq deleteClusterReq)
        throws ServiceException {
        return clusterManageService.deleteCluster(context, deleteClusterReq);
    }

    @Override
    public ClusterInvResponse getClusterInv(HttpContext context, ClusterQueryFilter request)
        throws ServiceException {
        return clusterManageService.getClusterInv(context, request);
    }

    @Override
    public ClusterMemberLinkResponse getClusterMemberLink(HttpContext context, String clusterUuid, int pageSize, int pageNum, String linkName)
        throws ServiceException {
        // Paging arguments go through in the service's order, pageSize before pageNum and then
        // linkName; both are int, so swapping the first two would still compile.
        return clusterManageService.getClusterMemberLink(context, clusterUuid, pageSize, pageNum, linkName);
    }

    @Override
    public NativeIdMapping nativeIdMapping(HttpContext context, List<String> nativeIdList)
        throws ServiceException {
        // The whole id list is passed in one call; an empty or null list is left to the service to
        // handle.
        return clusterManageService.nativeIdMapping(context, nativeIdList);
    }

    @Override
    public ClusterNeListResponse getClusterNeList(HttpContext context, String clusterUuid)
        throws ServiceException {
        return clusterManageService.getClusterNeList(context, clusterUuid);
    }

    public ClusterNeRadioLinkResponse getClusterNeRadioLink(HttpContext context, String ne)
        throws ServiceException {
        // ne is passed as received, with no cluster id involved, unlike getClusterNeList.
        return clusterManageService.getClusterNeRadioLink(context, ne);
    }
}
