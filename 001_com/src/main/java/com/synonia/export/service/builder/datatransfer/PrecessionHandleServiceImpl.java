/*
 * Extends DefaultPrecessionHandleServiceImpl under the bean name defaultPrecessionHandleService,
 * turning a null value or the text "null" (in any case) into "--" and returning early; every other
 * value is passed unchanged to the parent handle method.
 */
package com.synonia.export.service.builder.datatransfer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.impl.field.DefaultPrecessionHandleServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 精度数据处理类
 */
@Service("defaultPrecessionHandleService")
public class PrecessionHandleServiceImpl extends DefaultPrecessionHandleServiceImpl {


    private static final String NULL_STR = "null";

    private static final String INVALID_VALUE = "--";

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) throws ServiceException {

        // The early return keeps null and "null" values away from the parent's processing.
        if (exportDataColumn.getValue() == null || NULL_STR.equalsIgnoreCase(exportDataColumn.getValue().toString())) {
            exportDataColumn.setValue(INVALID_VALUE);
            return exportDataColumn;
        }

        return super.handle(exportHeader, exportDataColumn);
    }
}
