package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OMSTTP;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.TtpUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

public class OmsTtpHandler extends ResChgHandler {

    @Override
    public InvResType getResType() {
        return new InvResType("OMSTTP");
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        ResChgResult chgResult = new ResChgResult();
        chgResult.setAddDatas(addList);
        // Port, device and card ids are set on each added row before the monitored flag is filled.
        OtnTtpUtils.setTtpPortId(addList, OMSTTP.PORT_ID.getAnlyField());
        OtnTtpUtils.setTtpDevId(addList, OMSTTP.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(addList, OMSTTP.CARD_ID.getAnlyField());
        // OmsTrailHandler updates this flag separately from its OMSTTP relations.
        TtpUtil.fillTtpIsMonitored(getResType(), addList); // 填充监控字段
        return chgResult;
    }
}
