/*
 * Binds ResChgHandler to the VCxTTP_Source resource type and adds no handling of its own.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

public class VcxTtpSourceHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("VCxTTP_Source");
    }

}
