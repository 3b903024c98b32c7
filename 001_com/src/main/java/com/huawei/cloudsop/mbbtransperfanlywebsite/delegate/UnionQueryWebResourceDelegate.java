/*
 * Declares one named union query, which takes the caller's HTTP context, a query name and an OLAP
 * request and returns an OLAP response or throws ServiceException.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;

/**
 * REST interface served by UnionQueryWebResourceDelegateImpl
 */
public interface UnionQueryWebResourceDelegate {
    OlapResponse query(HttpContext context, String queryName, OlapRequest olapRequest) throws ServiceException;
}
