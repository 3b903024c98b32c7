// Stand-in for the OLAP service's asynchronous export client: runs the query on the OLAP stand-in and keeps the rows under a task id.
package com.utraffic.mbbcbb.export.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataStatusRsp;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataTaskRsp;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataTaskStatus;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PerfOlapUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfOlapUtil.class);

    private static final String TASK_ID_KEY = "exportId";

    private static final Map<String, ReportData> TASKS = new ConcurrentHashMap<>();

    private PerfOlapUtil() {
    }

    public static AsyncQueryDataTaskRsp sendAsyncQueryDataTask(NewModelRequestEx request) {
        String taskId = UUID.randomUUID().toString();
        ReportData reportData = new ReportData();
        List<String> header = new ArrayList<>();
        if (request.getProperties() != null) {
            header.addAll(request.getProperties());
        }
        if (request.getIndicators() != null) {
            header.addAll(request.getIndicators());
        }
        reportData.setHeader(header);
        List<List<byte[]>> datas = new ArrayList<>();
        try {
            NewModelResponse response = OlapQryService.qryOlapWithNewModel(request);
            for (NewModelResult result : response.getResultSet()) {
                for (NewModelRow row : result.getRows()) {
                    List<byte[]> cells = new ArrayList<>(header.size());
                    for (String name : header) {
                        Object value = row.getInventory().containsKey(name) ? row.getInventory().get(name)
                            : row.getData().get(name);
                        cells.add(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                    }
                    datas.add(cells);
                }
            }
            reportData.setStatusinfo(AsyncQueryDataTaskStatus.SUCCESS.getStatus());
        } catch (ServiceException | RuntimeException e) {
            LOGGER.error("async export {} failed", taskId, e);
            reportData.setStatusinfo(AsyncQueryDataTaskStatus.FAILED.getStatus());
        }
        reportData.setDatas(datas);
        reportData.setTotal((long) datas.size());
        TASKS.put(taskId, reportData);
        AsyncQueryDataTaskRsp rsp = new AsyncQueryDataTaskRsp();
        rsp.setData(new HashMap<>(Collections.singletonMap(TASK_ID_KEY, taskId)));
        return rsp;
    }

    public static AsyncQueryDataStatusRsp getAsyncQueryTaskStatus(String taskId) {
        AsyncQueryDataStatusRsp rsp = new AsyncQueryDataStatusRsp();
        List<Map<String, Object>> data = new ArrayList<>();
        ReportData reportData = TASKS.get(taskId);
        if (reportData != null) {
            Map<String, Object> status = new HashMap<>();
            status.put(TASK_ID_KEY, taskId);
            status.put("status", reportData.getStatusinfo());
            data.add(status);
            rsp.setTotal(reportData.getTotal().intValue());
        }
        rsp.setData(data);
        return rsp;
    }

    /**
     * Rows start..end (from 1, both included) of a finished task, in lists the caller may change.
     */
    public static ReportData getAsyncQueryTaskResult(String taskId, int start, int end) throws ServiceException {
        ReportData reportData = TASKS.get(taskId);
        if (reportData == null) {
            throw new ServiceException("no async export " + taskId, 404);
        }
        List<List<byte[]>> all = reportData.getDatas();
        List<List<byte[]>> page = new ArrayList<>();
        for (int i = Math.max(start, 1) - 1; i < Math.min(end, all.size()); i++) {
            page.add(new ArrayList<>(all.get(i)));
        }
        ReportData result = new ReportData();
        result.setHeader(new ArrayList<>(reportData.getHeader()));
        result.setDatas(page);
        result.setTotal((long) page.size());
        result.setStatusinfo(reportData.getStatusinfo());
        return result;
    }
}
