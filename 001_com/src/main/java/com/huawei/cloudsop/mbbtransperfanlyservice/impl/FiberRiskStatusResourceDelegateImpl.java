/*
 * Answers the fiber risk status query for a local fiber by passing the result of CopyUtil.deepCopy
 * on the request to IFiberRiskStatusService and returning that service's response.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IFiberRiskStatusService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.FiberRiskStatusResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 本端光纤的风险情况
 */
@Component
public class FiberRiskStatusResourceDelegateImpl implements FiberRiskStatusResourceDelegate {
    @Autowired
    private IFiberRiskStatusService fiberRiskStatusService;

    public FiberRiskStatusResponse riskStatus(HttpContext httpContext, FiberRiskStatusRequest request) throws ServiceException {
        // The service receives the cast result of deepCopy, not the caller's request object; the
        // cast relies on deepCopy returning a FiberRiskStatusRequest when given that class.
        FiberRiskStatusRequest deepCopyRequest = (FiberRiskStatusRequest) CopyUtil.deepCopy(request, FiberRiskStatusRequest.class);
        return fiberRiskStatusService.queryFiberRisk(deepCopyRequest);
    }
}
