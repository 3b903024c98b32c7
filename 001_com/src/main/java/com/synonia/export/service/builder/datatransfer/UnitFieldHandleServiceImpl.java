/*
 * Field handler for columns that need only unit conversion. It hands the abstract handler the
 * injected unit service and returns null for both the precision and the alarm handler.
 */
package com.synonia.export.service.builder.datatransfer;

import com.utraffic.mbbcbb.export.service.impl.AbstractFieldHandleService;
import com.utraffic.mbbcbb.export.service.inf.field.AlarmHanleService;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.utraffic.mbbcbb.export.service.inf.field.UnitHandleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("unitFieldHandleService")
public class UnitFieldHandleServiceImpl extends AbstractFieldHandleService
{
    /**
     * Qualified by bean name so that UnitHandleServiceImpl, registered as "unitHandleService", is
     * the implementation injected.
     */
    @Autowired
    @Qualifier("unitHandleService")
    private UnitHandleService unitHandleService;

    @Override
    protected UnitHandleService getUnitHandleService()
    {
        return unitHandleService;
    }

    @Override
    protected PrecessionHandleService getPrecessionHandleService()
    {
        return null;
    }

    @Override
    protected AlarmHanleService getAlarmHandleService()
    {
        return null;
    }
}
