/*
 * Only supplies the OTN_VCTrunkFB type name and otherwise relies entirely on the inherited
 * ResChgHandler behaviour.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * VCTrunkFB handler
 */
public class OtnVcTrunkFbHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("OTN_VCTrunkFB");
    }
}
