/*
 * Backs export-task bookkeeping with the DAO: one bean answers status and file-name queries by
 * task id, stores status updates, and deletes records past a given end time for the age cleaner.
 */
package com.synonia.export.service;

import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ExportTaskDao;
import com.utraffic.mbbcbb.export.model.ExportTaskRecord;
import com.utraffic.mbbcbb.export.service.inf.CleanExportTaskService;
import com.utraffic.mbbcbb.export.service.inf.QueryExportTaskService;
import com.utraffic.mbbcbb.export.service.inf.UpdateExportTaskStatusService;
import com.utraffic.mbbcbb.export.setting.ExportStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("exportTaskStatusMgrService")
public class LeasedLineExportTaskStatusMgrService
        implements UpdateExportTaskStatusService, QueryExportTaskService, CleanExportTaskService {

    @Autowired
    private ExportTaskDao exportTaskDao;

    @Override
    public ExportStatus getExportStatusByKey(Object key) {
        // The key must be a String task id, and any other type throws ClassCastException.
        ExportTaskRecord exportTaskRecord = exportTaskDao.getTaskRecordById((String) key);
        // An unknown id is reported as FAILURE rather than null, so callers need no null check.
        return exportTaskRecord == null ? ExportStatus.FAILURE : exportTaskRecord.getStatus();
    }

    @Override
    public String getExportFileName(Object key) {
        ExportTaskRecord exportTaskRecord = exportTaskDao.getTaskRecordById((String) key);
        // An unknown id gives an empty name instead of null.
        return exportTaskRecord == null ? "" : exportTaskRecord.getFileName();
    }

    @Override
    public void updateExportStatus(ExportTaskRecord exportTaskRecord) {
        exportTaskDao.updateTaskRecord(exportTaskRecord);
    }

    @Override
    public void cleanTaskRecordByEndTime(long maxEndTime) {
        // The threshold is passed to the DAO unchanged.
        exportTaskDao.cleanTaskRecordByEndTime(maxEndTime);
    }
}
