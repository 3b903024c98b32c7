/*
 * Declares one OLAP query that a caller-supplied query name selects.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * REST interface served by UnionQueryResourceDelegateImpl
 */
public interface UnionQueryResourceDelegate {
    /**
     * Unlike the other listings, the query name comes after the request.
     */
    OlapResponse query(HttpContext context, OlapRequest olapRequest, String queryName) throws ServiceException;
}
