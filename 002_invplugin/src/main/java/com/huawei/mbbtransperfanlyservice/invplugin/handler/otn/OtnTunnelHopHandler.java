/*
 * Handles additions of OTN tunnel hops by filling in each record's device reference and returning
 * the records. This handler builds its ResChgResult itself, with no relation data, instead of
 * using the inherited add handling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNTunnelHop;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.TunnelHop;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.CommonFieldUtils;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

/**
 * TunnelHop handler
 */
public class OtnTunnelHopHandler extends ResChgHandler {
    @Override
    public InvResType getResType() {
        return new InvResType("OTN_TunnelHop");
    }

    /**
     * setFieldResInsId receives the target DEV_ID field, the network element resource id field and
     * the hop's NE native id field. The list is changed in place, and that same list becomes the
     * add data.
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> invList) {
        CommonFieldUtils.setFieldResInsId(invList, OTNTunnelHop.DEV_ID.getAnlyField(),
                FixedNetworkElement.RES_ID.getRssField(), TunnelHop.NE_NATIVE_ID.getRssField());
        ResChgResult result = new ResChgResult();
        result.setAddDatas(invList);
        return result;
    }
}
