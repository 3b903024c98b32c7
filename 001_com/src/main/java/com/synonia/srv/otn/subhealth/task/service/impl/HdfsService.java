/*
 * Moves file data to and from ODAE file datasets. sendCsv2Odae writes a CSV string as one file
 * event, and readJsonFromOdae returns the file events stored under a partition policy for a time
 * range. Write failures are only logged, while read failures reach the caller as ServiceException.
 */
package com.synonia.srv.otn.subhealth.task.service.impl;

import com.synonia.srv.otn.subhealth.task.service.inf.IHdfsService;
import com.synonia.srv.otn.subhealth.task.utils.FileDatasetConnUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("hdsfService")
public class HdfsService implements IHdfsService {

    private static final UTrafficLogger LOG = UTrafficLoggerFactory.getLogger(HdfsService.class);

    @Override
    public void sendCsv2Odae(String dataset, String fileName, String policiesName, String csvContent) {
        IFileDatasetConn fileDataSetConn = null;
        // The CSV text is encoded as UTF-8 and streamed from memory. Try-with-resources closes the
        // stream, and the finally block closes the connection separately.
        try (InputStream inputStream = new ByteArrayInputStream(csvContent.getBytes(StandardCharsets.UTF_8))) {

            fileDataSetConn = DatasetConnHelper.getInstance().createFileConn(dataset, Collections.emptyMap());
            // The returned state is only logged, so callers get no result and cannot tell that a
            // send failed.
            int state = fileDataSetConn.sendEvent(new FileEvent(inputStream, fileName, policiesName), true);

            LOG.warn("send {} to ODAE end, state is {}", dataset, state);
        } catch (DatasetNotFoundException | ServerException | IOException e) {
            LOG.error("sendCsv2Odae failed.", e);
        } finally {
            if (fileDataSetConn != null) {
                fileDataSetConn.close();
            }
        }
    }

    @Override
    public List<FileEvent> readJsonFromOdae(String dataset, String policiesName, long startTime, long endTime) throws ServiceException {
        // The connection comes from a helper rather than being created here, and this method does
        // not close it.
        IFileDatasetConn fileDatasetConn = FileDatasetConnUtil.getConn(dataset);
        if (null == fileDatasetConn) {
            throw new ServiceException("Get FileDatasetConn Error.");
        }

        try {
            return fileDatasetConn.readEvents(policiesName, startTime, endTime);
        } catch (ServerException | DatasetNotFoundException | IOException e) {
            LOG.error("[SubhealthTask] read file from odae failed!", e);
            throw new ServiceException(" read file from odae failed!");
        }
    }

}
