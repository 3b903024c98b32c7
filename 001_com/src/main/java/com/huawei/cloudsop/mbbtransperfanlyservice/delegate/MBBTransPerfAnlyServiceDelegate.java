/*
 * Declares one call returning service information as a plain string.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * MBBTransPerfAnlyService代理层
 */
public interface MBBTransPerfAnlyServiceDelegate {
    String getServiceInfo(HttpContext httpContext) throws ServiceException;
}
