// Stand-in for the export framework's preparation of an export task.
package com.utraffic.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;

public interface PreHandleExportTaskService {
    ExportTaskTemplate preHandle(ExportTaskTemplate exportTaskTemplate) throws ServiceException;
}
