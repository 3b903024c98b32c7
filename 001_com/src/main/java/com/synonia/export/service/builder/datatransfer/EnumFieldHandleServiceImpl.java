/*
 * Spring bean named enumFieldHandleService that gives AbstractFieldHandleService the
 * enumHandleService bean as its precision handler, which turns enum codes into localized text, and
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
 * 枚举 数据处理类
 */
@Service("enumFieldHandleService")
public class EnumFieldHandleServiceImpl extends AbstractFieldHandleService {

    /**
     * The field type is PrecessionHandleService although the injected bean performs enum
     * translation, not rounding.
     */
    @Autowired
    @Qualifier("enumHandleService")
    private PrecessionHandleService precessionHandleService;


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
