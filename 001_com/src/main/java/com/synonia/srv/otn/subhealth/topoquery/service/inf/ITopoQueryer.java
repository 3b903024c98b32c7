/*
 * Declares one query that turns a TopoRequest into a TopoDataRsp and reports failures through
 * ServiceException.
 */
package com.synonia.srv.otn.subhealth.topoquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoDataRsp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest;

public interface ITopoQueryer {
  TopoDataRsp queryData(TopoRequest topoRequest) throws ServiceException;
}
