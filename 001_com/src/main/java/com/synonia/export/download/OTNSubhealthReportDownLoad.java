/*
 * Supplies the export framework's download handler with what it needs for sub-health reports: the
 * directory exported files are read from, the task-status lookup bean, and a localized
 * operation-log entry written for each download together with its outcome.
 */
package com.synonia.export.download;

import com.synonia.export.service.utils.ExportConstant;
import com.synonia.srv.otn.subhealth.common.utils.SpringContextUtils;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.OperationLogUtils;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.down.ReportDownload;
import com.utraffic.mbbcbb.export.service.inf.QueryExportTaskService;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class OTNSubhealthReportDownLoad extends ReportDownload {
    private static final long serialVersionUID = -8005524625225497181L;

    @Override
    protected String getSavePath() {
        // The export service writes to this same directory and the age cleaner purges it, so a
        // download finds the generated file until it is aged out.
        return ExportConstant.TEMP_FILE_SAVE_PATH;
    }

    @Override
    protected QueryExportTaskService getQueryExportTaskService() {
        // The bean is fetched by name from the Spring context, and that name matches the
        // task-status service registered for export records.
        return (QueryExportTaskService) SpringContextUtils.getContext().getBean("exportTaskStatusMgrService");
    }

    @Override
    protected void addOperationLog(HttpServletRequest httpServletRequest, String filename, boolean isSuccessed) {
        Locale loc = SysEnvironment.getLocale();
        String targetObj = ResourceUtil.getMessage("com.synonia.app.report.management", loc);
        String operation = ResourceUtil.getMessage("com.synonia.app.report.download", loc);
        String detail = ResourceUtil.getMessage("com.synonia.app.report.name", loc) + ":" + filename;
        // The target object text is passed for both target fields, and the log result follows
        // isSuccessed.
        OperationLogUtils.writeLogString(httpServletRequest, LogLevel.MINOR, targetObj, targetObj, operation,
                detail, isSuccessed ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }
}
