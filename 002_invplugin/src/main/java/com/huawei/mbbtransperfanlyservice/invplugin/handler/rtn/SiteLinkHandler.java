/*
 * Registers the SiteLink resource type, with all add handling inherited from ResChgHandler.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * 站点链路
 *
 */
public class SiteLinkHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("SiteLink");
    }
}
