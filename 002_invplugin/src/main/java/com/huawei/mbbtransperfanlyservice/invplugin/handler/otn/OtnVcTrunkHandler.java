/*
 * Handles additions of OTN VC trunks by setting the device and card ids on each record through
 * OtnTtpUtils, then returning the records without any relation data.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNVCTrunk;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

/**
 * OtnVCTrunk
 */
public class OtnVcTrunkHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("OTN_VCTrunk");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        // The device id is set before the card id. Both calls change the maps in place, and the
        // same list object becomes the add data.
        OtnTtpUtils.setTtpDevId(list, OTNVCTrunk.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(list, OTNVCTrunk.CARD_ID.getAnlyField());
        ResChgResult result = new ResChgResult();
        result.setAddDatas(list);
        return result;
    }
}
