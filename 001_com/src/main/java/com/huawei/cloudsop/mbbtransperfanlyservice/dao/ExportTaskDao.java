/*
 * Persists export task records and loads report templates for export. Task record calls go
 * straight to ExportTaskRecordMapper. getExportReportTemplateById reads a stored template through
 * ReportTemplateMapper and converts it into the export model, parsing the template's content from
 * a JSON string.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.export.model.ReportTemplate;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.ExportTaskRecordMapper;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.ReportTemplateMapper;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.export.model.ExportReportTemplate;
import com.utraffic.mbbcbb.export.model.ExportTaskRecord;
import com.utraffic.mbbcbb.export.model.ReportContent;

import org.springframework.stereotype.Repository;

@Repository
public class ExportTaskDao extends AbstractDao {
    public ExportTaskRecord getTaskRecordById(String taskId) {
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);
        return exportTaskRecordMapper.getTaskRecordById(taskId);
    }

    /**
     * createTaskRecord and updateTaskRecord take the same record type, so the caller decides
     * whether a record is new.
     */
    public void createTaskRecord(ExportTaskRecord exportTaskRecord) {
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);
        exportTaskRecordMapper.createTaskRecord(exportTaskRecord);
    }

    public void updateTaskRecord(ExportTaskRecord exportTaskRecord) {
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);
        exportTaskRecordMapper.updateTaskRecord(exportTaskRecord);
    }

    /**
     * Only the id and name are copied across, and the content is rebuilt from JSON. This method
     * assumes the lookup finds a template, because it calls that template's getters directly.
     */
    public ExportReportTemplate getExportReportTemplateById(String id) {
        ReportTemplateMapper reportTemplateMapper = getMapper(ReportTemplateMapper.class);
        ReportTemplate reportTemplate = reportTemplateMapper.getReportTemplateById(id);
        ExportReportTemplate exportReportTemplate = new ExportReportTemplate();
        exportReportTemplate.setReportId(reportTemplate.getReportId());
        exportReportTemplate.setReportName(reportTemplate.getReportName());

        ReportContent reportContent = JsonUtil.fromJson(reportTemplate.getReportContentString(), ReportContent.class);
        exportReportTemplate.setReportContent(reportContent);

        return exportReportTemplate;
    }

    /**
     * Purges records against the given endTime cut-off; the comparison itself lives in the mapper.
     */
    public void cleanTaskRecordByEndTime(long endTime) {
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);
        exportTaskRecordMapper.cleanTaskRecordByEndTime(endTime);
    }
}
