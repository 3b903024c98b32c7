/*
 * Reports whether the environment supports second-level periods by asking the injected
 * BasePeriodService and wrapping the answer in an EnvCfgResp.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.huawei.analyzer.srv.otn.subhealth.common.service.BasePeriodService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.EnvCfgQueryServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.EnvCfgResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 环境配置查询接口委托类
 */
@Service
public class EnvCfgQueryServiceDelegateImpl implements EnvCfgQueryServiceDelegate {
    @Autowired
    @Qualifier("basePeriodService")
    private BasePeriodService basePeriodService;

    public EnvCfgResp querySupportSecondLevel(HttpContext httpContext) throws ServiceException {
        EnvCfgResp resp = new EnvCfgResp();
        // The boolean becomes an int flag: true gives 1 and false gives 0, so callers read a
        // number rather than a boolean.
        resp.setSupportSecondLevel(basePeriodService.isSecondLevelEnv() ? 1 : 0);
        return resp;
    }
}
