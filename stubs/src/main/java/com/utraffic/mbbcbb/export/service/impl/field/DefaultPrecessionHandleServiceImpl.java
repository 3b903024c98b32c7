// Stand-in for the export framework's precision handling: rounds a number to the column's places (-1 leaves it).
package com.utraffic.mbbcbb.export.service.impl.field;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.utraffic.mbbcbb.export.utils.NumbericUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class DefaultPrecessionHandleServiceImpl implements PrecessionHandleService {
    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
        throws ServiceException {
        Object value = exportDataColumn.getValue();
        if (exportHeader.getPrecesion() >= 0 && value != null && NumbericUtil.isDouble(value.toString())) {
            exportDataColumn.setValue(new BigDecimal(value.toString().trim())
                .setScale(exportHeader.getPrecesion(), RoundingMode.HALF_UP).toPlainString());
        }
        return exportDataColumn;
    }
}
