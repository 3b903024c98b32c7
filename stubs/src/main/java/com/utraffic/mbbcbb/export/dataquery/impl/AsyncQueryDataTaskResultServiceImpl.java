// Stand-in for the export framework's reader of an asynchronous export's rows from the OLAP service.
package com.utraffic.mbbcbb.export.dataquery.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataTaskResultService;
import com.utraffic.mbbcbb.export.utils.PerfOlapUtil;

public class AsyncQueryDataTaskResultServiceImpl implements AsyncQueryDataTaskResultService<ReportData> {
    @Override
    public ReportData getAsyncQueryDataTaskResult(String taskId, int start, int end) throws ServiceException {
        return PerfOlapUtil.getAsyncQueryTaskResult(taskId, start, end);
    }
}
