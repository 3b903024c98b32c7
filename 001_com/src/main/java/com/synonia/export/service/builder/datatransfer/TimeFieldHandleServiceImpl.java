/*
 * Spring bean named timeFiledHandleService that gives AbstractFieldHandleService the
 * timePrecessionHandleService bean as its precision handler and returns null for both the unit
 * handler and the alarm handler.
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
 * 时间字段数据处理类
 */
@Service("timeFiledHandleService")
public class TimeFieldHandleServiceImpl extends AbstractFieldHandleService {

    /**
     * Injected by qualifier, so a bean named timePrecessionHandleService must exist in the context
     * or startup fails.
     */
    @Autowired
    @Qualifier("timePrecessionHandleService")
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
