// Stand-in for the export framework's CSV file writer (commons-csv, UTF-8).
package com.utraffic.mbbcbb.export.writer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

public class CsvExportWriter implements ExportWriter {
    private final CSVPrinter printer;

    public CsvExportWriter(File file) throws ServiceException {
        try {
            printer = new CSVPrinter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8), CSVFormat.DEFAULT);
        } catch (IOException e) {
            throw new ServiceException("can't create export file " + file.getName(), e);
        }
    }

    @Override
    public void writerRow(Object[] row) throws ServiceException {
        try {
            printer.printRecord(row);
        } catch (IOException e) {
            throw new ServiceException("write export file failed", e);
        }
    }

    @Override
    public void close() throws ServiceException {
        try {
            printer.close(true);
        } catch (IOException e) {
            throw new ServiceException("close export file failed", e);
        }
    }
}
