// Stand-in for the export framework's age clean: removes export files and task records older than one day.
package com.utraffic.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.service.inf.CleanExportTaskService;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.apache.commons.io.FileUtils;

public abstract class AbstractAgeManageService {
    private static final long MAX_AGE = TimeUnit.DAYS.toMillis(1);

    protected abstract File getTempFile();

    protected abstract CleanExportTaskService getCleanExportTaskService();

    protected void manageTempFile() throws ServiceException {
        File[] files = getTempFile().listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - MAX_AGE;
        for (File file : files) {
            if (file.lastModified() < limit) {
                FileUtils.deleteQuietly(file);
            }
        }
    }

    protected void manageTaskRecord() throws ServiceException {
        getCleanExportTaskService().cleanTaskRecordByEndTime(System.currentTimeMillis() - MAX_AGE);
    }
}
