// Stand-in for the data lake helper's file dataset connection.
package com.huawei.cloudsop.odaehelper.api.conn.file;

import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.io.IOException;
import java.util.List;

public interface IFileDatasetConn {
    /**
     * The files of the partitions whose time (epoch ms) is within [start, end].
     */
    List<FileEvent> readEvents(String partPolicy, long start, long end)
        throws ServerException, DatasetNotFoundException, IOException;

    /**
     * Writes the file into a new partition stamped with the current time; answers 0.
     */
    int sendEvent(FileEvent event, boolean flush) throws IOException;

    void close();
}
