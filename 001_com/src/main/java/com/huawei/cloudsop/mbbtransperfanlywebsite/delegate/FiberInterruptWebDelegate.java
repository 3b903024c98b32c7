/*
 * Declares two queries that each take an OlapRequest and return an OlapResponse, one for interrupt
 * records and one for recovery quality, both throwing a ServiceException on failure.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;

/**
 * REST interface served by FiberInterruptWebDelegateImpl
 */
public interface FiberInterruptWebDelegate {
    OlapResponse getInterruptRecord(HttpContext context, OlapRequest olapRequest) throws ServiceException;

    OlapResponse getRecoveryQuality(HttpContext context, OlapRequest olapRequest) throws ServiceException;
}
