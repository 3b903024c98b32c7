/*
 * Writes rows as CSV under one directory, rolling over to a new numbered file whenever the line
 * limit is reached. Whether a new file is due depends on totalLine and the count of files created
 * so far. A new file is opened, with a header row, lazily from setHeaders or addRow. Rows arrive
 * as maps and are projected onto the header order with case-tolerant key lookup. Callers call
 * close after the last row to flush buffered output, and getResultFiles lists every file opened,
 * in creation order.
 */
package com.huawei.analyzer.invcollector;

import com.google.common.collect.Lists;
import com.huawei.nce.analyzer.util.AnlyServiceException;
import com.huawei.nce.analyzer.util.ApplicationAssert;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * csv文件生成器
 */
public class CsvWriter {

    private static final Logger LOGGER = LoggerFactory.getLogger(CsvWriter.class);

    // 每个文件最多保存行数
    private static final int MAX_LINE_PER_FILE = 100_000;

    /**
     * Buffer size of each file's writer, 2 MiB, so disk writes happen in large chunks.
     */
    private static final int MAX_WRITE_BYTE_ONCE = 2 * 1024 * 1024;

    private final List<File> resultFiles;

    private final String fileNamePrefix;

    private final String parentDirPath;

    /**
     * Data rows allowed per file; the header row is not counted.
     */
    private int maxLinePerFile = MAX_LINE_PER_FILE;

    // 元素顺序和headers中保持一致
    private CSVPrinter writer;
    // 表头定义顺序
    private List<String> headers;

    /**
     * Data rows written across all files; together with resultFiles, it decides when to roll over.
     */
    private int totalLine;

    public CsvWriter(File parentDirPath, String fileNamePrefix)
            throws AnlyServiceException {
        // A null or empty prefix or a null directory fails fast. A missing directory is created,
        // and if that fails, AnlyServiceException is raised.
        Validate.notEmpty(fileNamePrefix);
        Validate.notNull(parentDirPath);
        ApplicationAssert.isTrue(parentDirPath.exists() || parentDirPath.mkdirs(),
                null, "create parentDirPath failed={}", parentDirPath.getPath());

        this.fileNamePrefix = normalize(fileNamePrefix);
        this.parentDirPath = parentDirPath.getPath();
        this.resultFiles = Lists.newArrayList();
    }

    /**
     * NFKC runs before the ".." check, so compatibility characters that fold into dots are caught
     * as well.
     */
    private String normalize(String filePath) throws AnlyServiceException {
        String fileName = Normalizer.normalize(filePath, java.text.Normalizer.Form.NFKC);
        ApplicationAssert.isTrue(!fileName.contains(".."), null,
                "invalid fileNamePrefix={}", filePath);
        return fileName;
    }

    /**
     * 设置headers
     *
     * @param headers csv第一行
     */
    public void setHeaders(List<String> headers) throws AnlyServiceException {
        // Also opens a file when one is due, which is always the case on a fresh writer, and
        // writes this list as its first line; a null list becomes an empty header.
        this.headers = headers;

        try {
            createWriterIfReachMax(null);
        } catch (IOException e) {
            throw new AnlyServiceException(e);
        }
    }

    /**
     * 新增一行数据
     */
    public void addRow(Map<String, Object> rowDataMap) throws IOException {
        // Rolls over before writing, so a file never holds more than maxLinePerFile data rows. If
        // setHeaders was never called, the first row's key set becomes the header.
        createWriterIfReachMax(rowDataMap);

        List<Object> row = new ArrayList<>(headers.size());
        for (String header : headers) {
            // 按表头取值，兼容大小写
            row.add(getValue(header, rowDataMap));
        }
        writer.printRecord(row);
        totalLine++;
    }

