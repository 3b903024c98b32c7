/*
 * Identifies the service to a caller by returning a fixed name string.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.MBBTransPerfAnlyServiceDelegate;

import org.springframework.stereotype.Component;

/**
 * MBBTransPerfAnlyService实现代理层
 */
@Component
public class MBBTransPerfAnlyServiceDelegateImpl implements MBBTransPerfAnlyServiceDelegate {
    public String getServiceInfo(HttpContext httpContext) throws ServiceException {
        // The text is constant and this class calls no other bean, so it answers without depending
        // on any service.
        return "MBBTransPerfAnlyService!";
    }
}
