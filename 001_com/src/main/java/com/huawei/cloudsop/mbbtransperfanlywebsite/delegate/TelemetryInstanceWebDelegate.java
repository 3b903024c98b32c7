/*
 * Mirrors TelemetryInstanceService method for method but uses the website model classes, so those
 * are distinct types from the service ones and data must be converted between the two.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.NETelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.NETelemetryInstanceResp;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.NEThresholdStatus;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OperTelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ThresholdCondition;

/**
 * REST interface served by TelemetryInstanceWebDelegateImpl
 */
public interface TelemetryInstanceWebDelegate {
    NETelemetryInstanceResp queryTelemetryInstance(HttpContext context, NETelemetryInstanceReq neTelemetryInstanceReq) throws ServiceException;

    /**
     * action is a plain String, so the type places no limit on its values.
     */
    void operateTelemetryInstance(HttpContext context, String action, OperTelemetryInstanceReq operTelemetryInstanceReq) throws ServiceException;

    /**
     * type and needError are primitives; the ThresholdCondition is the only argument that can be
     * null.
     */
    NEThresholdStatus getThresholdStatus(HttpContext context, int type, boolean needError, ThresholdCondition thresholdCondition) throws ServiceException;
}
