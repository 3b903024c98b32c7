/*
 * Declares one statistics call that maps a StatisticsRequest to a time view.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatisticsRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeViewResponse;

/**
 * REST interface served by StatisticsResourceDelegateImpl
 */
public interface StatisticsResourceDelegate {
    /**
     * Returns the same TimeViewResponse shape as the detail history.
     */
    TimeViewResponse status(HttpContext context, StatisticsRequest statisticsRequest) throws ServiceException;
}
