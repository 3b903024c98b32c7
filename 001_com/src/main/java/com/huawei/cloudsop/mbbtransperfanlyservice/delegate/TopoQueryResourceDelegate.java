/*
 * Declares one topology query that maps a TopoRequest to a TopoDataRsp.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoDataRsp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest;

/**
 * REST interface served by TopoQueryResourceDelegateImpl
 */
public interface TopoQueryResourceDelegate {
    /**
     * All query input travels in the request bean.
     */
    TopoDataRsp query(HttpContext context, TopoRequest topoRequest) throws ServiceException;
}
