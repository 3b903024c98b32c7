/*
 * Serves a named OLAP query for the web layer. It converts the web request model into the
 * service-layer request model, runs it through the injected queryer with the query name, and
 * converts the service response back into the web response model.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.UnionQueryWebResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class UnionQueryWebResourceDelegateImpl implements UnionQueryWebResourceDelegate {
    /**
     * The qualifier binds the bean named druidAndGuassOlapQueryer rather than whichever
     * IOlapQueryer matches by type.
     */
    @Autowired
    @Qualifier("druidAndGuassOlapQueryer")
    private IOlapQueryer druidAndGuassOlapQueryer;

    @Override
    public OlapResponse query(HttpContext context, String queryName, OlapRequest olapRequest) throws ServiceException {
        // Only the request is checked; queryName passes unchecked to the queryer.
        if (olapRequest == null) {
            throw new ServiceException("Invalid Params", 400);
        }

        // Web and service models share simple names, so the service types are written fully
        // qualified; each cast relies on deepCopy returning the requested class.
        com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest queryRequest =
                (com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest) CopyUtil.deepCopy(olapRequest,
                        com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest.class);

        com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse queryResponse =
                druidAndGuassOlapQueryer.queryData(queryRequest, queryName);
        return (OlapResponse) CopyUtil.deepCopy(queryResponse, OlapResponse.class);
    }
}
