/*
 * Declares one status query that takes a StatisticsRequest and returns a TimeViewResponse, with
 * the HttpContext passed through and a ServiceException on failure.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.StatisticsRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TimeViewResponse;

/**
 * REST interface served by StatisticsWebResourceDelegateImpl
 */
public interface StatisticsWebResourceDelegate {
    TimeViewResponse status(HttpContext context, StatisticsRequest statisticsRequest) throws ServiceException;
}
