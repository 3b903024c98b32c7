/*
 * Declares two read calls keyed by a native id: a bit error count before a given time, and an OLAP
 * listing.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OChBERCountResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * REST interface served by CarriedOChResourceDelegateImpl
 */
public interface CarriedOChResourceDelegate {
    /**
     * beginTime is a long and timeType an int. Their units and codes are fixed by the
     * implementation.
     */
    OChBERCountResponse beforeBERCount(HttpContext httpContext, String nativeId, long beginTime, int timeType) throws ServiceException;

    /**
     * Uses the same OlapRequest and OlapResponse shapes as the other OLAP listings in this
     * package.
     */
    OlapResponse list(HttpContext httpContext, String nativeId, OlapRequest olapRequest) throws ServiceException;
}
