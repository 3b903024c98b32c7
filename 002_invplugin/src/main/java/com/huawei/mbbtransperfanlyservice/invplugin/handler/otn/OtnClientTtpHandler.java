/*
 * Handles OTN_ClientTTP changes. Added records get their device, card and port ids filled in place
 * by OtnTtpUtils. Updated records have their ONE-related properties refreshed through OneTtpUtil,
 * keyed on the DSRC resource id field. They are returned directly as update data rather than going
 * through the base update handling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.common.OneTtpUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNClientTTP;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

public class OtnClientTtpHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("OTN_ClientTTP");
    }

    @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> updateList) {
        ResChgResult chgResult = new ResChgResult();

        // 更新ONE相关属性
        OneTtpUtil.updateONEProperty(resType, OTNClientTTP.DSRC_RES_ID.getAnlyField(), updateList);
        // Because the base update handling is bypassed, the updated list is returned exactly as
        // OneTtpUtil left it.
        chgResult.setUpdateDatas(updateList);
        return chgResult;
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        // Device, card and port ids are written under OTNClientTTP's field names on each added
        // record.
        OtnTtpUtils.setTtpDevId(addList, OTNClientTTP.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(addList, OTNClientTTP.CARD_ID.getAnlyField());
        OtnTtpUtils.setTtpPortId(addList, OTNClientTTP.PORT_ID.getAnlyField());
        ResChgResult chgResult = new ResChgResult();
        chgResult.setAddDatas(addList);
        return chgResult;
    }
}
