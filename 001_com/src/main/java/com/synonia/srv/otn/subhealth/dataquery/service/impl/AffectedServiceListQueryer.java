/*
 * Finds the service trails related to one fiber link or OCh trail and returns their performance
 * data as an OLAP response. queryData checks the request and maps its resource type code to an
 * inventory type name and a link-service list type. It then asks InvLinkQueryUtil for the related
 * service trail ids, queries those trails through ServiceTrailQryUtil and converts the result with
 * toOriginalData.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.LinkServiceType;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IAffectedServiceListQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvLinkQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.ServiceTrailQryUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class AffectedServiceListQueryer implements IAffectedServiceListQueryer {
    private static final Logger LOG = OssLogFactory.getLogger(AffectedServiceListQueryer.class);

    @Override
    public OlapResponse queryData(String id, OlapRequest olapRequest) throws ServiceException {
        LOG.info("OlapRequest is {},id is {}", JsonUtil.toJson(olapRequest), id);
        // The request is checked before its resource type is read, so a request rejected here
        // never reaches the inventory lookup.
        ParamsCheckUtil.checkOlapRequest(olapRequest);
        List<String> dstIdList = new ArrayList<>(1);
        dstIdList.add(id);
        String resType = olapRequest.getResType();
        String dstResType;
        String serviceType;
        // Only the fiber link and OCh trail codes are accepted; each picks the inventory type name
        // of the queried resource and the matching link-service list type, and any other code ends
        // in a 400 error.
        if (OtnResType.FIBERLINK.getValue().equals(resType)) {

            dstResType = OtnResType.FIBERLINK.getName();
            serviceType =  LinkServiceType.FIBER_LINK_LIST.getName();
        } else if (OtnResType.OCHTRAIL.getValue().equals(resType)) {
            dstResType = OtnResType.OCHTRAIL.getName();
            serviceType = LinkServiceType.OCH_TRAIL_LIST.getName();
        } else {
            LOG.error("resType is not 7017 or 7029");
            throw new ServiceException("resType is not 7017 or 7029", 400);
        }
        // The given id is passed as the only destination id, with null as the second argument.
        List<String> serviceTrailIds = InvLinkQueryUtil.queryRelationIds(OtnResType.SERVICETRAIL.getName(),
                null, dstIdList, dstResType, serviceType);
        // With no related service trails, data stays null and toOriginalData receives null instead
        // of a query result.
        PerfInvDatas data = null;
        if (CollectionUtils.isNotEmpty(serviceTrailIds)) {
            data = ServiceTrailQryUtil.qryServiceTrail(olapRequest, serviceTrailIds);
        }
        return ServiceTrailQryUtil.toOriginalData(data);
    }

}
