// Stand-in for the export framework's OLAP export query: sends the asynchronous export, waits for it, and pages its rows.
package com.utraffic.mbbcbb.export.dataquery.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataStatusRsp;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataTaskStatus;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.utils.PerfOlapUtil;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;
import java.util.concurrent.TimeUnit;

public abstract class AbstractAsyncQueryDataService implements AsyncQueryDataService {
    private static final int PAGE_SIZE = 10000;

    private static final int MAX_POLLS = 120;

    public abstract NewModelRequestEx transferExportTaskTemplate(ExportTaskTemplate exportTaskTemplate)
        throws ServiceException;

    @Override
    public AsyncQueryDataIterator<AsyncQueryDataPageResult> asyncQueryData(ExportTaskTemplate exportTaskTemplate)
        throws ServiceException {
        Object taskId = PerfOlapUtil.sendAsyncQueryDataTask(transferExportTaskTemplate(exportTaskTemplate))
            .getData().get("exportId");
        if (taskId == null) {
            throw new ServiceException("async export task not created");
        }
        int total = waitForTotal(taskId.toString());
        return new AsyncQueryDataIterator<AsyncQueryDataPageResult>() {
            private final AsyncQueryDataTaskResultServiceImpl resultService = new AsyncQueryDataTaskResultServiceImpl();

            private int currentPage;

            @Override
            public boolean hasNext() {
                return currentPage * PAGE_SIZE < total;
            }

            @Override
            public AsyncQueryDataPageResult next() throws ServiceException {
                if (!hasNext()) {
                    throw new ServiceException("have no next");
                }
                int start = currentPage * PAGE_SIZE + 1;
                int end = Math.min(start + PAGE_SIZE - 1, total);
                currentPage++;
                ReportData data = resultService.getAsyncQueryDataTaskResult(taskId.toString(), start, end);
                AsyncQueryDataPageResult page = new AsyncQueryDataPageResult();
                page.setAsyncQueryDataResultRsp(data);
                page.setTotal(total);
                page.setCurrentPage(currentPage);
                page.setStart(start);
                page.setEnd(end);
                page.setAsnyQueryDataTaskId(taskId.toString());
                return page;
            }
        };
    }

    private static int waitForTotal(String taskId) throws ServiceException {
        for (int poll = 0; poll < MAX_POLLS; poll++) {
            AsyncQueryDataStatusRsp rsp = PerfOlapUtil.getAsyncQueryTaskStatus(taskId);
            Object status = rsp.getData().stream().filter(data -> taskId.equals(data.get("exportId")))
                .map(data -> data.get("status")).findFirst().orElse(AsyncQueryDataTaskStatus.FAILED.getStatus());
            if (AsyncQueryDataTaskStatus.SUCCESS.getStatus().equals(status)) {
                return rsp.getTotal();
            }
            if (AsyncQueryDataTaskStatus.FAILED.getStatus().equals(status)) {
                throw new ServiceException("async export task failed");
            }
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new ServiceException("async export task did not finish");
    }
}
