/*
 * Exposes two NE sync operations under the bean name dataSrvService, each passed unchanged to the
 * bean qualified as syncNEIncrementQueryer.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IDataSrvService;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.ISyncNEIncrementQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("dataSrvService")
public class DataSrvService implements IDataSrvService {

    @Autowired
    @Qualifier("syncNEIncrementQueryer")
    private ISyncNEIncrementQueryer syncNEIncrementQueryer;

    /**
     * Pushes NE increments to the instance manager by delegation; a ServiceException from the
     * delegate passes through.
     */
    @Override
    public void syncNEIncrementToInstanceMgr() throws ServiceException {
        syncNEIncrementQueryer.syncNEIncrementToInstanceMgr();
    }

    /**
     * Same delegation for the full NE inventory sync.
     */
    @Override
    public void syncNEInvToInstanceMgr() throws ServiceException {
        syncNEIncrementQueryer.syncNEInvToInstanceMgr();
    }
}
