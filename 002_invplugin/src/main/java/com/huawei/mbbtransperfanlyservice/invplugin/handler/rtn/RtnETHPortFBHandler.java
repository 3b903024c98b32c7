/*
 * Declares the RTN_ETHPortFB type and its filter fields: its own domainType and the parent RTN_NE
 * domainType.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.DomainTypeFilterHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * RTN设备ETHPortFB的资源处理
 *
 */
public class RtnETHPortFBHandler extends DomainTypeFilterHandler {
    private static final String[] FILTER_FIELD = new String[] {
        "ANLY.RTN_ETHPortFB.domainType",
        // filter父资源网元Ne
        "ANLY.RTN_NE.domainType"
    };

    @Override
    public InvResType getResType() {
        return new InvResType("RTN_ETHPortFB");
    }

    @Override
    protected String[] getFilterFiled() {
        // Cloning keeps the static array from being changed by callers.
        return FILTER_FIELD.clone();
    }
}
