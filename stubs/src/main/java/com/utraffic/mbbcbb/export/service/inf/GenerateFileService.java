// Stand-in for the export framework's generation of the export files into a folder.
package com.utraffic.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import java.io.File;

public interface GenerateFileService {
    File generateFile(ExportTaskTemplate exportTaskTemplate, File tempDir) throws ServiceException;
}
