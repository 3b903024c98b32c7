/*
 * Declares the manual export entry point. It takes the HTTP context, the export file and business
 * type names, a report ID and an OLAP query, and returns a String.
 */
package com.synonia.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;

/**
 * 描述： 手动导出接口<br/>
 */
public interface ManualExportService {

    String export(
            HttpContext context,
            String exportFileType,
            String exportBusinessType,
            String reportId,
            OlapRequest olapRequest) throws ServiceException;
}
