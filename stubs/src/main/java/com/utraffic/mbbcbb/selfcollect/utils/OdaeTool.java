// Stand-in for the self-collection data lake tool: writes files to a dataset through the file dataset connection.
package com.utraffic.mbbcbb.selfcollect.utils;

import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class OdaeTool {
    private OdaeTool() {
    }

    public static void sendFile2ODAE(String dataset, List<FileEvent> events) throws IOException {
        IFileDatasetConn conn;
        try {
            conn = DatasetConnHelper.getInstance().createFileConn(dataset, Collections.emptyMap());
        } catch (ServerException | DatasetNotFoundException e) {
            throw new IOException(e);
        }
        for (FileEvent event : events) {
            conn.sendEvent(event, true);
        }
        conn.close();
    }
}
