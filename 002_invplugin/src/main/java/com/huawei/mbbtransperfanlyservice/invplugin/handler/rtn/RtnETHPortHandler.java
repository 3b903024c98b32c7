/*
 * Declares the RTN_ETHPort resource type for the inherited domain type filtering. The fields it
 * filters on are its own domainType and the parent RTN_NE domainType.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.DomainTypeFilterHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RTN设备以太端口
 *
 */
public class RtnETHPortHandler extends DomainTypeFilterHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(RtnETHPortHandler.class);

    private static final String[] FILTER_FIELD = new String[] {
        "ANLY.RTN_ETHPort.domainType",
        // filter父资源网元Ne
        "ANLY.RTN_NE.domainType"
    };

    @Override
    public InvResType getResType() {
        // The debug line is written on every call, not once per batch.
        LOGGER.debug("[DEBUG] begin to handle resType {}.", "RTN_ETHPort");
        return new InvResType("RTN_ETHPort");
    }

    @Override
    protected String[] getFilterFiled() {
        // Returns a copy so that the shared constant array cannot be modified.
        return FILTER_FIELD.clone();
    }
}
