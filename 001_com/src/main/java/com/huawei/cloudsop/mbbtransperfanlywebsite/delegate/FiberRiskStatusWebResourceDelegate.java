/*
 * Declares one risk status query that takes a FiberRiskStatusRequest and returns a
 * FiberRiskStatusResponse, receiving the caller's HttpContext and throwing a ServiceException on
 * failure.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.FiberRiskStatusRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.FiberRiskStatusResponse;

/**
 * REST interface served by FiberRiskStatusWebResourceDelegateImpl
 */
public interface FiberRiskStatusWebResourceDelegate {
    FiberRiskStatusResponse riskStatus(HttpContext context, FiberRiskStatusRequest fiberRiskStatusRequest) throws ServiceException;
}
