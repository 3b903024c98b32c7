/*
 * Declares two operations that push network element data, incremental and full inventory, to an
 * instance manager; either may throw ServiceException.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface ISyncNEIncrementQueryer {

    /**
     * 同步OTN NE增量数据
     */
    void syncNEIncrementToInstanceMgr() throws ServiceException;

    /**
     * 同步OTN NE库存数据
     */
    void syncNEInvToInstanceMgr() throws ServiceException;
}
