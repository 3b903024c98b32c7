// Stand-in for the export framework's lookup of the services of each step.
package com.utraffic.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.setting.ExportType;

public interface ExportServiceFactory {
    PreHandleExportTaskService createPreHandleExportTaskService(ExportType.BusinessType businessType)
        throws ServiceException;

    GenerateFileService createGenerateFileService(ExportType.BusinessType businessType) throws ServiceException;

    CompressFileService createCompressFileService(ExportType.CompressFileType compressFileType)
        throws ServiceException;

    PublishFileService createPublishFileService(ExportType.PublishType publishType) throws ServiceException;
}
