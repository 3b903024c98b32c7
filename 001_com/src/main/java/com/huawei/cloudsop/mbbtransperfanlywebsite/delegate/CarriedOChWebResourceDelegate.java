/*
 * Declares two operations keyed by an id: a count for one time and period, and a list query driven
 * by an OlapRequest.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OChBERCountResponse;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;

/**
 * REST interface served by CarriedOChWebResourceDelegateImpl
 */
public interface CarriedOChWebResourceDelegate {
    /**
     * time and period are both primitives, so callers cannot leave them unset.
     */
    OChBERCountResponse beforeBERCount(HttpContext context, String id, long time, int period) throws ServiceException;

    OlapResponse list(HttpContext context, String id, OlapRequest olapRequest) throws ServiceException;
}
