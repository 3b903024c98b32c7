/*
 * Serves single-table OLAP queries by choosing one of two injected queryers from the request's
 * query type, DRUID or GUASS, and returning that queryer's response for the given dimension.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.SingleTableResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SingleTableResourceDelegateImpl implements SingleTableResourceDelegate {
    /**
     * Both queryers share the IOlapQueryer interface, so the bean names alone decide which one is
     * which.
     */
    @Autowired
    @Qualifier("guassOlapQueryer")
    private IOlapQueryer guassOlapQueryer;

    @Autowired
    @Qualifier("druidOlapQueryer")
    private IOlapQueryer druidOlapQueryer;

    @Override
    public OlapResponse list(HttpContext context, String dimension, OlapRequest olapRequest)
        throws ServiceException {
        // Enum identity comparison, so any other query type, including null, gets ServiceException
        // "Invalid Params" with code 400, while a null olapRequest itself throws a
        // NullPointerException.
        if (OlapRequest.QueryTypeEnum.DRUID == olapRequest.getQueryType()) {
            return druidOlapQueryer.queryData(olapRequest, dimension);
        } else if (OlapRequest.QueryTypeEnum.GUASS == olapRequest.getQueryType()) {
            return guassOlapQueryer.queryData(olapRequest, dimension);
        } else {
            throw new ServiceException("Invalid Params", 400);
        }
    }
}
