/*
 * Declares three telemetry instance calls: a query that maps an NETelemetryInstanceReq to an
 * NETelemetryInstanceResp, an operation taking a sub-action string that may throw
 * ServiceException, and a lookup from the neNeUuid string array to a list of NeInfo.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NeInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OperTelemetryInstanceReq;

import java.util.List;

public interface TelemetryInstanceOperationService {

    NETelemetryInstanceResp queryTelemetryIntance(HttpContext httpContext, NETelemetryInstanceReq neTelemetryInstanceReq);

    void operateTelemetryIntance(HttpContext httpContext, String subAction, OperTelemetryInstanceReq operTelemetryInstanceReq)
            throws ServiceException;

    List<NeInfo> getNeList(String[] neNeUuid);
}
