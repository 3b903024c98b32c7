/*
 * Handles OTUk TTP additions. For each added record it fills the port, device and card id fields
 * through OtnTtpUtils and returns the list as adds. Deletes, updates and relation changes fall
 * through to the ResChgHandler defaults.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTUkTTP;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

/**
 *
 * OTUKTTP的处理类
 *
 */
public class OtukTtpHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("OTUkTTP");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType,
        List<Map<String, Object>> addList) {
        ResChgResult result = new ResChgResult();
        // The result is built on the same list object that the three fill calls below then edit in
        // place.
        result.setAddDatas(addList);
        // 填充端口、设备及单板ID
        OtnTtpUtils.setTtpPortId(addList, OTUkTTP.PORT_ID.getAnlyField());
        OtnTtpUtils.setTtpDevId(addList, OTUkTTP.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(addList, OTUkTTP.CARD_ID.getAnlyField());
        return result;
    }
}
