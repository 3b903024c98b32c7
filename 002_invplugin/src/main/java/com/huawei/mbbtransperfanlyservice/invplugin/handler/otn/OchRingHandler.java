/*
 * Registers the OCHRing resource type with the base change handler and keeps its default handling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

public class OchRingHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("OCHRing");
    }
}
