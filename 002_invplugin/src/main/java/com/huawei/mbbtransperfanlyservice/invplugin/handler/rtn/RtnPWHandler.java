/*
 * Declares the RTN_PW resource type for the inherited domain type filtering. Its filter fields are
 * its own domainType and the parent RTN_NE domainType.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.DomainTypeFilterHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * RTN设备PW的资源处理
 *
 */
public class RtnPWHandler extends DomainTypeFilterHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(RtnPWHandler.class);

    private static final String[] FILTER_FIELD = new String[] {
        "ANLY.RTN_PW.domainType",
        // filter父资源网元Ne
        "ANLY.RTN_NE.domainType"
    };

    @Override
    public InvResType getResType() {
        LOGGER.debug("[DEBUG] begin to handle resType {}.", "RTN_PW");
        return new InvResType("RTN_PW");
    }

    @Override
    protected String[] getFilterFiled() {
        // The static array is cloned so that callers get their own copy.
        return FILTER_FIELD.clone();
    }
}
