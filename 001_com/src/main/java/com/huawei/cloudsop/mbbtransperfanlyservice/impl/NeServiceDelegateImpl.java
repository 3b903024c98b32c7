/*
 * Answers network element list requests by handing the query types straight to the injected
 * telemetry instance operation service and returning its list unchanged; the HTTP context is not
 * passed on.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.TelemetryInstanceOperationService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.NeServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NeInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class NeServiceDelegateImpl implements NeServiceDelegate {

    /**
     * Resolved by bean name, so another bean of the same interface does not make the injection
     * ambiguous.
     */
    @Autowired
    @Qualifier("telemetryInstanceOperationService")
    private TelemetryInstanceOperationService telemetryInstanceOperationService;

    @Override
    public List<NeInfo> getNeList(HttpContext context, String[] queryTypes) throws ServiceException {
        return telemetryInstanceOperationService.getNeList(queryTypes);
    }
}
