// Stand-in for the export framework's row writer of one export file.
package com.utraffic.mbbcbb.export.writer;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface ExportWriter {
    void writerRow(Object[] row) throws ServiceException;

    void close() throws ServiceException;
}
