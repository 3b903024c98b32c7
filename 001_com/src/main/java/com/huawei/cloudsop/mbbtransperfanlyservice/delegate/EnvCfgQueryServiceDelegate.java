/*
 * Declares one call that reports an environment setting, the int supportSecondLevel.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.EnvCfgResp;

/**
 * REST interface served by EnvCfgQueryServiceDelegateImpl
 */
public interface EnvCfgQueryServiceDelegate {
    /**
     * Takes nothing but the HTTP context.
     */
    EnvCfgResp querySupportSecondLevel(HttpContext httpContext) throws ServiceException;
}
