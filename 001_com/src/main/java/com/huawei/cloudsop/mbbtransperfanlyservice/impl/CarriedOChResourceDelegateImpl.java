/*
 * Backs two queries on the OCh channels carried at a local port: a list query, and a before-BER
 * count that takes a start time and a time type. Each query goes to its own injected queryer. No
 * state is kept between calls, and neither method needs the other to have run first.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.ICarriedOchBeforeBERCountQueryer;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.ICarriedOchListQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.CarriedOChResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OChBERCountResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 本端父告警关联OCH相关接口
 */
@Component
public class CarriedOChResourceDelegateImpl implements CarriedOChResourceDelegate {
    /**
     * Serves list only.
     */
    @Autowired
    private ICarriedOchListQueryer        carriedOchListQueryer;
    /**
     * Serves beforeBERCount only.
     */
    @Autowired
    private ICarriedOchBeforeBERCountQueryer carriedOchBeforeBERCountQueryer;

    public OChBERCountResponse beforeBERCount(HttpContext httpContext, String nativeId,
        long beginTime, int timeType) throws ServiceException {
        // beginTime and timeType are forwarded unchanged along with nativeId; no range check
        // happens here, so bad values surface only from the queryer.
        return carriedOchBeforeBERCountQueryer.queryData(nativeId, beginTime, timeType);
    }

    /**
     * 本端父告警关联OCH，即本端受影响的OCH查询
     *
     * @param httpContext http header上下文
     * @param nativeId 本端设备盘端口
     * @param olapRequest 查询条件
     * @return OlapResponse
     * @throws ServiceException 异常类
     */
    public OlapResponse list(HttpContext httpContext, String nativeId, OlapRequest olapRequest)
            throws ServiceException {
        return carriedOchListQueryer.queryData(nativeId, olapRequest);
    }
}
