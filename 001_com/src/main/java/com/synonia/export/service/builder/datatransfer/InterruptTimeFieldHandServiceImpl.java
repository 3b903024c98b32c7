/*
 * Spring bean named interruptTimeFieldHandleService that hands AbstractFieldHandleService the
 * interruptTimeTransferHandleService bean, which rewrites second counts as readable durations such
 * as "1.5h", and returns null for the unit and alarm handlers.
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
 * [中断时间导出数据处理实现。]
 */
@Service("interruptTimeFieldHandleService")
public class InterruptTimeFieldHandServiceImpl extends AbstractFieldHandleService {

    @Autowired
    @Qualifier("interruptTimeTransferHandleService")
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
