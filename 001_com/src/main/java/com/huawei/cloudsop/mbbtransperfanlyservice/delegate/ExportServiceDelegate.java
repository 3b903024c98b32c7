/*
 * Declares the export calls: ageing, starting a manual export, and polling progress.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;

/**
 * REST interface served by ExportServiceDelegateImpl
 */
public interface ExportServiceDelegate {
    /**
     * Takes only the context and returns nothing. Its effect is not visible to the caller.
     */
    void ageManage(HttpContext httpContext) throws ServiceException;

    /**
     * The file type, business type and instance DN are plain strings. queryCondition reuses the
     * OLAP request shape.
     */
    String manualExport(HttpContext httpContext, String exportFileType, String exportBusinessType, String instanceDN, OlapRequest queryCondition) throws ServiceException;

    /**
     * Looks progress up by a key string and returns a string.
     */
    String queryProcess(HttpContext httpContext, String key) throws ServiceException;
}
