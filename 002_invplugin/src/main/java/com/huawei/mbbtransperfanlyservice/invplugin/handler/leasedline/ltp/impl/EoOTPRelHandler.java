/*
 * Completes LTP and trail resource ids for its leased-line contexts from native Ethernet trail
 * inventory, then generates long ids. Both steps go through LeasedlineLtpCommonFun, and the
 * id-completion step must run first because long-id generation reads its results.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini.ILeasedlineTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EoOTPRelHandler implements ILeasedlineTPRelHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(EoOTPRelHandler.class);

    @Override
    public void handler(List<LeasedlineContext> eooContexts) {
        // The early return on a null or empty list protects the shared helpers, which index
        // contexts.get(0) when logging a failure.
        if (CollectionUtils.isEmpty(eooContexts)) {
            LOGGER.warn("[Warn]no need to handler, leasedlineType EoO.");
            return;
        }
        LOGGER.warn("[Warn]begin to handler EoO. size {}", eooContexts.size());
        LeasedlineLtpCommonFun.completeLtpAndTrailResId(eooContexts, RssResType.NATIVE_ETH_TRAIL.getResType());
        LeasedlineLtpCommonFun.completeLtpAndTrailLongIdInfo(eooContexts);
    }
}
