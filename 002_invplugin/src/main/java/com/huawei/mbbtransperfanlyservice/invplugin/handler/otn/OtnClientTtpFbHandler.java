/*
 * Binds the OTN_ClientTTPFB resource type to a handler that overrides nothing else, so all change
 * handling comes from ResChgHandler.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

public class OtnClientTtpFbHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("OTN_ClientTTPFB");
    }
}
