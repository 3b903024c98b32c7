/*
 * Declares a manual export that returns a String and a progress query keyed by a taskRecordId.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;

/**
 * REST interface served by ExportServiceWebDelegateImpl
 */
public interface ExportServiceWebDelegate {
    /**
     * The first three parameters are all Strings, so swapping file type, business type and
     * reportId still compiles.
     */
    String manualExport(HttpContext context, String exportFileType, String exportBusinessType, String reportId, OlapRequest queryCondition) throws ServiceException;

    String queryProcess(HttpContext context, String taskRecordId) throws ServiceException;
}
