/*
 * Declares one call that maps a FiberRiskStatusRequest to a FiberRiskStatusResponse. Errors are
 * raised as ServiceException.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusResponse;

/**
 * REST interface served by FiberRiskStatusResourceDelegateImpl
 */
public interface FiberRiskStatusResourceDelegate {
    /**
     * All filtering lives in the request bean.
     */
    FiberRiskStatusResponse riskStatus(HttpContext httpContext, FiberRiskStatusRequest request) throws ServiceException;
}
