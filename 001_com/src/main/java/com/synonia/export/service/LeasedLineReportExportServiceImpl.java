/*
 * Configures the inherited common export flow for leased-line reports by supplying its three
 * dependencies: the shared temp directory, the task-status updater and the report export service
 * factory, which the inherited flow obtains through these getters.
 */
package com.synonia.export.service;

import com.synonia.export.service.utils.ExportConstant;
import com.utraffic.mbbcbb.export.service.impl.AbstractCommonExportService;
import com.utraffic.mbbcbb.export.service.inf.ExportServiceFactory;
import com.utraffic.mbbcbb.export.service.inf.UpdateExportTaskStatusService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("leasedLineReportExportService")
public class LeasedLineReportExportServiceImpl extends AbstractCommonExportService {
    @Autowired
    @Qualifier("defaultReportExportServiceFactory")
    private ExportServiceFactory exportServiceFactory;

    /**
     * This is the same bean that answers status queries, so updates made during export are visible
     * to downloads and polling.
     */
    @Autowired
    @Qualifier("exportTaskStatusMgrService")
    private UpdateExportTaskStatusService updateExportTaskStatusService;

    /**
     * 获取临时文件存储路径
     *
     * @return 临时文件存储路径
     */
    @Override
    public String getTempFilePath() {
        // This path must match the download and age-cleaning paths, which use the same constant.
        return ExportConstant.TEMP_FILE_SAVE_PATH;
    }

    /**
     * 获取更新导出任务状态服务
     *
     * @return 更新导出任务状态服务
     */
    @Override
    public UpdateExportTaskStatusService getUpdateExportTaskStatusService() {
        return this.updateExportTaskStatusService;
    }

    /**
     * 获取报告模板导出服务工厂
     *
     * @return 报告模板导出服务工厂
     */
    @Override
    public ExportServiceFactory getExportServiceFactory() {
        return this.exportServiceFactory;
    }
}
