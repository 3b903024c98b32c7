package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.DomainTypeFilterHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * Handles ETHMEP records, filtering on the VUNI and ETHMEP domain type fields.
 */
public class ETHMEPHandler extends DomainTypeFilterHandler {
    private static final String[] FILTER_FIELD = { "ANLY.VUNI.domainType", "ANLY.ETHMEP.domainType" };

    @Override
    protected String[] getFilterFiled() {
        // Returns a copy so callers cannot change the shared filter array.
        return FILTER_FIELD.clone();
    }

    @Override
    public InvResType getResType() {
        return new InvResType("ETHMEP");
    }
}
