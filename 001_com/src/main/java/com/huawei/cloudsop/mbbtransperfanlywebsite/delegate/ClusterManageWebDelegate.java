/*
 * Declares cluster operations and lookups. Create, modify and delete each return a
 * ClusterOperationRsp that carries a String errorCode and the cluster's longId. Five lookups cover
 * clusters, member links, native id mappings, NEs and one NE's radio links. Every method takes the
 * HttpContext first and throws a ServiceException on failure.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ClusterInvResponse;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ClusterMemberLinkResponse;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ClusterNeListResponse;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ClusterNeRadioLinkResponse;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ClusterOperationRsp;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ClusterQueryFilter;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.CreateClusterReq;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.DeleteClusterReq;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ModifyClusterReq;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.NativeIdMapping;

import java.util.List;

/**
 * REST interface served by ClusterManageWebDelegateImpl
 */
public interface ClusterManageWebDelegate {
    ClusterOperationRsp modifyCluster(HttpContext context, ModifyClusterReq modifyClusterReq) throws ServiceException;

    ClusterOperationRsp createCluster(HttpContext context, CreateClusterReq createClusterReq) throws ServiceException;

    /**
     * DeleteClusterReq holds a list of cluster InvIDs, so one call can name more than one cluster.
     */
    ClusterOperationRsp deleteCluster(HttpContext context, DeleteClusterReq deleteClusterReq) throws ServiceException;

    /**
     * ClusterQueryFilter carries a name, int paging, a related resource with its RelTypeEnum, and
     * a ThresholdCrossingFilterEnum window.
     */
    ClusterInvResponse getClusterInv(HttpContext context, ClusterQueryFilter clusterQueryFilter) throws ServiceException;

    /**
     * pageSize comes before pageNum and both are int, so swapping them still compiles.
     */
    ClusterMemberLinkResponse getClusterMemberLink(HttpContext context, String clusterUuid, int pageSize, int pageNum, String linkName) throws ServiceException;

    NativeIdMapping nativeIdMapping(HttpContext context, List<String> nativeIdList) throws ServiceException;

    ClusterNeListResponse getClusterNeList(HttpContext context, String name) throws ServiceException;

    ClusterNeRadioLinkResponse getClusterNeRadioLink(HttpContext context, String neUuid) throws ServiceException;
}
