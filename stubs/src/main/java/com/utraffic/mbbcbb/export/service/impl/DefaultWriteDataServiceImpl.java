// Stand-in for the export framework's writing: the translated column names, then the values of each row.
package com.utraffic.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.service.inf.WriteDataService;
import com.utraffic.mbbcbb.export.writer.ExportWriter;
import java.util.List;

public class DefaultWriteDataServiceImpl implements WriteDataService {
    @Override
    public void writeHeader(ExportTaskTemplate exportTaskTemplate, ExportWriter exportWriter) throws ServiceException {
        exportWriter.writerRow(exportTaskTemplate.getExportReportTemplate().getReportContent().getExportHeaders()
            .stream().map(ExportHeader::getInternalName).toArray());
    }

    @Override
    public void writeContent(ExportTaskTemplate exportTaskTemplate, ExportWriter exportWriter) throws ServiceException {
        for (List<ExportDataColumn> row : exportTaskTemplate.getWritingDataModel().getExportDatas()) {
            exportWriter.writerRow(row.stream().map(ExportDataColumn::getValue).toArray());
        }
    }
}
