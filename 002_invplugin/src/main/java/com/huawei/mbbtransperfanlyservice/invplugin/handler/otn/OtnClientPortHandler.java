/*
 * Handles OTN_ClientPort additions. Only the device id is filled into each record, through
 * OtnTtpUtils. The same list is then returned as add data.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNClientPort;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

public class OtnClientPortHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("OTN_ClientPort");
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        // Card and port ids are not set for client ports, unlike the TTP handlers; records keep
        // whatever values they arrived with.
        OtnTtpUtils.setTtpDevId(addList, OTNClientPort.DEV_ID.getAnlyField());
        ResChgResult chgResult = new ResChgResult();
        chgResult.setAddDatas(addList);
        return chgResult;
    }
}
