/*
 * Handles additions of VCxTTP resources by passing the whole batch through as add data with no
 * filtering, and logs only its size. Other kinds of change use ResChgHandler's behaviour.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VcxTtpHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(VcxTtpHandler.class);

    @Override
    public InvResType getResType() {
        return new InvResType("VCxTTP");
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        // CollectionUtils.size returns 0 for a null list, so this log line does not throw even if
        // addList is null.
        LOGGER.info("handleResAdd addList size = {}",  CollectionUtils.size(addList));
        ResChgResult resChgResult = new ResChgResult();
        resChgResult.setAddDatas(addList);
        return resChgResult;
    }
}
