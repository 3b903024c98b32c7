// Stand-in for the export framework's row building: the page's cells in the template's column order ("--" when absent).
package com.utraffic.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.service.inf.TransferDataService;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class DefaultTransferDataServiceImpl implements TransferDataService {
    private static final String INVALID_VALUE = "--";

    @Override
    public void transferSequence(ExportTaskTemplate exportTaskTemplate) throws ServiceException {
        ReportData reportData = exportTaskTemplate.getAsyncQueryDataPageResult().getAsyncQueryDataResultRsp();
        List<ExportHeader> headers = exportTaskTemplate.getExportReportTemplate().getReportContent().getExportHeaders();
        List<String> dataHeaders = reportData.getHeader();
        List<List<ExportDataColumn>> exportDatas = new ArrayList<>();
        for (List<byte[]> row : reportData.getDatas()) {
            List<ExportDataColumn> columns = new ArrayList<>(headers.size());
            for (ExportHeader header : headers) {
                int index = dataHeaders.indexOf(header.getId());
                columns.add(new ExportDataColumn(header.getId(), index < 0 || index >= row.size() || row.get(index) == null
                    ? INVALID_VALUE : new String(row.get(index), StandardCharsets.UTF_8)));
            }
            exportDatas.add(columns);
        }
        exportTaskTemplate.getWritingDataModel().setExportDatas(exportDatas);
    }
}
