/*
 * Answers topology queries by deep-copying the web request into the service-layer model, querying
 * ITopoQueryer and copying the result into the web response.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.topoquery.service.inf.ITopoQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.TopoQueryWebResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TopoDataRsp;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.TopoRequest;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TopoQueryWebResourceDelegateImpl implements TopoQueryWebResourceDelegate {

  @Autowired private ITopoQueryer topoQueryer;

  /**
   * A null request is rejected with a ServiceException with status 400 before any copy or query.
   */
  @Override
  public TopoDataRsp query(HttpContext context, TopoRequest topoRequset) throws ServiceException {
    if (topoRequset == null) {
      throw new ServiceException("Invalid Params", 400);
    }
    return CopyUtil.deepCopy(topoQueryer
        .queryData(CopyUtil.deepCopy(topoRequset, com
            .huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest.class)), TopoDataRsp.class);
  }
}
