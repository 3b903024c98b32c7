/*
 * Declares detail calls addressed by restype and id: a string-keyed info map and a
 * TimeViewResponse history, both driven by a DetailRequest, plus a status change.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.BasicResponse;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TimeViewResponse;

import java.util.Map;

/**
 * REST interface served by DetailWebResourceDelegateImpl
 */
public interface DetailWebResourceDelegate {
    Map<String, Object> detailInfo(HttpContext context, String restype, String id, DetailRequest detailRequest) throws ServiceException;

    TimeViewResponse detailHistory(HttpContext context, String restype, String id, DetailRequest detailRequest, String queryName) throws ServiceException;

    /**
     * restype and id are both Strings, so their order matters; timeId and status are primitives
     * with no unset value.
     */
    BasicResponse changeStatus(HttpContext context, String restype, String id, long timeId, int status) throws ServiceException;
}
