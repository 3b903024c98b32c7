// Stand-in for the export framework's download servlet: GET ?taskId=<id> streams the finished task's file as an attachment.
package com.utraffic.mbbcbb.export.down;

import com.utraffic.mbbcbb.export.service.inf.QueryExportTaskService;
import com.utraffic.mbbcbb.export.setting.ExportStatus;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang3.StringUtils;

public abstract class ReportDownload extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected abstract String getSavePath();

    protected abstract QueryExportTaskService getQueryExportTaskService();

    protected abstract void addOperationLog(HttpServletRequest httpServletRequest, String filename, boolean isSuccessed);

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String taskId = req.getParameter("taskId");
        if (StringUtils.isEmpty(taskId)) {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "taskId is empty");
            return;
        }
        QueryExportTaskService service = getQueryExportTaskService();
        String fileName = service.getExportFileName(taskId);
        if (service.getExportStatusByKey(taskId) != ExportStatus.SUCCESS || StringUtils.isEmpty(fileName)) {
            addOperationLog(req, taskId, false);
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "no finished export " + taskId);
            return;
        }
        File dir = new File(getSavePath()).getCanonicalFile();
        File file = new File(dir, fileName).getCanonicalFile();
        if (!dir.equals(file.getParentFile()) || !file.isFile()) {
            addOperationLog(req, fileName, false);
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "no export file " + taskId);
            return;
        }
        resp.setContentType("application/octet-stream");
        resp.setContentLengthLong(file.length());
        resp.setHeader("Content-Disposition",
            "attachment; filename*=UTF-8''" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()));
        Files.copy(file.toPath(), resp.getOutputStream());
        addOperationLog(req, fileName, true);
    }
}
