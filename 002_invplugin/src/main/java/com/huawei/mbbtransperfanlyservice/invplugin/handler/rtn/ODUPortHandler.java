/*
 * Registers the ODUPort resource type; add handling is the behavior inherited from ResChgHandler,
 * since none is overridden.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

public class ODUPortHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("ODUPort");
    }

}
