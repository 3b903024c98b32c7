/*
 * Handles added OTS TTP records by filling their port, device and card IDs and their monitored
 * flag in place, then returns them as added data with no relations.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTSTTP;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

/**
 * OtsTtp分析处理类
 * 
 */
public class OtsTtpHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("OTSTTP");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        // 填充端口、设备、单板ID信息
        OtnTtpUtils.setTtpPortId(addList, OTSTTP.PORT_ID.getAnlyField());
        OtnTtpUtils.setTtpDevId(addList, OTSTTP.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(addList, OTSTTP.CARD_ID.getAnlyField());

        // Sets the monitored flag for the OTSTTP type on the same records, so the records placed
        // in the result carry this change.
        TtpUtil.fillTtpIsMonitored(getResType(), addList);

        ResChgResult result = new ResChgResult();
        result.setAddDatas(addList);
        return result;
    }
}
