/*
 * Declares four inventory sync triggers for OCh TTP, OTS TTP, NE increments and NEs. Each takes
 * only the context and returns nothing, so completion is not reported to the caller.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * REST interface served by OTNSubHealthSyncInvDelegateImpl
 */
public interface OTNSubHealthSyncInvDelegate {
    void syncOChTTPInv(HttpContext context) throws ServiceException;

    void syncOtsTTPInv(HttpContext context) throws ServiceException;

    void syncNEIncrement(HttpContext context) throws ServiceException;

    void syncNEInv(HttpContext context) throws ServiceException;
}
