/*
 * Serves joint data queries by forwarding an OlapRequest and a query name to the OLAP queryer bean
 * registered as druidAndGuassOlapQueryer, and returns its response unchanged.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.UnionQueryResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class UnionQueryResourceDelegateImpl implements UnionQueryResourceDelegate
{
    /**
     * The qualifier picks this IOlapQueryer bean by name, so no other implementation of the same
     * interface is used here.
     */
    @Autowired
    @Qualifier("druidAndGuassOlapQueryer")
    private IOlapQueryer druidAndGuassOlapQueryer;

    @Override
    public OlapResponse query(HttpContext context, OlapRequest olapRequest, String queryName) throws ServiceException
    {
        // queryName is forwarded alongside the request, while the HTTP context is not passed on.
        return druidAndGuassOlapQueryer.queryData(olapRequest, queryName);
    }
}
