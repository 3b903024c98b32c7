// Stand-in for the export framework's turning of queried rows into export rows.
package com.utraffic.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;
import com.utraffic.mbbcbb.export.service.inf.field.FieldHandleService;

public interface TransferDataService {
    void transferSequence(ExportTaskTemplate exportTaskTemplate) throws ServiceException;

    FieldHandleService getFiledHandleService(String handleBean) throws ServiceException;
}
