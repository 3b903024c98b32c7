// Stand-in for the export framework's XLSX file writer (Apache POI, streaming workbook, one sheet).
package com.utraffic.mbbcbb.export.writer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class XlsxExportWriter implements ExportWriter {
    private final File file;

    private final SXSSFWorkbook workbook = new SXSSFWorkbook();

    private final Sheet sheet = workbook.createSheet();

    private int rowNum;

    public XlsxExportWriter(File file) {
        this.file = file;
    }

    @Override
    public void writerRow(Object[] row) {
        Row sheetRow = sheet.createRow(rowNum++);
        for (int i = 0; i < row.length; i++) {
            sheetRow.createCell(i).setCellValue(row[i] == null ? "" : String.valueOf(row[i]));
        }
    }

    @Override
    public void close() throws ServiceException {
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            workbook.write(out);
        } catch (IOException e) {
            throw new ServiceException("write export file failed", e);
        } finally {
            workbook.dispose();
        }
    }
}
