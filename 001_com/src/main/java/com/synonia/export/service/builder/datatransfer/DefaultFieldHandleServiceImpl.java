/*
 * Spring bean named defaultFieldHandleService that supplies the defaultPrecessionHandleService
 * bean to AbstractFieldHandleService; unlike its sibling handlers it does not override the unit or
 * alarm handler getters, so whatever the base class provides for those stays in effect.
 */
package com.synonia.export.service.builder.datatransfer;

import com.utraffic.mbbcbb.export.service.impl.AbstractFieldHandleService;
import com.utraffic.mbbcbb.export.service.inf.field.PrecessionHandleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 默认数据处理类
 */
@Service("defaultFieldHandleService")
public class DefaultFieldHandleServiceImpl extends AbstractFieldHandleService {

    @Autowired
    @Qualifier("defaultPrecessionHandleService")
    private PrecessionHandleService precessionHandleService;

    @Override
    protected PrecessionHandleService getPrecessionHandleService() {
        return precessionHandleService;
    }

}
