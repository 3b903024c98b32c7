/*
 * Declares the RTN_CP resource type and supplies the two domainType fields that the inherited
 * filtering checks. Besides its own field, it checks ANLY.NE.domainType of the parent element.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.DomainTypeFilterHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RTN控制平面资源的处理
 *
 */
public class RtnCPHandler extends DomainTypeFilterHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(RtnNEHandler.class);

    private static final String[] FILTER_FIELD = new String[] {
        "ANLY.RTN_CP.domainType",
        // filter父资源网元Ne
        "ANLY.NE.domainType"
    };

    @Override
    public String[] getFilterFiled() {
        // A copy is returned so that callers cannot change the shared static array.
        return FILTER_FIELD.clone();
    }

    @Override
    public InvResType getResType() {
        LOGGER.debug("[DEBUG] begin to handle resType {}.", "RTN_CP");
        return new InvResType("RTN_CP");
    }
}
