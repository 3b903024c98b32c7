// Stand-in for the export framework's export run: prepare, generate, zip, publish and record the state, in the background.
package com.utraffic.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportTaskRecord;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.service.inf.CommonExportService;
import com.utraffic.mbbcbb.export.service.inf.ExportServiceFactory;
import com.utraffic.mbbcbb.export.service.inf.UpdateExportTaskStatusService;
import com.utraffic.mbbcbb.export.setting.ExportStatus;
import com.utraffic.mbbcbb.export.setting.ExportType;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCommonExportService implements CommonExportService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCommonExportService.class);

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "export-task");
        thread.setDaemon(true);
        return thread;
    });

    public abstract String getTempFilePath();

    public abstract UpdateExportTaskStatusService getUpdateExportTaskStatusService();

    public abstract ExportServiceFactory getExportServiceFactory();

    @Override
    public void export(ExportTaskTemplate exportTaskTemplate) {
        EXECUTOR.execute(() -> run(exportTaskTemplate));
    }

    private void run(ExportTaskTemplate template) {
        ExportTaskRecord record = template.getExportTaskRecord();
        record.setStatus(ExportStatus.RUNNING);
        getUpdateExportTaskStatusService().updateExportStatus(record);
        File tempDir = null;
        try {
            ExportServiceFactory factory = getExportServiceFactory();
            ExportTaskTemplate handled = factory.createPreHandleExportTaskService(template.getExportBusinessType())
                .preHandle(template);
            String name = fileName(handled);
            tempDir = new File(getTempFilePath(), name);
            FileUtils.forceMkdir(tempDir);
            File generated = factory.createGenerateFileService(handled.getExportBusinessType())
                .generateFile(handled, tempDir);
            File zip = factory.createCompressFileService(handled.getCompressFileType())
                .compress(generated, new File(getTempFilePath(), name + handled.getCompressFileType().getPostfix()));
            if (handled.getPublishTaskTemplate() instanceof ExportType.PublishType) {
                factory.createPublishFileService((ExportType.PublishType) handled.getPublishTaskTemplate()).publish(zip);
            }
            record.setFileName(zip.getName());
            record.setStatus(ExportStatus.SUCCESS);
        } catch (ServiceException | IOException | RuntimeException | LinkageError e) {
            LOGGER.error("export task {} failed", record.getId(), e);
            record.setStatus(ExportStatus.FAILURE);
        } finally {
            FileUtils.deleteQuietly(tempDir);
            record.setEndTime(System.currentTimeMillis());
            getUpdateExportTaskStatusService().updateExportStatus(record);
        }
    }

    private static String fileName(ExportTaskTemplate template) {
        String reportName = template.getExportReportTemplate().getReportName().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        return reportName + "_" + FastDateFormat.getInstance("yyyyMMddHHmmss").format(System.currentTimeMillis())
            + "_" + template.getExportTaskRecord().getId().substring(0, 8);
    }
}
