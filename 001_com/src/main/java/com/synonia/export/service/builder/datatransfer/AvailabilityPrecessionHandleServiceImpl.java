/*
 * Truncates numeric availability values to the header's precision and stores the result as a
 * Double; a precision of -1, or a value that NumbericUtil.isDouble rejects, leaves the column as
 * it was.
 */
package com.synonia.export.service.builder.datatransfer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.utraffic.mbbcbb.export.utils.NumbericUtil;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

/**
 * 可用性精度数据处理类
 */
@Service("availabilityPrecessionHandleService")
public class AvailabilityPrecessionHandleServiceImpl implements PrecessionHandleService {
    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) throws ServiceException {

        if (exportHeader.getPrecesion() == -1) {
            return exportDataColumn;
        }

        // The value must be a String; any other type makes this cast throw ClassCastException.
        final String value = (String) exportDataColumn.getValue();
        if (NumbericUtil.isDouble(value)) {
            // ROUND_DOWN drops extra digits toward zero, e.g. "99.987" at precision 2 becomes
            // 99.98, never 99.99.
            exportDataColumn.setValue(new BigDecimal(value).setScale(exportHeader.getPrecesion(), BigDecimal.ROUND_DOWN).doubleValue());
        }
        return exportDataColumn;
    }
}
