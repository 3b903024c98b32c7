/*
 * Declares one sync of test path inventory, driven by a SyncParam.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CollectResParam;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;

/**
 * REST interface served by TestPathInventorySyncDelegateImpl
 */
public interface TestPathInventorySyncDelegate {
    /**
     * Returns a CollectResParam with a task uuid and error code.
     */
    CollectResParam syncTestPath(HttpContext context, SyncParam syncParam) throws ServiceException;
}
