/*
 * Lists affected services for a given id on behalf of the web layer. It rejects a missing request
 * and converts the web-layer OlapRequest into the service-layer OlapRequest of the same simple
 * name. It then queries the injected affected-service queryer and converts its answer back to the
 * web-layer OlapResponse.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IAffectedServiceListQueryer;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.AffectedServiceWebResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AffectedServiceWebResourceDelegateImpl implements AffectedServiceWebResourceDelegate {
    private static final Logger LOG = OssLogFactory.getLogger(AffectedServiceWebResourceDelegateImpl.class);

    @Autowired
    private IAffectedServiceListQueryer affectedServiceListQueryer;

    @Override
    public OlapResponse list(HttpContext context, String id, OlapRequest olapRequest) throws ServiceException {
        // The check runs before any conversion or query, so a null request is logged and answered
        // with status 400 instead of reaching the queryer; id itself is not checked.
        if (olapRequest == null) {
            LOG.error("OlapRequest is null.");
            throw new ServiceException("Invalid Params", 400);
        }
        // The service-layer OlapRequest is written with its full package name because the imported
        // web model already uses that simple name.
        return CopyUtil.deepCopy(affectedServiceListQueryer.queryData(id,
                CopyUtil.deepCopy(olapRequest, com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest.class)),
                OlapResponse.class);
    }
}
