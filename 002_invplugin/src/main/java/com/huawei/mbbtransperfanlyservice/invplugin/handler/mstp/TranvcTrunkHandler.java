/*
 * Handles additions of TRAN_VCTrunk resources. It logs the batch, using fastjson to render the
 * first record, and returns PropertyFilterUtil's filtering of the records on
 * ANLY.TRAN_NE.domainType against mstpplus.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp;

import com.alibaba.fastjson.JSONObject;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranvcTrunkHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(TranvcTrunkHandler.class);

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> datas) {
        // The batch must contain at least one record, since the first one is rendered with
        // fastjson for the log.
        LOGGER.warn("[INFO] start to handle invResType: {} add, data size: {}, first record: {}.",
                invResType.getResType(), datas.size(), JSONObject.toJSONString(datas.get(0)));

        return PropertyFilterUtil.propertyFilter("ANLY.TRAN_NE.domainType", "mstpplus", datas);
    }

    @Override
    public InvResType getResType() {
        return new InvResType("TRAN_VCTrunk");
    }
}
