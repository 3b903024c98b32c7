/*
 * Runs one inventory sync of radio link FI resources. Each call builds a RadioLinkFIResSyncHandler
 * from the requested resource type and the fixed attribute list. It then hands that handler, with
 * the sync parameters, to the inventory collector service and returns the collector's result.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.AbstractResSyncHandler;
import com.huawei.analyzer.invcollector.InvCollectorService;
import com.huawei.analyzer.invcollector.rtn.RadioLinkFIResSyncHandler;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.RadioLinkFIInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CollectResParam;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * RadioLinkFIInventorySyncDelegate实现类
 */
@Component
public class RadioLinkFIInventorySyncDelegateImpl implements RadioLinkFIInventorySyncDelegate {
    /**
     * 需要同步的属性
     */
    private static final List<String> SYNC_RADIOLINKFI_COLUMN = Lists.newArrayList("resId", "dsrcResID",
        "ChannelCapacity", "showName", "LinkName", "SourceNE", "SinkNE", "EthernetCapacity", "LinkID", "numberOfSTM1",
        "pgID", "protectionType", "protectRadioLinkID", "Role", "SinkPort", "SourcePort", "subnet", "WorkModel",
        "workRadioLinkID", "workList", "protectList", "numberOfE1");

    /**
     * Collector bean chosen by the collectorService name, the same one the PSN, protection group
     * and site link delegates inject.
     */
    @Autowired
    @Qualifier("collectorService")
    private InvCollectorService invCollectorService;

    /**
     * 同步资源
     */
    @Override
    public CollectResParam syncRadioLinkFI(HttpContext context, SyncParam syncParam) throws ServiceException {
        // A fresh handler is built per call, so no handler state carries between syncs. Every
        // handler receives the same static column list instance, so changing that list would
        // affect every later sync. A null syncParam throws here before the collector is reached.
        AbstractResSyncHandler collectInv = new RadioLinkFIResSyncHandler(syncParam.getSyncResType(),
            SYNC_RADIOLINKFI_COLUMN);
        return invCollectorService.sync(syncParam, collectInv);
    }
}
