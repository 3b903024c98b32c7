// Stand-in for the export framework's query of the data of an export.
package com.utraffic.mbbcbb.export.dataquery.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;

public interface AsyncQueryDataService {
    AsyncQueryDataIterator<AsyncQueryDataPageResult> asyncQueryData(ExportTaskTemplate exportTaskTemplate)
        throws ServiceException;
}
