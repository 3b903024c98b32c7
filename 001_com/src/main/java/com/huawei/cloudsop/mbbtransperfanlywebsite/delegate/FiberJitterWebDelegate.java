/*
 * Declares one detail query for the resource with the given id, driven by a DetailRequest that
 * carries a time window, period, indicators, properties, a threshold flag and an order.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;

/**
 * REST interface served by FiberJitterWebDelegateImpl
 */
public interface FiberJitterWebDelegate {
    OlapResponse detailFiberJitter(HttpContext context, String id, DetailRequest detailRequest) throws ServiceException;
}
