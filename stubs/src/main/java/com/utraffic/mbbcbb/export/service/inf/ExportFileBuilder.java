// Stand-in for the export framework's builder of the files of one file type.
package com.utraffic.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.writer.ExportWriter;
import java.io.File;

public interface ExportFileBuilder {
    AsyncQueryDataIterator<? extends AsyncQueryDataPageResult> queryExportData(ExportTaskTemplate exportTaskTemplate)
        throws ServiceException;

    void processExportData(ExportTaskTemplate exportTaskTemplate) throws ServiceException;

    void writeHeader(ExportTaskTemplate exportTaskTemplate, ExportWriter exportWriter) throws ServiceException;

    void writeContent(ExportTaskTemplate exportTaskTemplate, ExportWriter exportWriter) throws ServiceException;

    File buildFiles(ExportTaskTemplate exportTaskTemplate, File exportTempFile) throws ServiceException;
}