    /**
     * Tries the header as given, then upper case, then lower case with English casing. For
     * example, header "resId" matches "resId", "RESID" or "resid", and a missing key yields a null
     * value, which CSVPrinter writes as an empty cell.
     */
    private Object getValue(String header, Map<String, Object> rowDataMap) {
        Object value = rowDataMap.get(header);
        if (value != null) {
            return value;
        }

        value = rowDataMap.get(header.toUpperCase(Locale.ENGLISH));
        if (value != null) {
            return value;
        }

        return rowDataMap.get(header.toLowerCase(Locale.ENGLISH));
    }

    private void createWriterIfReachMax(Map<String, Object> rowDataMap) throws IOException {
        if (!needCreateNewFile()) {
            return;
        }
        // Closes the previous file first; the writer field is then replaced by the new printer.
        close();

        boolean isSucess = false;
        File file = new File(genNewCsvFilePath());
        FileOutputStream fout = null;
        OutputStreamWriter osw = null;
        BufferedWriter bufferWriter = null;
        try {
            // Opened in append mode, so an existing file of the same name is extended rather than
            // truncated.
            fout = FileUtils.openOutputStream(file, true);
            osw = new OutputStreamWriter(fout, "UTF-8");
            bufferWriter = new BufferedWriter(osw, MAX_WRITE_BYTE_ONCE);
            // withSkipHeaderRecord keeps CSVPrinter from writing a header itself; the header line
            // is printed manually below, once per file.
            writer = new CSVPrinter(bufferWriter, CSVFormat.DEFAULT.withSkipHeaderRecord());
            isSucess = true;
        } catch (IOException ex) {
            LOGGER.error("create writer ex.", ex);
            throw ex;
        } finally {
            // On failure, the partly built stream chain is closed and the IOException is rethrown;
            // the previous writer stays closed.
            if (!isSucess) {
                closeStream(osw);
                closeStream(bufferWriter);
                closeStream(fout);
            }
        }

        initHeaderIfNull(rowDataMap);
        writer.printRecord(headers);
        resultFiles.add(file);
    }

    private void closeStream(Closeable stream) {
        if (null == stream) {
            return;
        }

        try {
            stream.close();
        } catch (IOException e) {
            LOGGER.error("close file failed.", e);
        }
    }

    private String genNewCsvFilePath() {
        // The index is the count of files so far, giving prefix_0.csv, prefix_1.csv and so on.
        return parentDirPath + File.separator + fileNamePrefix + "_" + resultFiles.size() + ".csv";
    }

    private void initHeaderIfNull(Map<String, Object> rowDataMap) {
        if (null != headers) {
            return;
        }

        if (null == rowDataMap) {
            headers = Lists.newArrayList();
        } else {
            headers = Lists.newArrayList(rowDataMap.keySet());
        }
    }

    private boolean needCreateNewFile() {
        // True when the files opened so far are full. With a limit of 100000, this holds at 0
        // lines and 0 files, and again at 100000 lines and 1 file, which opens the second file.
        return totalLine / maxLinePerFile == resultFiles.size();
    }

    /**
     * Flush and close failures are logged, not thrown, and the writer field is left as it is.
     */
    public void close() {
        if (null == writer) {
            return;
        }

        try {
            writer.flush();
        } catch (IOException e) {
            LOGGER.error("flush file ex.{}", parentDirPath, e);
        }

        try {
            writer.close();
        } catch (IOException e) {
            LOGGER.error("close file ex.{}", parentDirPath, e);
        }
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", CsvWriter.class.getSimpleName() + "[", "]")
                .add("totalLine=" + totalLine)
                .add("fileNamePrefix='" + fileNamePrefix + "'")
                .add("parentDirPath='" + parentDirPath + "'")
                .toString();
    }

    public List<File> getResultFiles() {
        return resultFiles;
    }

    /**
     * 设置生成一个文件的最大的记录数
     *
     * @param maxLinePerFile 每个文件最大行数
     */
    void setMaxLinePerFile(int maxLinePerFile) {
        // The value must be positive, since needCreateNewFile divides by it; it only affects files
        // opened after it is set.
        this.maxLinePerFile = maxLinePerFile;
    }
}
