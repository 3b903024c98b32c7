package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * Lists the OCh trails carried by an object, with the resource type passed apart from the request.
 */
public interface ICarriedOchListQueryer {
    /**
     * 查询光传承载列表
     *
     * @param resType 业务类型
     * @param request 请求
     * @return 业务信息及健康度信息
     * @throws ServiceException 业务异常
     */
    OlapResponse queryData(String resType, OlapRequest request) throws ServiceException;
}
