/*
 * Declares one detail read of fibre jitter for a resource, named by its native id.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * REST interface served by FiberJitterServiceDelegateImpl
 */
public interface FiberJitterServiceDelegate {
    /**
     * Takes a DetailRequest (time range, period, indicators, ordering) but answers as an
     * OlapResponse.
     */
    OlapResponse detailFiberJitter(HttpContext httpContext, String nativeID, DetailRequest detailRequest) throws ServiceException;
}
