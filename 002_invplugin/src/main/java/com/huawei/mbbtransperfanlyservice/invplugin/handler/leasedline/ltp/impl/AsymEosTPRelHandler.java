/*
 * Fills in termination-point FDNs, trail resource ids and long ids for asymmetric leased-line
 * contexts. handler runs two inventory passes over the same list: one for Ethernet trails using
 * the "EVPL=" filter, then one for native Ethernet trails using "NATIVEETHTRAIL=". Each pass
 * queries trail inventory by FDN and hands the result to LeasedlineContextUtil to complete every
 * context. Long-id generation in LeasedlineLtpCommonFun runs last, so it sees whatever the two
 * passes wrote into the contexts.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini.ILeasedlineTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LeasedlineContextUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssTrailTpUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsymEosTPRelHandler implements ILeasedlineTPRelHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(AsymEosTPRelHandler.class);

    @Override
    public void handler(List<LeasedlineContext> aysmEosContexts) {
        // A null or empty list returns here. This guard matters because the pass below logs
        // contexts.get(0), which would throw on an empty list.
        if (CollectionUtils.isEmpty(aysmEosContexts)) {
            LOGGER.warn("[Warn]no need to handler, leasedlineType EoO.");
            return;
        }
        LOGGER.warn("[Warn]begin to handler EosAsym. size {}", aysmEosContexts.size());
        // The passes are independent. If the first finds no inventory, the second still runs, and
        // long ids are still generated afterwards.
        completeAsymTpFdnAndTrailResId(aysmEosContexts, RssResType.ETH_TRAIL.getResType(),
                "EVPL=");
        completeAsymTpFdnAndTrailResId(aysmEosContexts, RssResType.NATIVE_ETH_TRAIL.getResType(),
                "NATIVEETHTRAIL=");
        LeasedlineLtpCommonFun.completeLtpAndTrailLongIdInfo(aysmEosContexts);
    }

    /**
     * Runs one trail type. fdnfilter is passed through to RssTrailTpUtil.getTrailFdns, and the
     * resulting FDNs are queried as resType trail inventory, keyed by FDN.
     */
    private void completeAsymTpFdnAndTrailResId(List<LeasedlineContext> contexts, InvResType resType,
            String fdnfilter) {
        List<String> asymTrailFdns = RssTrailTpUtil.getTrailFdns(contexts, fdnfilter);
        Map<String, Map<String, Object>> asymTrailInv = RssTrailTpUtil.qryRssTrailInv(asymTrailFdns, resType);
        // With no inventory for this type, every context is left unchanged for this pass and only
        // an error is logged.
        if (MapUtils.isEmpty(asymTrailInv)) {
            LOGGER.error("Qry asym {} inv, empty result, index 0 id = {}", resType.toString(),
                    JsonUtil.toJson(contexts.get(0)));
            return;
        }
        LOGGER.warn("[Common]: trail inv is {}.", JsonUtil.toJson(asymTrailInv));
        for (LeasedlineContext leasedlineContext : contexts) {
            LeasedlineContextUtil.completeAsymLtpAndTrailResId(leasedlineContext, asymTrailInv, resType);
            LeasedlineContextUtil.completeAsymLtpAndTrailResId(leasedlineContext, asymTrailInv, resType);
        }
    }
}
