/*
 * Answers health checks by returning normally.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.MBBTransPerfAnlyServiceHealthDelegate;

import org.springframework.stereotype.Component;

/**
 * 健康检查 控制层实现
 */
@Component
public class MBBTransPerfAnlyServiceHealthDelegateImpl implements MBBTransPerfAnlyServiceHealthDelegate {
    /**
     * The body is empty, so any call that reaches it succeeds without probing any service or
     * dependency.
     */
    public void healthCheck(HttpContext httpContext) throws ServiceException {
    }
}
