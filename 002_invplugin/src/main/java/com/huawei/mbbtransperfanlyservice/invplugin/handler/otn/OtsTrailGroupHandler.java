/*
 * Only supplies the OTSTrailGroup type name and otherwise relies entirely on the inherited
 * ResChgHandler handling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

public class OtsTrailGroupHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("OTSTrailGroup");
    }
}
