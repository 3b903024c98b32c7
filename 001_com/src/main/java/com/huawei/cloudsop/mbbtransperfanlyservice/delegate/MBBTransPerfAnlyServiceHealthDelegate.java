/*
 * Declares a health check that returns nothing. Problems can surface only as ServiceException.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * 健康检查 控制层
 */
public interface MBBTransPerfAnlyServiceHealthDelegate {
    void healthCheck(HttpContext httpContext) throws ServiceException;
}
