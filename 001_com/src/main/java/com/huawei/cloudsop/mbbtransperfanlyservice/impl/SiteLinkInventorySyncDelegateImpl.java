/*
 * Runs one inventory sync of site links. A SiteLinkResSyncHandler is created from the requested
 * resource type and ten attribute names. The collector service then performs the sync and its
 * result is returned.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.AbstractResSyncHandler;
import com.huawei.analyzer.invcollector.InvCollectorService;
import com.huawei.analyzer.invcollector.rtn.SiteLinkResSyncHandler;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.SiteLinkInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CollectResParam;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * SiteLinkInventorySyncDelegate实现类
 */
@Component
public class SiteLinkInventorySyncDelegateImpl implements SiteLinkInventorySyncDelegate {
    /**
     * 需要同步的属性
     */
    private static final List<String> SYNC_SITELINK_COLUMN = Lists.newArrayList("resId", "dsrcResID", "sourceSiteName",
        "sinkSiteName", "showName", "aEndDeviceID", "zEndDeviceID", "channelCapacity", "ethernetCapacity", "linkType");

    /**
     * Collector bean chosen by the collectorService name.
     */
    @Autowired
    @Qualifier("collectorService")
    private InvCollectorService invCollectorService;

    /**
     * 同步资源
     */
    @Override
    public CollectResParam syncSiteLink(HttpContext context, SyncParam syncParam) throws ServiceException {
        // A handler is built per request, so concurrent syncs get separate handlers while sharing
        // the one static column list; a null syncParam throws before the collector is called.
        AbstractResSyncHandler collectInv = new SiteLinkResSyncHandler(syncParam.getSyncResType(),
            SYNC_SITELINK_COLUMN);
        return invCollectorService.sync(syncParam, collectInv);
    }
}
