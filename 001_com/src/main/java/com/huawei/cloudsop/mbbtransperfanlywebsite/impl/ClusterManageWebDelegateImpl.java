/*
 * Adapts cluster management calls from the web layer to the service-layer ClusterManageDelegate,
 * which does the actual work. For each operation, request objects are converted with
 * CopyUtil.deepCopy into the service-layer class of the same simple name, and the context is
 * passed through. The service result is then converted into the matching web-layer response class.
 * Plain arguments such as UUIDs, names, paging values and the native id list pass through without
 * conversion. No checks are made here, so validation and exceptions come from the service
 * delegate.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.ClusterManageDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.ClusterManageWebDelegate;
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
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 集群管理Web接口的实现类
 *
 */
@Component
public class ClusterManageWebDelegateImpl implements ClusterManageWebDelegate {
    /**
     * 服务接口
     */
    @Autowired
    private ClusterManageDelegate clusterManageDelegate;

    /**
     * 修改集群
     *
     * @param context           https上下文
     * @param modifyClusterReq 请求参数
     * @return 接口返回结果
     * @throws ServiceException api调用结果
     */
    @Override
    public ClusterOperationRsp modifyCluster(HttpContext context, ModifyClusterReq modifyClusterReq)
            throws ServiceException {
        // The request is converted to the service-layer ModifyClusterReq before the call, and the
        // returned operation result is converted into the web ClusterOperationRsp.
        return CopyUtil.deepCopy(
                clusterManageDelegate.modifyCluster(context, CopyUtil.deepCopy(
                        modifyClusterReq, com.huawei.cloudsop.mbbtransperfanlyservice.model.ModifyClusterReq.class)),
                ClusterOperationRsp.class);
    }

    /**
     * 创建集群
     *
     * @param context           https上下文
     * @param createClusterReq 请求参数
     * @return 接口返回结果
     * @throws ServiceException api调用结果
     */
    @Override
    public ClusterOperationRsp createCluster(HttpContext context, CreateClusterReq createClusterReq)
            throws ServiceException {
        // Follows the same convert, call and convert path as modifyCluster, with CreateClusterReq
        // as the request type; creation, modification and deletion all answer with
        // ClusterOperationRsp.
        return CopyUtil.deepCopy(
                clusterManageDelegate.createCluster(context, CopyUtil.deepCopy(
                        createClusterReq, com.huawei.cloudsop.mbbtransperfanlyservice.model.CreateClusterReq.class)),
                ClusterOperationRsp.class);
    }

    /**
     * 删除集群
     *
     * @param context           https上下文
     * @param deleteClusterReq 请求参数
     * @return 接口返回结果
     * @throws ServiceException api调用结果
     */
    @Override
    public ClusterOperationRsp deleteCluster(HttpContext context, DeleteClusterReq deleteClusterReq)
            throws ServiceException {
        // The delete request is converted to its service-layer class in the same way, and the
        // operation result comes back as ClusterOperationRsp.
        return CopyUtil.deepCopy(
                clusterManageDelegate.deleteCluster(context, CopyUtil.deepCopy(
                        deleteClusterReq, com.huawei.cloudsop.mbbtransperfanlyservice.model.DeleteClusterReq.class)),
                ClusterOperationRsp.class);
    }

    /**
     * 获取集群列表接口
     *
     * @param context            https上下文
     * @param clusterQueryFilter 查询条件
     * @return 接口返回
     * @throws ServiceException api调用结果
     */
    @Override
    public ClusterInvResponse getClusterInv(HttpContext context, ClusterQueryFilter clusterQueryFilter)
            throws ServiceException {
        // The whole query filter is converted into the service-layer ClusterQueryFilter, and the
        // inventory result is converted into the web ClusterInvResponse.
        return CopyUtil.deepCopy(
                clusterManageDelegate.getClusterInv(context, CopyUtil.deepCopy(
                        clusterQueryFilter, com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterQueryFilter.class)),
                ClusterInvResponse.class);
    }

    /**
     * 查询指定集群的成员链路列表
     *
     * @param context     https上下文
     * @param clusterUuid 集群UUID
     * @param pageSize    分页大小
     * @param pageNum     页码
     * @param linkName    链路名称
     * @return 返回值
     * @throws ServiceException api调用结果
     */
    @Override
    public ClusterMemberLinkResponse getClusterMemberLink(HttpContext context, String clusterUuid, int pageSize,
                                                          int pageNum, String linkName) throws ServiceException {
        // Paging values and the link name are forwarded unchanged with no range checks, so for
        // example pageSize 20 and pageNum 1 reach the service exactly as sent; only the response
        // is converted.
        return CopyUtil.deepCopy(
                clusterManageDelegate.getClusterMemberLink(context, clusterUuid, pageSize, pageNum, linkName),
                ClusterMemberLinkResponse.class);
    }


    /**
     * nativeid映射转换
     *
     * @param context  http上下文
     * @param nativeIdList 设备id列表
     * @return 转换结果
     * @throws ServiceException 调用结果
     */
    @Override
    public NativeIdMapping nativeIdMapping(HttpContext context, List<String> nativeIdList) throws ServiceException {
        // The list of native ids is handed over as is, without conversion, and the resulting
        // mapping is converted into the web NativeIdMapping.
        return CopyUtil.deepCopy(
                clusterManageDelegate.nativeIdMapping(context, nativeIdList),
                NativeIdMapping.class);
    }

    /**
     * 查询集群网元列表
     *
     * @param context      https上下文
     * @param name 名称
     * @return 返回值
     * @throws ServiceException api调用结果
     */
    @Override
    public ClusterNeListResponse getClusterNeList(HttpContext context, String name) throws ServiceException {
        // Only the response needs conversion here, since the name is a plain string.
        return CopyUtil.deepCopy(
                clusterManageDelegate.getClusterNeList(context, name),
                ClusterNeListResponse.class);
    }

    /**
     * 网元下微波link列表查询
     *
     * @param context   https上下文
     * @param neUuid 网元UUID
     * @return 结果
     * @throws ServiceException api调用结果
     */
    @Override
    public ClusterNeRadioLinkResponse getClusterNeRadioLink(HttpContext context, String neUuid)
            throws ServiceException {
        // The network element UUID passes straight through, and the radio link result comes back
        // converted to ClusterNeRadioLinkResponse.
        return CopyUtil.deepCopy(
                clusterManageDelegate.getClusterNeRadioLink(context, neUuid),
                ClusterNeRadioLinkResponse.class);
    }
}
