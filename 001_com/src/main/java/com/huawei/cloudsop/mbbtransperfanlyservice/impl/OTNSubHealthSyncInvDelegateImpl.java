/*
 * Exposes four inventory synchronisation entry points, each forwarding to one injected service.
 * Network element full and incremental syncs go to the data service. Port syncs go to the port
 * inventory service, with OtnResType.OCHTTP or OTSTTP_OPT_INFO selecting the port kind. The OTS
 * sync first asks the added-port subscription service to delete entries by a thirty-day cut-off.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.impl.DataSrvService;
import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.IAddedPortSubscribeService;
import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.ISyncPortInventoryService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.OTNSubHealthSyncInvDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class OTNSubHealthSyncInvDelegateImpl implements OTNSubHealthSyncInvDelegate {

    /**
     * Thirty days in milliseconds, 2,592,000,000; the int product 30*24*60*60 = 2,592,000 is
     * widened by the 1000L factor, whereas an all-int product would overflow past 2,147,483,647.
     */
    private static final long THIRTY_DAYS = 30 * 24 * 60 * 60 * 1000L;

    @Autowired
    @Qualifier("dataSrvService")
    private DataSrvService dataSrvService;

    @Autowired
    @Qualifier("syncPortInventoryService")
    private ISyncPortInventoryService syncPortInventoryService;

    @Autowired
    @Qualifier("addedPortSubscribeService")
    private IAddedPortSubscribeService addedPortSubscribeService;


    @Override
    public void syncOChTTPInv(HttpContext context) throws ServiceException {
        syncPortInventoryService.syncPortIncrement(OtnResType.OCHTTP);
    }

    @Override
    public void syncOtsTTPInv(HttpContext context) throws ServiceException {
        // The cut-off passed is the current time minus thirty days; because this call runs first,
        // an exception here stops the port sync below from running.
        addedPortSubscribeService.deleteBeforeCreateTime(System.currentTimeMillis() - THIRTY_DAYS);
        syncPortInventoryService.syncPortIncrement(OtnResType.OTSTTP_OPT_INFO);
    }

    @Override
    public void syncNEIncrement(HttpContext context) throws ServiceException {
        dataSrvService.syncNEIncrementToInstanceMgr();
    }

    @Override
    public void syncNEInv(HttpContext context) throws ServiceException {
        dataSrvService.syncNEInvToInstanceMgr();
    }
}
