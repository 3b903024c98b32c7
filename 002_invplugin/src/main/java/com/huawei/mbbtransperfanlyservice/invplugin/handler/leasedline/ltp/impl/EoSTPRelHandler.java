/*
 * Completes LTP and trail resource ids for its contexts from Ethernet trail inventory, then
 * generates long ids from the completed ids. Both steps are delegated to LeasedlineLtpCommonFun,
 * and they must run in this order.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini.ILeasedlineTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EoSTPRelHandler implements ILeasedlineTPRelHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(EoSTPRelHandler.class);

    @Override
    public void handler(List<LeasedlineContext> eosContexts) {
        // A null or empty list returns early, because the shared helpers read contexts.get(0) when
        // they log a failure.
        if (CollectionUtils.isEmpty(eosContexts)) {
            LOGGER.warn("[Warn]no need to handler, leasedlineType EoO.");
            return;
        }
        LOGGER.warn("[Warn]begin to handler EoS. size {}", eosContexts.size());
        LeasedlineLtpCommonFun.completeLtpAndTrailResId(eosContexts, RssResType.ETH_TRAIL.getResType());
        LeasedlineLtpCommonFun.completeLtpAndTrailLongIdInfo(eosContexts);
    }
}
