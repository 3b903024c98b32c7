/*
 * Handles additions of OTNOPTPort records: device and card id fields are filled through
 * OtnTtpUtils, and the same list is returned as added data. Unlike the Ethernet port handler,
 * there is no empty check, and updates fall back to whatever ResChgHandler provides.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNOPTPort;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

public class OtnOptPortHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("OTNOPTPort");
    }

    /**
     * 新增OTN_OPTPort
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        OtnTtpUtils.setTtpDevId(list, OTNOPTPort.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(list, OTNOPTPort.CARD_ID.getAnlyField());
        ResChgResult retResult = new ResChgResult();
        retResult.setAddDatas(list);

        return retResult;
    }
}
