/*
 * Answers topology queries by passing the request to an injected topology queryer and returning
 * its response unchanged.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.topoquery.service.inf.ITopoQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.TopoQueryResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoDataRsp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TopoQueryResourceDelegateImpl implements TopoQueryResourceDelegate {

    /**
     * Injected by type only, with no qualifier naming the bean.
     */
    @Autowired
    private ITopoQueryer topoQueryer;

    @Override
    public TopoDataRsp query(HttpContext context, TopoRequest topoRequest) throws ServiceException {
        // The HTTP context is dropped, and only the request reaches the queryer.
        return topoQueryer.queryData(topoRequest);
    }
}
