/*
 * Ages out export data: when triggered, the inherited cleanup logic purges old files under the
 * export temp directory and then old task records, using the task-status bean to delete records.
 */
package com.synonia.export.service;

import com.synonia.export.service.inf.DefaultAgeManageService;
import com.synonia.export.service.utils.ExportConstant;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.service.impl.AbstractAgeManageService;
import com.utraffic.mbbcbb.export.service.inf.CleanExportTaskService;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("ageManageService")
public class AgeManageServiceImpl extends AbstractAgeManageService implements DefaultAgeManageService {
    private static final Logger LOGGER = OssLogFactory.getLogger(AgeManageServiceImpl.class);
    @Autowired
    @Qualifier("exportTaskStatusMgrService")
    private CleanExportTaskService cleanExportTaskService;

    @Override
    public void doAgeClean() {
        try {
            // Files are handled before records, so if file cleanup throws, record cleanup is
            // skipped for this run.
            super.manageTempFile();
            super.manageTaskRecord();
        } catch (ServiceException e) {
            // A ServiceException is only logged, so the caller of doAgeClean never sees the
            // failure.
            LOGGER.error("[ERROR] do age clean failed {}", e);
        }
    }

    @Override
    protected File getTempFile() {
        // This is the same root directory the exporter writes into.
        return new File(ExportConstant.TEMP_FILE_SAVE_PATH);
    }

    @Override
    protected CleanExportTaskService getCleanExportTaskService() {
        return this.cleanExportTaskService;
    }
}
