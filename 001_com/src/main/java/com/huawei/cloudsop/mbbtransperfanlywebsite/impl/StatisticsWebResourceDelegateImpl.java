/*
 * Answers status statistics requests by choosing the fiber-link or OCh-trail queryer from the
 * request's resource type. It deep-copies the request into the service model and the result into
 * the web time-view response.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IStatusStatisticsQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.StatisticsWebResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.StatisticsRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TimeViewResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class StatisticsWebResourceDelegateImpl implements StatisticsWebResourceDelegate {

  @Autowired
  @Qualifier("fiberStatusStatisticsQueryer")
  private IStatusStatisticsQueryer fiberStatusStatisticsQueryer;

  @Autowired
  @Qualifier("ochStatusStatisticsQueryer")
  private IStatusStatisticsQueryer ochStatusStatisticsQueryer;

  /**
   * The resource type is compared against the OtnResType values, so a null or unknown type gets no
   * queryer and the method throws a ServiceException with status 400, as it does for a null
   * request.
   */
  @Override
  public TimeViewResponse status(HttpContext context, StatisticsRequest statisticsRequest)
      throws ServiceException {
    if (statisticsRequest == null) {
      throw new ServiceException("Invalid Params", 400);
    }

    if (OtnResType.FIBERLINK.getValue().equals(statisticsRequest.getResType())) {
      return CopyUtil.deepCopy(fiberStatusStatisticsQueryer
              .queryData(CopyUtil.deepCopy(statisticsRequest,
                  com.huawei.cloudsop.mbbtransperfanlyservice.model.StatisticsRequest.class)),
          TimeViewResponse.class);
    } else if (OtnResType.OCHTRAIL.getValue().equals(statisticsRequest.getResType())) {
      return CopyUtil.deepCopy(ochStatusStatisticsQueryer
              .queryData(CopyUtil.deepCopy(statisticsRequest,
                  com.huawei.cloudsop.mbbtransperfanlyservice.model.StatisticsRequest.class)),
          TimeViewResponse.class);
    }

    throw new ServiceException("Invalid Params.", 400);
  }

}
