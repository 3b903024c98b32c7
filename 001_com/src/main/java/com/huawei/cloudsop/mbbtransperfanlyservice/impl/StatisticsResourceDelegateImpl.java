/*
 * Returns status statistics over time for the FIBERLINK or OCHTRAIL resource type. It chooses one
 * of two injected queryers by comparing the request's resource type with the OtnResType values and
 * rejects any other type.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IStatusStatisticsQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.StatisticsResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatisticsRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeViewResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class StatisticsResourceDelegateImpl implements StatisticsResourceDelegate {
    /**
     * Queryer for FIBERLINK requests; ochStatusStatisticsQueryer below serves OCHTRAIL.
     */
    @Autowired
    @Qualifier("fiberStatusStatisticsQueryer")
    private IStatusStatisticsQueryer fiberStatusStatisticsQueryer;

    @Autowired
    @Qualifier("ochStatusStatisticsQueryer")
    private IStatusStatisticsQueryer ochStatusStatisticsQueryer;

    @Override
    public TimeViewResponse status(HttpContext context, StatisticsRequest statisticsRequest)
        throws ServiceException {
        // The comparison uses equals against each enum's value, checking FIBERLINK first; an
        // unmatched type gets ServiceException "Invalid Params." with code 400.
        if (OtnResType.FIBERLINK.getValue().equals(statisticsRequest.getResType())) {
            return fiberStatusStatisticsQueryer.queryData(statisticsRequest);
        } else if (OtnResType.OCHTRAIL.getValue().equals(statisticsRequest.getResType())) {
            return ochStatusStatisticsQueryer.queryData(statisticsRequest);
        } else {
            throw new ServiceException("Invalid Params.", 400);
        }
    }
}
