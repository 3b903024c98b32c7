/*
 * Passes telemetry instance queries, operations and threshold status requests from the web layer
 * to TelemetryInstanceService. Each request is deep-copied into the matching service-layer model
 * class before the call, and any result is deep-copied back into the web model of the same name.
 * No validation is done here.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.service.TelemetryInstanceService;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.TelemetryInstanceWebDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.NETelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.NETelemetryInstanceResp;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.NEThresholdStatus;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OperTelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ThresholdCondition;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TelemetryInstanceWebDelegateImpl implements TelemetryInstanceWebDelegate {
    @Autowired
    private TelemetryInstanceService telemetryInstanceService;

    /**
     * The HTTP context is passed through to the service along with the converted request.
     */
    @Override
    public NETelemetryInstanceResp queryTelemetryInstance(HttpContext context,
        NETelemetryInstanceReq neTelemetryInstanceReq) throws ServiceException
    {
        return CopyUtil.deepCopy(telemetryInstanceService.queryTelemetryInstance(context, CopyUtil.deepCopy(neTelemetryInstanceReq, com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceReq.class)),
            NETelemetryInstanceResp.class);
    }

    /**
     * The action string goes to the service unchanged; nothing is returned to the caller.
     */
    @Override
    public void operateTelemetryInstance(HttpContext context, String action,
        OperTelemetryInstanceReq operTelemetryInstanceReq) throws ServiceException
    {
        telemetryInstanceService.operateTelemetryInstance(context, action, CopyUtil.deepCopy(operTelemetryInstanceReq, com.huawei.cloudsop.mbbtransperfanlyservice.model.OperTelemetryInstanceReq.class));
    }

    /**
     * type and needError are passed through as given; only the condition object is converted
     * between models.
     */
    @Override
    public NEThresholdStatus getThresholdStatus(HttpContext context, int type, boolean needError, ThresholdCondition thresholdCondition)
        throws ServiceException
    {
        return CopyUtil.deepCopy(telemetryInstanceService.getThresholdStatus(context, type, needError,
            CopyUtil.deepCopy(thresholdCondition, com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdCondition.class)),
            NEThresholdStatus.class);
    }
}
