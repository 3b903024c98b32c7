// Stand-in for the export framework's file generation: hands the task to the builder of its file type.
package com.utraffic.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.service.inf.ExportFileBuilder;
import com.utraffic.mbbcbb.export.service.inf.GenerateFileService;
import com.utraffic.mbbcbb.export.setting.ExportType;
import java.io.File;

public abstract class AbstractDefaultGenerateFileServiceImpl implements GenerateFileService {
    protected abstract ExportFileBuilder getExportFileBuilder(ExportType.OriginalFileType originalFileType)
        throws ServiceException;

    @Override
    public File generateFile(ExportTaskTemplate exportTaskTemplate, File tempDir) throws ServiceException {
        return getExportFileBuilder(exportTaskTemplate.getExportFileType()).buildFiles(exportTaskTemplate, tempDir);
    }
}
