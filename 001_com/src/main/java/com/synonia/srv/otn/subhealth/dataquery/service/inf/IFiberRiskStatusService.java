/*
 * Declares one query that takes a FiberRiskStatusRequest and returns a FiberRiskStatusResponse for
 * the fiber risk view. Failures surface as ServiceException, and no state is defined here.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusResponse;

public interface IFiberRiskStatusService {
    /**
     * 查询光纤风险视图
     *
     * @param fiberRiskStatusRequest 请求
     * @return 返回的视图
     * @throws ServiceException 业务异常
     */
    FiberRiskStatusResponse queryFiberRisk(FiberRiskStatusRequest fiberRiskStatusRequest) throws ServiceException;
}
