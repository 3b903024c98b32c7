package com.huawei.analyzer.srv.rtn.trafficprediction.clustermanage.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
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

/**
 * Contract for cluster operations: querying native id mappings, cluster inventory, a cluster's
 * node list, member links (paged by pageIndex and pageSize) and node radio links, and creating,
 * modifying and deleting clusters. Every method takes the caller's HttpContext and reports failure
 * by throwing ServiceException. Create, modify and delete each return a ClusterOperationRsp, so a
 * caller reads the outcome from that object when no exception is thrown.
 */
public interface ClusterManageService {
    /**
     * Get Rtn Id mapping
     * @param httpContext httpContext
     * @param sidList sidList
     * @return Rtn Id mapping list
     * @throws ServiceException service exception
     */
    NativeIdMapping nativeIdMapping(HttpContext httpContext, List<String> sidList) throws ServiceException;

    /**
     * Get cluster inventory info
     * @param httpContext httpContext
     * @param clusterQryFilter query filters
     * @return cluster inventory info
     * @throws ServiceException service exception
     */
    ClusterInvResponse getClusterInv(HttpContext httpContext, ClusterQueryFilter clusterQryFilter)
        throws ServiceException;

    /**
     * Get cluster Node list by cluster id
     * @param context httpContext
     * @param clusterId clusterId
     * @return cluster Node list
     * @throws ServiceException service exception
     */
    ClusterNeListResponse getClusterNeList(HttpContext context, String clusterId) throws ServiceException;

    /**
     * Get cluster members related link information
     * @param httpContext httpContext
     * @param clusterId clusterId
     * @param pageIndex pageIndex
     * @param pageSize pageSize
     * @param linkName link name filter, null for all links
     * @return cluster members related link information
     * @throws ServiceException service exception
     */
    ClusterMemberLinkResponse getClusterMemberLink(HttpContext httpContext, String clusterId,
        final int pageIndex, final int pageSize, String linkName) throws ServiceException;

    /**
     * Get cluster nodes related radio link information
     * @param httpContext httpContext
     * @param clusterId clusterId
     * @return cluster nodes related radio link information
     * @throws ServiceException service exception
     */
    ClusterNeRadioLinkResponse getClusterNeRadioLink(HttpContext httpContext, final String clusterId)
        throws ServiceException;

    /**
     * Delete cluster
     * @param httpContext httpContext
     * @param deleteClusterInfo deleteClusterInfo
     * @return operation result
     * @throws ServiceException service exception
     */
    ClusterOperationRsp deleteCluster(HttpContext httpContext, DeleteClusterReq deleteClusterInfo)
        throws ServiceException;

    /**
     * Modify cluster
     * @param httpContext httpContext
     * @param modifyClusterInfo modifyClusterInfo
     * @return operation result
     * @throws ServiceException service exception
     */
    ClusterOperationRsp modifyCluster(HttpContext httpContext, ModifyClusterReq modifyClusterInfo)
        throws ServiceException;

    /**
     * Create cluster
     * @param httpContext httpContext
     * @param createClusterInfo createClusterInfo
     * @return operation result
     * @throws ServiceException service exception
     */
    ClusterOperationRsp createCluster(HttpContext httpContext, CreateClusterReq createClusterInfo)
        throws ServiceException;
}
