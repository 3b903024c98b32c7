/*
 * Serves detailed fiber jitter data for one resource by forwarding its native ID and detail
 * request to the fiberRiskJitterService bean and returning the OLAP response unchanged.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IFiberRiskJitterService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.FiberJitterServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 光纤抖动提供的接口
 */
@Service
public class FiberJitterServiceDelegateImpl implements FiberJitterServiceDelegate {
    @Autowired
    @Qualifier("fiberRiskJitterService")
    private IFiberRiskJitterService fiberRiskJitterService;

    /**
     * 查询光纤抖动详细数据信息
     *
     * @param httpContext  http header
     * @param detailRequest 请求参数
     * @param nativeID nativeID
     * @return OlapResponse
     * @throws ServiceException 业务异常类
     */
    @Override
    public OlapResponse detailFiberJitter(HttpContext httpContext, String nativeID,
        DetailRequest detailRequest) throws ServiceException {
        // nativeID and detailRequest keep their order; neither is checked for null before the
        // call, so such input is handled or rejected by the service.
        return fiberRiskJitterService.detailFiberJitter(nativeID, detailRequest);
    }
}
