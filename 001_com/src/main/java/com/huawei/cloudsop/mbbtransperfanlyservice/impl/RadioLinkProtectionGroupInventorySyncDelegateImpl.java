/*
 * Runs one inventory sync of radio link protection groups. A new
 * RadioLinkProtectionGroupResSyncHandler is built from the requested resource type and the fixed
 * attribute list. The inventory collector service then runs the sync with that handler and the
 * given parameters and returns the result.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.AbstractResSyncHandler;
import com.huawei.analyzer.invcollector.InvCollectorService;
import com.huawei.analyzer.invcollector.rtn.RadioLinkProtectionGroupResSyncHandler;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.RadioLinkProtectionGroupInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CollectResParam;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class RadioLinkProtectionGroupInventorySyncDelegateImpl implements RadioLinkProtectionGroupInventorySyncDelegate {
    /**
     * 需要同步的属性
     */
    private static final List<String> SYNC_RADIOLINKPROTECTIONGROUP_COLUMN = Lists
        .newArrayList("dsrcResID", "resId", "aEndDeviceID", "zEndDeviceID", "aEndPGID", "zEndPGID", "zEndIFPortID",
            "aEndIFPortID", "protectionType", "showName", "userLabel", "workList", "protectList", "aEndDeviceName",
            "zEndDeviceName", "aEndInterfaceName", "zEndInterfaceName", "subnet", "isOnePlusOne", "description",
            "Modulation", "linkID");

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
    public CollectResParam syncRadioLinkProtectionGroup(HttpContext context, SyncParam syncParam)
        throws ServiceException {
        // Reading getSyncResType makes a null syncParam fail here with a NullPointerException
        // before the collector is reached; the 22 attribute names are one list shared by every
        // call.
        AbstractResSyncHandler collectInv = new RadioLinkProtectionGroupResSyncHandler(syncParam.getSyncResType(),
            SYNC_RADIOLINKPROTECTIONGROUP_COLUMN);
        // The collector's result is returned to the caller as is.
        return invCollectorService.sync(syncParam, collectInv);
    }
}
