/*
 * Keeps one file dataset connection per dataset name in a static concurrent map and creates it on
 * first request through DatasetConnHelper, with an empty parameter map. getConn and closeConn are
 * both synchronized on the class, so the check-then-create in getConn cannot run twice for one
 * name, and a close cannot interleave with a create. After closeConn removes a name, the next
 * getConn for it builds a new connection.
 */
package com.synonia.srv.otn.subhealth.task.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileDatasetConnUtil {
    private static final Logger LOG = OssLogFactory.getLogger(FileDatasetConnUtil.class);

    private static final Map<String, IFileDatasetConn> CONN_MAP = new ConcurrentHashMap<>();

    private FileDatasetConnUtil() {
    }

    /**
     * getConn
     *
     * @param datasetName datasetName
     * @return IFileDatasetConn
     * @throws ServiceException ServiceException
     */
    public static synchronized IFileDatasetConn getConn(String datasetName) throws ServiceException {
        if (!CONN_MAP.containsKey(datasetName)) {
            createConn(datasetName);
        }
        if (CONN_MAP.containsKey(datasetName)) {
            return CONN_MAP.get(datasetName);
        }

        throw new ServiceException("Get fileDatasetConn Exception.");
    }

    private static void createConn(String datasetName) throws ServiceException {
        Map<String, Object> params = new HashMap<>(1);
        IFileDatasetConn fileDatasetConn = null;
        try {
            // Only ServerException and DatasetNotFoundException are caught here; they are logged
            // and leave the connection null, which becomes a ServiceException below. Other runtime
            // exceptions pass straight out.
            fileDatasetConn = DatasetConnHelper.getInstance().createFileConn(datasetName, params);
        } catch (ServerException | DatasetNotFoundException e) {
            LOG.error("Create file fileDatasetConn Exception.", e);
        }

        if (fileDatasetConn != null) {
            CONN_MAP.put(datasetName, fileDatasetConn);
        } else {
            throw new ServiceException("Create fileDatasetConn Exception.");
        }
    }

    /**
     * closeConn
     *
     * @param datasetName datasetName
     */
    public static synchronized void closeConn(String datasetName) {
        // The entry is removed before close runs, so even if close throws, the name is gone and a
        // later getConn creates a fresh connection.
        IFileDatasetConn fileDatasetConn = CONN_MAP.remove(datasetName);
        if (fileDatasetConn != null) {
            fileDatasetConn.close();
        }
    }
}
