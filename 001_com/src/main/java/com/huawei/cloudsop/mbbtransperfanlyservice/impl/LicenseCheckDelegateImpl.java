/*
 * Tells a caller whether an application needs to start by running the license check for the given
 * service type and wrapping the result in a LicenseCheckResponse.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.licensemgr.service.inf.ILicenseCheckService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.LicenseCheckDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LicenseCheckResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * License校验接口
 */
@Component
public class LicenseCheckDelegateImpl implements LicenseCheckDelegate {
    @Autowired
    private ILicenseCheckService licenseCheckService;

    /**
     * 查询是否需要启动
     *
     * @param httpContext http header上下文
     * @param serviceType 应用名称
     * @return LicenseCheckResponse
     * @throws ServiceException 业务异常
     */
    public LicenseCheckResponse checkLicense(HttpContext httpContext, String serviceType) throws ServiceException {
        LicenseCheckResponse resp = new LicenseCheckResponse();
        // The check result is stored as is in isNeedStart; a fresh response is built on every
        // call, so no answer is cached.
        resp.setIsNeedStart(licenseCheckService.checkLicense(serviceType));
        return resp;
    }
}
