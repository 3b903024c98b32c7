/*
 * Spring bean named predictionRateFieldHandleService that gives AbstractFieldHandleService the
 * predictionRatePrecessionHandleService bean, which rounds prediction rates and masks invalid ones
 * as "--", and returns null for the unit and alarm handlers.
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
 * PredictionRateFieldHandleServiceImpl [预测速率数据处理器]
 */
@Service("predictionRateFieldHandleService")
public class PredictionRateFieldHandleServiceImpl extends AbstractFieldHandleService {

    @Autowired
    @Qualifier("predictionRatePrecessionHandleService")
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
