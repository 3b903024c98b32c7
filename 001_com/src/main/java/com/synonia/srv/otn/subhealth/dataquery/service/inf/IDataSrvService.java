/*
 * Declares the same two network element sync operations as ISyncNEIncrementQueryer: push
 * incremental data and inventory data to the instance manager.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface IDataSrvService {
    /**
     * 同步NE增量数据
     */
    void syncNEIncrementToInstanceMgr() throws ServiceException;

    /**
     * 同步NE库存数据
     */
    void syncNEInvToInstanceMgr() throws ServiceException;

}
