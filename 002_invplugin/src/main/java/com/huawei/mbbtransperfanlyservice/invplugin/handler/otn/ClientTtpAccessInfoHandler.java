/*
 * Binds the ClientTTPAccessInfo resource type to the base handler, so all changes go through the
 * inherited default handling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * ClientTtpAccess资源处理
 */
public class ClientTtpAccessInfoHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("ClientTTPAccessInfo");
    }
}
