/*
 * Returns OLAP performance data for the OCh trails carried by one fiber link. queryData checks the
 * request, looks up the link's OCh trail ids, narrows the request to those ids, removes some
 * indicators and hands it to the druidAndGuassOlapQueryer bean under the query name
 * otherServiceQuery.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.ICarriedOchListQueryer;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvLinkQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsFormatUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.RemoveQxQryParamsUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class CarriedOchListQueryer implements ICarriedOchListQueryer {
    private static final Logger LOG = OssLogFactory.getLogger(CarriedOchListQueryer.class);

    @Autowired
    @Qualifier("druidAndGuassOlapQueryer")
    private IOlapQueryer druidAndGuassOlapQueryer;

    @Override
    public OlapResponse queryData(String id, OlapRequest olapRequest) throws ServiceException {
        LOG.info("id is {},request is {}", id, JsonUtil.toJson(olapRequest));
        ParamsCheckUtil.checkOlapRequest(olapRequest);
        List<String> fiberLinkIds = new ArrayList<>(1);
        fiberLinkIds.add(id);
        List<String> ochTrailIds = InvLinkQueryUtil.getOchTrailIdsByFiberLinkIds(fiberLinkIds);
        // No carried trails yields an empty OlapResponse, with no OLAP query sent and no error.
        if (CollectionUtils.isEmpty(ochTrailIds)) {
            return new OlapResponse();
        }
        // The caller's request object is changed in place by adding the trail id filter to it.
        ParamsFormatUtil.addResInsIdFilter(olapRequest, ochTrailIds);
        // Indicators are removed from the request's own indicator list, judged for the OCh trail
        // resource type, before the query is sent.
        RemoveQxQryParamsUtil.removeQxIndicators(OtnResType.OCHTRAIL.getValue(), olapRequest.getIndicators());
        return druidAndGuassOlapQueryer.queryData(olapRequest,
                "otherServiceQuery");
    }
}
