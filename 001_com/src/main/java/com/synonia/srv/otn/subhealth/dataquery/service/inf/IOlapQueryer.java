/*
 * Declares two query entry points. One takes a request and a resource type; the other takes a
 * request, an ID list and a single ID. Both return OlapResponse or throw ServiceException.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

import java.util.List;

public interface IOlapQueryer {
    /**
     * 内部请求otherServiceQuery
     */
    String OTHER_SERVICE_QUERY = "otherServiceQuery";

    OlapResponse queryData(OlapRequest request, String resType) throws ServiceException;

    OlapResponse queryForUnion(OlapRequest request, List<String> ids, String id) throws ServiceException;
}
