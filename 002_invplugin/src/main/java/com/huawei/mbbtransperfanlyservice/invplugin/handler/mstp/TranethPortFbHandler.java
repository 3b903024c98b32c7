/*
 * Handles additions of TRAN_ETHPortFB resources. It logs the batch size and the first record, then
 * delegates to PropertyFilterUtil to filter on ANLY.TRAN_NE.domainType against mstpplus. The
 * utility's ResChgResult is returned directly.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class TranethPortFbHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(TranethPortFbHandler.class);


    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> datas) {
        // The first record is read for logging, so the list must hold at least one entry or get(0)
        // throws.
        LOGGER.warn("[INFO] start to handle invResType: {} add, data size: {}, first record: {}.",
                invResType.getResType(), datas.size(), JsonUtil.toJson(datas.get(0)));
        return PropertyFilterUtil.propertyFilter("ANLY.TRAN_NE.domainType", "mstpplus", datas);
    }

    @Override
    public InvResType getResType() {
        return new InvResType("TRAN_ETHPortFB");
    }
}
