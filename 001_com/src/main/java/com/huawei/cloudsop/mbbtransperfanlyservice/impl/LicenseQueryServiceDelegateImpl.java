/*
 * Looks up the status of license items by forwarding the requested item IDs to the
 * licenseMgrService bean and returning its list of per-item statuses.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.licensemgr.service.inf.ILicenseMgrService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.LicenseQueryServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LicenseItemsStatusResp;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * License 查询接口
 */
@Component
public class LicenseQueryServiceDelegateImpl implements LicenseQueryServiceDelegate {
    @Autowired
    @Qualifier("licenseMgrService")
    private ILicenseMgrService iLicenseMgrService;

    @Override
    public List<LicenseItemsStatusResp> queryLicenseItemsStatus(HttpContext httpContext, String[] licenseItemIDs)
        throws ServiceException {
        // The ID array is passed unchanged; an empty or null array is handled by the service, not
        // here.
        return iLicenseMgrService.queryLicenseItemsStatus(licenseItemIDs);
    }
}
