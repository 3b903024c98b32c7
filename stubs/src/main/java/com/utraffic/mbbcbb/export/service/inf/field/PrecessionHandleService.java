// Stand-in for the export framework's handling of a column's precision.
package com.utraffic.mbbcbb.export.service.inf.field;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;

public interface PrecessionHandleService {
    ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) throws ServiceException;
}
