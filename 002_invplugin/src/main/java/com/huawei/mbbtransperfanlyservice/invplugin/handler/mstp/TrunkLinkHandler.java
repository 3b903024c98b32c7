/*
 * Binds ResChgHandler to the TrunkLink resource type and changes none of the inherited handling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

public class TrunkLinkHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("TrunkLink");
    }
}
