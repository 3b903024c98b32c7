/*
 * Declares one lookup that takes the license item ids as a single String and returns a list of
 * LicenseItemsStatusResp.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.LicenseItemsStatusResp;

import java.util.List;

/**
 * REST interface served by LicenseQueryWebDelegateImpl
 */
public interface LicenseQueryWebDelegate {
    List<LicenseItemsStatusResp> queryLicenseItemsStatus(HttpContext context, String licenseItemIDs) throws ServiceException;
}
