/*
 * Declares a start call keyed by a port FDN and two result lookups, one by port FDN and status and
 * one by sorID, each returning an FDDetectDetailAppResp.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.FDDetectDetailAppResp;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.FDDetectTaskAppResp;

/**
 * REST interface served by FDDetectAppResourceDelegateImpl
 */
public interface FDDetectAppResourceDelegate {
    FDDetectTaskAppResp startDetectTask(HttpContext context, String portFDN) throws ServiceException;

    /**
     * status arrives as a String, while FDDetectDetailDto keeps status as an int.
     */
    FDDetectDetailAppResp queryLatestDetectResult(HttpContext context, String portFDN, String status) throws ServiceException;

    FDDetectDetailAppResp queryDetectResultBySorID(HttpContext context, String sorID) throws ServiceException;
}
