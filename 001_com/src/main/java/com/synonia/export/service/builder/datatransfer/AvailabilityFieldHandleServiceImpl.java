/*
 * Spring bean named availabilityFieldHandleService that builds on AbstractFieldHandleService by
 * handing it the availability precision handler for value processing, while returning null for
 * both the unit handler and the alarm handler.
 */
package com.synonia.export.service.builder.datatransfer;

import com.utraffic.mbbcbb.export.service.impl.AbstractFieldHandleService;
import com.utraffic.mbbcbb.export.service.inf.field.AlarmHanleService;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.utraffic.mbbcbb.export.service.inf.field.UnitHandleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * AvailabilityFieldHandleServiceImpl [可用性数据处理器]
 */
@Service("availabilityFieldHandleService")
public class AvailabilityFieldHandleServiceImpl extends AbstractFieldHandleService {

    /**
     * Injected by bean name, so renaming the availabilityPrecessionHandleService bean breaks this
     * wiring at startup.
     */
    @Autowired
    @Qualifier("availabilityPrecessionHandleService")
    private PrecessionHandleService precessionHandleService;


    /**
     * Returns null, so no unit handler object is supplied for this field type.
     */
    @Override
    protected UnitHandleService getUnitHandleService() {
        return null;
    }

    @Override
    protected PrecessionHandleService getPrecessionHandleService() {
        return precessionHandleService;
    }

    @Override
    protected AlarmHanleService getAlarmHandleService() {
        return null;
    }

}
