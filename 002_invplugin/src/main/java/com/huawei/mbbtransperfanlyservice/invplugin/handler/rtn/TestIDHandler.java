/*
 * Registers the TestID resource type, with all add handling inherited from ResChgHandler.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * TestID资源
 *
 */
public class TestIDHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("TestID");
    }
}
