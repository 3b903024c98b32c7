/*
 * Declares one licence check for a service type string.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LicenseCheckResponse;

/**
 * REST interface served by LicenseCheckDelegateImpl
 */
public interface LicenseCheckDelegate {
    /**
     * The outcome is returned in LicenseCheckResponse, not thrown, unless the call itself fails.
     */
    LicenseCheckResponse checkLicense(HttpContext httpContext, String serviceType) throws ServiceException;
}
