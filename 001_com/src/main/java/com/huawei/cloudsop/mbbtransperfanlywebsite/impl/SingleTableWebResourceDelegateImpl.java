/*
 * Routes a single-table OLAP query to the Druid or Gauss queryer chosen by the request's query
 * type. The web request is deep-copied into the service-layer model, and the result is deep-copied
 * back into the web response.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IOlapQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.SingleTableWebResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.OlapResponse;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SingleTableWebResourceDelegateImpl implements SingleTableWebResourceDelegate {

  @Autowired
  @Qualifier("guassOlapQueryer")
  private IOlapQueryer guassOlapQueryer;

  @Autowired
  @Qualifier("druidOlapQueryer")
  private IOlapQueryer druidOlapQueryer;

  /**
   * A null request, or a query type other than DRUID or GUASS (including a null type), ends in a
   * ServiceException with status 400.
   */
  @Override
  public OlapResponse list(HttpContext context, String queryName, OlapRequest olapRequest)
      throws ServiceException {
    if (olapRequest == null) {
      throw new ServiceException("Invalid Params", 400);
    }
    if (OlapRequest.QueryTypeEnum.DRUID == olapRequest.getQueryType()) {
      return CopyUtil.deepCopy(druidOlapQueryer
          .queryData(CopyUtil.deepCopy(olapRequest,
              com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest.class), queryName),
          OlapResponse.class);
    } else {
      if (OlapRequest.QueryTypeEnum.GUASS == olapRequest.getQueryType()) {
        return CopyUtil.deepCopy(guassOlapQueryer
            .queryData(CopyUtil.deepCopy(olapRequest,
                com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest.class), queryName),
            OlapResponse.class);
      }
    }
    throw new ServiceException("Invalid Params", 400);
  }
}
