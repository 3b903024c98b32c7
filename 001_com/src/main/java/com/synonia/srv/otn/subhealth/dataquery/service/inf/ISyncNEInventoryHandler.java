package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;

import java.util.List;
import java.util.Map;

/**
 * 同步nebg增量/库存处理接口
 *
 */
public interface ISyncNEInventoryHandler {
    /**
     * 构造请求参数
     * @return InvQueryRequest
     */
    InvQueryRequest buildQueryRequest();

    /**
     * 构造请求参数
     * @param neIds neIds
     * @return InvQueryRequest
     */
    InvQueryRequest buildQueryRequest(List<String> neIds);

    /**
     * Applies one incremental inventory query result to the given NEs; throws ServiceException
     * when the data cannot be handled.
     */
    void handleInvIncrementQueryData(InvQueryData invQueryData, List<String> neIds) throws ServiceException;

    /**
     * 处理库存和关系数据到数据库
     * @param neIds neIds
     * @param invDatas invDatas
     * @throws ServiceException ServiceException
     */
    void operateInvAddedDataToDB(List<String> neIds, Map<String, Map<String, List<String>>> invDatas) throws ServiceException;

    /**
     * operateInstance
     * @param neIds neIds
     * @throws ServiceException ServiceException
     */
    void operateInstance(List<String> neIds) throws ServiceException;

}
