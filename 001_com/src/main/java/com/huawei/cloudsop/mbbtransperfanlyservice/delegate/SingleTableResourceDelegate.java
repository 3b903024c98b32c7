/*
 * Declares one OLAP listing over a single table chosen by a dimension string.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * REST interface served by SingleTableResourceDelegateImpl
 */
public interface SingleTableResourceDelegate {
    /**
     * Uses the shared OlapRequest and OlapResponse shapes.
     */
    OlapResponse list(HttpContext context, String dimension, OlapRequest olapRequest) throws ServiceException;
}
