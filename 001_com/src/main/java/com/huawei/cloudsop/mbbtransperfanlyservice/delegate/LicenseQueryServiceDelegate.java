/*
 * Declares a query of licence item status for an array of item ids.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LicenseItemsStatusResp;

import java.util.List;

/**
 * REST interface served by LicenseQueryServiceDelegateImpl
 */
public interface LicenseQueryServiceDelegate {
    /**
     * Returns a list of LicenseItemsStatusResp.
     */
    List<LicenseItemsStatusResp> queryLicenseItemsStatus(HttpContext httpContext, String[] licenseItemIDs) throws ServiceException;
}
