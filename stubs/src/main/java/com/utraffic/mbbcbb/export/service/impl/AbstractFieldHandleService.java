// Stand-in for the export framework's column handling: unit, then precision, then alarm handler, each when given.
package com.utraffic.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.AlarmHanleService;
import com.utraffic.mbbcbb.export.service.inf.field.FieldHandleService;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.utraffic.mbbcbb.export.service.inf.field.UnitHandleService;

public abstract class AbstractFieldHandleService implements FieldHandleService {
    protected UnitHandleService getUnitHandleService() {
        return null;
    }

    protected abstract PrecessionHandleService getPrecessionHandleService();

    protected AlarmHanleService getAlarmHandleService() {
        return null;
    }

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
        throws ServiceException {
        ExportDataColumn column = exportDataColumn;
        if (getUnitHandleService() != null) {
            column = getUnitHandleService().handle(exportHeader, column);
        }
        if (getPrecessionHandleService() != null) {
            column = getPrecessionHandleService().handle(exportHeader, column);
        }
        if (getAlarmHandleService() != null) {
            column = getAlarmHandleService().handle(exportHeader, column);
        }
        return column;
    }
}
