/*
 * Declares the fibre detection calls. One starts a detection on a port FDN, two read results by
 * port or by SOR id, and three void calls take only the context: result polling, baseline
 * processing and baseline event querying.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectDetailResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskResp;

/**
 * REST interface served by FDDetectResourceDelegateImpl
 */
public interface FDDetectResourceDelegate {
    /**
     * The port is named by its FDN string. The answer is a FDDetectTaskResp.
     */
    FDDetectTaskResp startDetectTask(HttpContext httpContext, String portFDN) throws ServiceException;

    /**
     * Returns nothing, so any results it collects are not passed back to the caller.
     */
    void queryDetectResult(HttpContext httpContext) throws ServiceException;

    /**
     * The status string narrows which latest result is returned for the port.
     */
    FDDetectDetailResp queryLatestDetectResult(HttpContext httpContext, String portFDN, String status) throws ServiceException;

    /**
     * Reads one result by its SOR id. It uses the same FDDetectDetailResp as the port-based query.
     */
    FDDetectDetailResp queryDetectResultBySorID(HttpContext httpContext, String sorID) throws ServiceException;

    /**
     * Takes no input besides the context and returns nothing.
     */
    void processBaseLine(HttpContext httpContext) throws ServiceException;

    /**
     * Like processBaseLine, it is driven only by the context.
     */
    void queryBaseEventResult(HttpContext httpContext) throws ServiceException;
}
