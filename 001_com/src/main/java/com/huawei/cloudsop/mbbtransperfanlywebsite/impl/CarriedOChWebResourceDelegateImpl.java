/*
 * Serves the web layer's views of OCh entries carried by a given id: a pre-BER count for a time
 * and period, and an OLAP list. Both methods call an injected service-layer queryer and convert
 * its result into the matching web-layer model. Only the list call validates its input.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.ICarriedOchBeforeBERCountQueryer;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.ICarriedOchListQueryer;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.CarriedOChWebResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OChBERCountResponse;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CarriedOChWebResourceDelegateImpl implements CarriedOChWebResourceDelegate {
    private static final Logger LOG = OssLogFactory.getLogger(CarriedOChWebResourceDelegateImpl.class);

    @Autowired
    private ICarriedOchListQueryer carriedOchListQueryer;

    @Autowired
    private ICarriedOchBeforeBERCountQueryer carriedOchBeforeBERCountQueryer;

    @Override
    public OChBERCountResponse beforeBERCount(HttpContext context, String id, long time, int period) throws ServiceException {
        // id, time and period go to the queryer as given, with no range checks; the context is
        // unused, and the result is converted into the web-layer OChBERCountResponse.
        return CopyUtil.deepCopy(carriedOchBeforeBERCountQueryer.queryData(id, time, period), OChBERCountResponse.class);
    }

    @Override
    public OlapResponse list(HttpContext context, String id, OlapRequest olapRequest) throws ServiceException {
        // A null request is logged and rejected with status 400 before any conversion, so the list
        // queryer never receives it.
        if (olapRequest == null) {
            LOG.error("OlapRequest is null.");
            throw new ServiceException("Invalid Params", 400);
        }
        // The request is converted to the service-layer OlapRequest, named in full because the web
        // OlapRequest is imported under the same simple name, and the response is converted back
        // to the web OlapResponse.
        return CopyUtil.deepCopy(carriedOchListQueryer.queryData(id,
                CopyUtil.deepCopy(olapRequest, com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest.class)),
                OlapResponse.class);
    }
}
