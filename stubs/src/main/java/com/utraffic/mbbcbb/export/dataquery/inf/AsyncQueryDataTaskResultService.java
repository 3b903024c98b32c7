// Stand-in for the export framework's read of rows start..end (from 1, inclusive) of an asynchronous export.
package com.utraffic.mbbcbb.export.dataquery.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface AsyncQueryDataTaskResultService<T> {
    T getAsyncQueryDataTaskResult(String taskId, int start, int end) throws ServiceException;
}
