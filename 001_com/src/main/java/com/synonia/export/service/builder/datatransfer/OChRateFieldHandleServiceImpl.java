/*
 * Spring bean named ochRateFieldHandleService that supplies AbstractFieldHandleService with the
 * ochRatePrecessionHandleService bean, which scales bit rates into units from bit/s to Ebit/s, and
 * returns null for the unit and alarm handlers.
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
 * OChRateFieldHandleServiceImpl [光通道速率数据处理器]
 */
@Service("ochRateFieldHandleService")
public class OChRateFieldHandleServiceImpl extends AbstractFieldHandleService {

    @Autowired
    @Qualifier("ochRatePrecessionHandleService")
    private PrecessionHandleService precessionHandleService;


    /**
     * Returns null; unit text for this field is appended by the precision handler instead.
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
