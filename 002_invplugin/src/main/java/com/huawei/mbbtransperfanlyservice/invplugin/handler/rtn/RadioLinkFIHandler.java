/*
 * Adds RadioLinkFI records unchanged and attaches custom relations linking them to RadioLink
 * resources. The relations are built by RelationGenerator.generateMutiCustomInvRel from the same
 * list, and the input is logged at warn level first.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class RadioLinkFIHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkFIHandler.class);

    private static final String RADIOLINK = "RadioLink";

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("RadioLinkFI list is :{}", JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        result.setAddDatas(list);
        result.setAddRelDatas(
            RelationGenerator.generateMutiCustomInvRel(list, getResType().getResType(), RADIOLINK));
        return result;
    }

    @Override
    public InvResType getResType() {
        return new InvResType("RadioLinkFI");
    }
}
