/*
 * Fiber interruption queries for the web layer. Each method converts the web OlapRequest into the
 * service model's OlapRequest, calls the injected FiberInterruptServiceDelegate with the same
 * HttpContext, and converts its answer back into the web OlapResponse.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.FiberInterruptServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.FiberInterruptWebDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FiberInterruptWebDelegateImpl implements FiberInterruptWebDelegate {

    @Autowired
    private FiberInterruptServiceDelegate fiberInterruptServiceDelegate;

    /**
     * Interruption records and recovery quality use the same request and response types and differ
     * only in the service method invoked.
     */
    @Override
    public OlapResponse getInterruptRecord(HttpContext context, OlapRequest olapRequest)
            throws ServiceException {
        return CopyUtil.deepCopy(
                fiberInterruptServiceDelegate.getInterruptRecord(context,
                        CopyUtil.deepCopy(olapRequest, com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest.class)),
                OlapResponse.class);
    }

    @Override
    public OlapResponse getRecoveryQuality(HttpContext context, OlapRequest olapRequest)
            throws ServiceException {
        return CopyUtil.deepCopy(
                fiberInterruptServiceDelegate.getRecoveryQuality(context,
                        CopyUtil.deepCopy(olapRequest, com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest.class)),
                OlapResponse.class);
    }
}
