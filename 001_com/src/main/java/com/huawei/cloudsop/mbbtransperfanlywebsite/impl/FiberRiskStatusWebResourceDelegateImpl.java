/*
 * Answers fiber risk status queries by converting the web FiberRiskStatusRequest into the service
 * model, passing it to the injected IFiberRiskStatusService, and converting the result into the
 * web FiberRiskStatusResponse.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IFiberRiskStatusService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.FiberRiskStatusWebResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.FiberRiskStatusRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.FiberRiskStatusResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FiberRiskStatusWebResourceDelegateImpl implements FiberRiskStatusWebResourceDelegate {

    @Autowired
    private IFiberRiskStatusService fiberRiskStatusService;

    /**
     * Conversion runs in both directions around a single service call, and nothing else is checked
     * or logged here.
     */
    @Override
    public FiberRiskStatusResponse riskStatus(HttpContext context, FiberRiskStatusRequest fiberRiskStatusRequest)
            throws ServiceException {

        return CopyUtil.deepCopy(fiberRiskStatusService.queryFiberRisk(
                CopyUtil.deepCopy(fiberRiskStatusRequest,
                        com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusRequest.class)),
                FiberRiskStatusResponse.class);
    }
}
