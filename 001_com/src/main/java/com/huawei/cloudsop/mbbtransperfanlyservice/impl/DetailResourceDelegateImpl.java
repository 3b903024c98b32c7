/*
 * Answers resource detail requests: an instance count by type and health status, a current detail
 * map, a KPI history series and a handling-status change. Each request is routed to its own
 * injected service. The delegate only reorders arguments to fit each service's signature, and the
 * HTTP context goes to none of them.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IChangeHandleStatusService;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IDetailHistoryQueryer;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IDetailInfoQuery;
import com.huawei.analyzer.srv.otn.subhealth.dataquery.service.inf.IOtnResourceCountService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.DetailResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.BasicResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeViewResponse;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 资源详情查询实现
 */
@Component
public class DetailResourceDelegateImpl implements DetailResourceDelegate {
    @Autowired
    private IDetailInfoQuery detailInfoQuery;
    @Autowired
    private IDetailHistoryQueryer detailHistoryQueryer;
    @Autowired
    private IChangeHandleStatusService changeHandleStatusService;
    @Autowired
    private IOtnResourceCountService otnResourceCountService;

    public Integer otnInstanceCount(HttpContext httpContext, String resType, String healthStatus)
        throws ServiceException {
        return otnResourceCountService.otnResourceCount(resType, healthStatus);
    }

    public Map<String, Object> detailInfo(HttpContext httpContext, String type, String nativeId, DetailRequest request) throws ServiceException {
        // The request moves to the first position, while type and nativeId keep their relative
        // order.
        return detailInfoQuery.queryData(request,type,nativeId);
    }

    public TimeViewResponse detailHistory(HttpContext httpContext, String type, String nativeId, DetailRequest request, String kpiName) throws ServiceException {
        // kpiName goes right after the request, ahead of type and nativeId.
        return detailHistoryQueryer.queryData(request, kpiName, type, nativeId);
    }

    public BasicResponse changeStatus(HttpContext httpContext, String resType, String resId, long eventID, int action) throws ServiceException {
        // The service takes action before eventID, the reverse of this method's parameter order.
        return changeHandleStatusService.changeHandleStatus(resType, resId, action, eventID);
    }
}
