/*
 * Serves license-item status queries by parsing a bracketed, comma-separated ID string and passing
 * the IDs to the service-layer delegate, then deep-copying the service results into web response
 * models.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.LicenseQueryServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.LicenseQueryWebDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.LicenseItemsStatusResp;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicenseQueryWebDelegateImpl implements LicenseQueryWebDelegate
{
    @Autowired
    private LicenseQueryServiceDelegate licenseQueryServiceDelegate;

    @Override
    public List<LicenseItemsStatusResp> queryLicenseItemsStatus(HttpContext context,
        String licenseItemIDs) throws ServiceException
    {
        // Drops the first and last characters (normally the brackets) and splits on commas without
        // trimming, so "[A,B]" gives "A" and "B", "[A, B]" gives "A" and " B", and "[]" gives one
        // empty ID.
        String[] licenseItems = licenseItemIDs.substring(1, licenseItemIDs.length() - 1).split(",");
        return CopyUtil.deepCopyList(licenseQueryServiceDelegate.queryLicenseItemsStatus(context, licenseItems), LicenseItemsStatusResp.class);
    }
}
