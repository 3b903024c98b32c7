/*
 * Runs one inventory sync of radio link PSN resources. It pairs the requested resource type with a
 * fixed list of attribute names in a new RadioLinkPSNResSyncHandler. It passes that handler, with
 * the sync parameters, to the collector service. Unlike the FI, protection group and site link
 * delegates, this method declares no checked exception.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.AbstractResSyncHandler;
import com.huawei.analyzer.invcollector.InvCollectorService;
import com.huawei.analyzer.invcollector.rtn.RadioLinkPSNResSyncHandler;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.RadioLinkPSNInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CollectResParam;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * RadioLinkPSNInventorySyncDelegate实现类
 */
@Component
public class RadioLinkPSNInventorySyncDelegateImpl implements RadioLinkPSNInventorySyncDelegate {
    /**
     * 需要同步的属性
     */
    private static final List<String> SYNC_RADIOLINKPSN_COLUMN = Lists
        .newArrayList("dsrcResID", "resId", "ifSpeed", "aEndDeviceID", "zEndDeviceID", "aXPICPGEndDeviceID",
            "zXPICPGEndDeviceID", "showName", "aPGIDList", "zPGIDList", "aPGList", "zPGList", "aPGID", "zPGID",
            "aXPICPGID", "zXPICPGID", "sourceNE", "sinkNE", "Region", "protectType", "ebandList", "linkID",
            "sourcePortName", "sinkPortName", "role", "traffic", "linkType", "channelCapacity", "ethernetCapacity",
            "isPLA", "aPLAPGID", "zPLAPGID", "aLAGID", "zLAGID", "workList", "protectList", "isLAG", "linkIDList",
            "siteLinkID");

    /**
     * Injected by the collectorService bean name.
     */
    @Autowired
    @Qualifier("collectorService")
    private InvCollectorService invCollectorService;

    /**
     * 同步资源
     */
    @Override
    public CollectResParam syncRadioLinkPSN(HttpContext context, SyncParam syncParam) {
        // syncParam must be non-null, since its resource type is read here before the collector
        // sees the request. The handler is built per call, while the attribute list, including A/Z
        // end pairs such as aPGID and zPGID, is one shared static instance.
        AbstractResSyncHandler collectInv = new RadioLinkPSNResSyncHandler(syncParam.getSyncResType(),
            SYNC_RADIOLINKPSN_COLUMN);
        return invCollectorService.sync(syncParam, collectInv);
    }
}
