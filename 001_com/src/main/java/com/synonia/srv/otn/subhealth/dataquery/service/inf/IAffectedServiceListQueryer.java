package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * Looks up the services affected by one object; the resource type is passed apart from the OLAP
 * request.
 */
public interface IAffectedServiceListQueryer {
    /**
     * 查询指定对象受影响的业务
     *
     * @param resType 业务类型
     * @param request 请求
     * @return 业务信息及健康度信息
     * @throws ServiceException 业务异常
     */
    OlapResponse queryData(String resType, OlapRequest request) throws ServiceException;
}
