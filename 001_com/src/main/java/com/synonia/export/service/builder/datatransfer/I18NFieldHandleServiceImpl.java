/*
 * Spring bean named i18nFieldHandleService that supplies AbstractFieldHandleService with the
 * i18nPrecessionHandleService bean, which localizes values through DtoTransferUtil, and returns
 * null for both the unit handler and the alarm handler.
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
 * 国际化 数据处理类
 */
@Service("i18nFieldHandleService")
public class I18NFieldHandleServiceImpl extends AbstractFieldHandleService {

    /**
     * Bound by qualifier name, so a bean with this name must exist in the context or startup
     * fails.
     */
    @Autowired
    @Qualifier("i18nPrecessionHandleService")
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
