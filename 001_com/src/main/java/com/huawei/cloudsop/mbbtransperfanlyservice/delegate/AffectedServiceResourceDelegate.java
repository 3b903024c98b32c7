/*
 * Declares one listing call that takes an id and an OLAP request and answers with an OlapResponse.
 * Failures reach the caller as ServiceException.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * REST interface served by AffectedServiceResourceDelegateImpl
 */
public interface AffectedServiceResourceDelegate {
    /**
     * The request carries the query options. The id picks the resource whose affected services are
     * listed.
     */
    OlapResponse list(HttpContext httpContext, String id, OlapRequest olapRequest) throws ServiceException;
}
