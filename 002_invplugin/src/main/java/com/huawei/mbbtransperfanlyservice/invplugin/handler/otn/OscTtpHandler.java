/*
 * Handles OSCTTP additions. OtnTtpUtils fills the device, card and port ids into each added record
 * in place. The same list is returned as add data; no relations or monitoring fields are produced
 * here.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OSCTTP;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

public class OscTtpHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("OSCTTP");
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        ResChgResult chgResult = new ResChgResult();
        // Each setter is given OSCTTP's own field name for the column it writes.
        OtnTtpUtils.setTtpDevId(addList, OSCTTP.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(addList, OSCTTP.CARD_ID.getAnlyField());
        OtnTtpUtils.setTtpPortId(addList, OSCTTP.PORT_ID.getAnlyField());
        chgResult.setAddDatas(addList);
        return chgResult;
    }
}
