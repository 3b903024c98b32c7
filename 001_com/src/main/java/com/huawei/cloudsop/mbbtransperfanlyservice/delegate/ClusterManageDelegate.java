/*
 * Declares the cluster management calls. Create, modify and delete each answer with a
 * ClusterOperationRsp, which carries an error code and the cluster's long id. The queries return
 * response beans that pair a list with a total count. Every call takes the HTTP context first and
 * reports failure as ServiceException.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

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
 * REST interface served by ClusterManageDelegateImpl
 */
public interface ClusterManageDelegate {
    /**
     * The modification is described wholly by ModifyClusterReq.
     */
    ClusterOperationRsp modifyCluster(HttpContext context, ModifyClusterReq clusterRequest) throws ServiceException;

    /**
     * CreateClusterReq supplies the name, the critical threshold, the NE uuid and the radio links
     * as InvID entries.
     */
    ClusterOperationRsp createCluster(HttpContext context, CreateClusterReq createClusterReq) throws ServiceException;

    /**
     * DeleteClusterReq carries a list of InvID, so one call can remove several clusters.
     */
    ClusterOperationRsp deleteCluster(HttpContext context, DeleteClusterReq deleteClusterReq) throws ServiceException;

    /**
     * Paging and the relation and threshold-crossing filters all travel inside ClusterQueryFilter.
     * The total in the response is separate from the page size.
     */
    ClusterInvResponse getClusterInv(HttpContext context, ClusterQueryFilter request) throws ServiceException;

    /**
     * Unlike getClusterInv, this takes paging as plain ints, together with an optional link name
     * filter.
     */
    ClusterMemberLinkResponse getClusterMemberLink(HttpContext context, String clusterUuid, int pageSize, int pageNum, String linkName) throws ServiceException;

    /**
     * Maps a list of native ids in one call.
     */
    NativeIdMapping nativeIdMapping(HttpContext context, List<String> nativeIdList) throws ServiceException;

    /**
     * Lists the NEs of the cluster with the given uuid.
     */
    ClusterNeListResponse getClusterNeList(HttpContext context, String clusterUuid) throws ServiceException;

    /**
     * The NE is given as a single string. The answer is a radio link list with its total.
     */
    ClusterNeRadioLinkResponse getClusterNeRadioLink(HttpContext context, String ne) throws ServiceException;
}
