/*
 * Declares four ring operations that pass and return plain Strings: discover all rings, query a
 * ring by ringuuid, query its ports by ringuuid, and a modify call.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * REST interface served by RingAppMgrServiceJMSResDelegateImpl
 */
public interface RingAppMgrServiceJMSResDelegate {
    String discoverAllRing(HttpContext context) throws ServiceException;

    String queryRingInfo(HttpContext context, String ringuuid) throws ServiceException;

    String queryPortByRingId(HttpContext context, String ringuuid) throws ServiceException;

    /**
     * modiList is passed as one String, not as a collection.
     */
    String mdyPort2RingInfo(HttpContext context, String modiList) throws ServiceException;
}
