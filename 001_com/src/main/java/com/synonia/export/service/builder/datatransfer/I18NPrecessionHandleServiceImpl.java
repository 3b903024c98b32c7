/*
 * Localizes an export column value by passing the header id and the raw string value to
 * DtoTransferUtil.convertI18NValue, whose result replaces the value; a header precision of -1
 * skips conversion.
 */
package com.synonia.export.service.builder.datatransfer;

import com.synonia.export.service.utils.DtoTransferUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;

import org.springframework.stereotype.Service;

/**
 * 国际化精度数据处理类
 */
@Service("i18nPrecessionHandleService")
public class I18NPrecessionHandleServiceImpl implements PrecessionHandleService {
    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) throws ServiceException {

        if (exportHeader.getPrecesion() != -1) {
            // The value is cast to String, so a non-String value throws ClassCastException before
            // conversion.
            final String value = (String) exportDataColumn.getValue();
            exportDataColumn.setValue(DtoTransferUtil.convertI18NValue(exportHeader.getId(), value));
        }
        return exportDataColumn;
    }
}
