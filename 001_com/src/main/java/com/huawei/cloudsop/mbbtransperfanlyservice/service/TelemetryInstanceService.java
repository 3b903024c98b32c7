/*
 * Declares three operations on telemetry instances: a filtered, sorted and paged listing, an
 * action applied to a list of NE uuids, and a threshold status summary. Each operation takes the
 * request's HttpContext first and reports failure with a ServiceException.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NEThresholdStatus;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OperTelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdCondition;

/**
 * Telemetry instances and NE threshold status, as the web layer calls them in process
 */
public interface TelemetryInstanceService {
    NETelemetryInstanceResp queryTelemetryInstance(HttpContext context, NETelemetryInstanceReq neTelemetryInstanceReq) throws ServiceException;

    /**
     * action is a plain String, so the type places no limit on which values callers pass.
     */
    void operateTelemetryInstance(HttpContext context, String action, OperTelemetryInstanceReq operTelemetryInstanceReq) throws ServiceException;

    NEThresholdStatus getThresholdStatus(HttpContext context, int type, boolean needError, ThresholdCondition thresholdCondition) throws ServiceException;
}
