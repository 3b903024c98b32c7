/*
 * Handles its list of leased-line contexts with two shared steps from LeasedlineLtpCommonFun.
 * First it completes LTP and trail resource ids from PWE3 trail inventory. Then it generates long
 * ids from the ids just completed, so the call order matters.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.impl;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline.ltp.ini.ILeasedlineTPRelHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElineTPRelHandler implements ILeasedlineTPRelHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(ElineTPRelHandler.class);

    @Override
    public void handler(List<LeasedlineContext> tpContexts) {
        // A null or empty list returns early. Both shared helpers log contexts.get(0) on failure,
        // which would throw on an empty list.
        if (CollectionUtils.isEmpty(tpContexts)) {
            LOGGER.warn("[Warn]no need to handler, leasedlineType EoO.");
            return;
        }
        LOGGER.warn("[Warn]begin to handler TP. size {}", tpContexts.size());
        LeasedlineLtpCommonFun.completeLtpAndTrailResId(tpContexts, RssResType.PWE3_TRAIL.getResType());
        LeasedlineLtpCommonFun.completeLtpAndTrailLongIdInfo(tpContexts);
    }
}
