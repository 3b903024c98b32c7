/*
 * Declares per-resource detail calls: an instance count, detail info, a KPI history and a status
 * change. Resources are picked by type strings and native or resource ids.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.BasicResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeViewResponse;

import java.util.Map;

/**
 * REST interface served by DetailResourceDelegateImpl
 */
public interface DetailResourceDelegate {
    /**
     * Returns a boxed Integer count of instances matching the resource type and health status
     * strings.
     */
    Integer otnInstanceCount(HttpContext httpContext, String resType, String healthStatus) throws ServiceException;

    /**
     * The result is an untyped map, so its keys depend on the type and on the request's indicators
     * and properties.
     */
    Map<String, Object> detailInfo(HttpContext httpContext, String type, String nativeId, DetailRequest request) throws ServiceException;

    /**
     * Takes the same inputs as detailInfo plus a KPI name, and answers in the TimeViewResponse
     * shape used by the statistics call.
     */
    TimeViewResponse detailHistory(HttpContext httpContext, String type, String nativeId, DetailRequest request, String kpiName) throws ServiceException;

    /**
     * Returns a BasicResponse. Its isSuccess starts as TRUE, so a failure shows only if the
     * implementation sets it.
     */
    BasicResponse changeStatus(HttpContext httpContext, String resType, String resId, long eventID, int action) throws ServiceException;
}
