/*
 * Handles updates of EthTTP resources by passing the incoming records and the EthTtp DSRC_RES_ID
 * analysis field to OneTtpUtil. It then returns those same records as the update data. Other kinds
 * of change fall back to ResChgHandler.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp;

import com.huawei.mbbtransperfanlyservice.invplugin.common.OneTtpUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.mstp.EthTtp;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

public class EthTtpHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("EthTTP");
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> datas) {
        ResChgResult resChgResult = new ResChgResult();

        // This call runs before setUpdateDatas, so any change it makes to the records is carried
        // into the result.
        OneTtpUtil.updateONEProperty(invResType, EthTtp.DSRC_RES_ID.getAnlyField(), datas);
        resChgResult.setUpdateDatas(datas);

        return resChgResult;
    }
}
