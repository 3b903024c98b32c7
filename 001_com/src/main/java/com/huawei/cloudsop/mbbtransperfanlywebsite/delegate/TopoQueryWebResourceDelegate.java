/*
 * Declares one topology query, which takes the caller's HTTP context and a topology request and
 * returns topology data or throws the platform's ServiceException.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TopoDataRsp;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TopoRequest;

/**
 * REST interface served by TopoQueryWebResourceDelegateImpl
 */
public interface TopoQueryWebResourceDelegate {
    TopoDataRsp query(HttpContext context, TopoRequest topoRequset) throws ServiceException;
}
