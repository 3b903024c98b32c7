/*
 * Declares eight task triggers for fibre links, OCh trails, alarm reporting, sending data out, and
 * fibre, slope and jitter jobs. Every one takes only the HTTP context and returns nothing.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * REST interface served by TaskServiceDelegateImpl
 */
public interface TaskServiceDelegate {
    /**
     * Like its siblings, this has no parameters beyond the context.
     */
    void fiberlinkProcess(HttpContext httpContext) throws ServiceException;

    void ochtrailProcess(HttpContext httpContext) throws ServiceException;

    void alarmReport(HttpContext httpContext) throws ServiceException;

    void sendToOdae(HttpContext httpContext) throws ServiceException;

    void fiberSequentialTask(HttpContext httpContext) throws ServiceException;

    void fiberSlopeTask(HttpContext httpContext) throws ServiceException;

    void ochSlopeTask(HttpContext httpContext) throws ServiceException;

    void fiberJitterAlarmTask(HttpContext httpContext) throws ServiceException;
}
