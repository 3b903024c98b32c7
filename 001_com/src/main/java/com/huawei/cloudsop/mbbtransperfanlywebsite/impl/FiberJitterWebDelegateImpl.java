/*
 * Fetches fiber jitter detail for one resource id. It converts the web DetailRequest into the
 * service model, calls the injected FiberJitterServiceDelegate with the context and id, and
 * converts the result into the web OlapResponse.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.FiberJitterServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.FiberJitterWebDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FiberJitterWebDelegateImpl implements FiberJitterWebDelegate {

    @Autowired
    private FiberJitterServiceDelegate fiberJitterServiceDelegate;

    /**
     * The id is passed to the service unchanged; only the request body is converted before the
     * call.
     */
    @Override
    public OlapResponse detailFiberJitter(HttpContext context, String id, DetailRequest detailRequest)
            throws ServiceException {
        return CopyUtil.deepCopy(fiberJitterServiceDelegate.detailFiberJitter(
                context,
                id,
                CopyUtil.deepCopy(detailRequest, com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest.class)),
                OlapResponse.class);
    }
}
