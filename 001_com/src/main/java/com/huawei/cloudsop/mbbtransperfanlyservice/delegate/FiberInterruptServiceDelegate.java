/*
 * Declares the fibre interruption calls. Two OLAP reads return interruption records and recovery
 * quality, and two void calls take only the context, one to age records and one to generate them.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * REST interface served by FiberInterruptServiceDelegateImpl
 */
public interface FiberInterruptServiceDelegate {
    /**
     * Answers in the same OlapResponse shape as getInterruptRecord.
     */
    OlapResponse getRecoveryQuality(HttpContext httpContext, OlapRequest olapRequest) throws ServiceException;

    void ageManage(HttpContext httpContext) throws ServiceException;

    /**
     * Takes no input and returns nothing. The records it makes are read back through
     * getInterruptRecord.
     */
    void generateRecord(HttpContext httpContext) throws ServiceException;

    /**
     * Uses the shared OLAP request and response shapes.
     */
    OlapResponse getInterruptRecord(HttpContext httpContext, OlapRequest olapRequest) throws ServiceException;
}
