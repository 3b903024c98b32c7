/*
 * Uses the same two shared steps as the EoO handler, with native Ethernet trail inventory. First,
 * LTP and trail resource ids are filled into each context. Then long ids are generated from those
 * ids through LeasedlineLtpCommonFun, so the order of the two calls matters.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini.ILeasedlineTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EoSEoOTPRelHandler implements ILeasedlineTPRelHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(EoSEoOTPRelHandler.class);

    @Override
    public void handler(List<LeasedlineContext> eosEooContexts) {
        // A null or empty list returns before any query. The helpers below would otherwise call
        // contexts.get(0) on an empty list when logging.
        if (CollectionUtils.isEmpty(eosEooContexts)) {
            LOGGER.warn("[Warn]no need to handler EoSEoO.");
            return;
        }
        LOGGER.warn("[Warn]begin to handler EoSEoO. size {}", eosEooContexts.size());
        LeasedlineLtpCommonFun.completeLtpAndTrailResId(eosEooContexts, RssResType.NATIVE_ETH_TRAIL.getResType());
        LeasedlineLtpCommonFun.completeLtpAndTrailLongIdInfo(eosEooContexts);
    }
}
