/*
 * Declares the topology queries: building a TopoConnection from an OchTopo for a request, and
 * filling health status into an existing connection, both reporting failures as ServiceException.
 */
package com.synonia.srv.otn.subhealth.topoquery.service.inf;

import com.synonia.srv.otn.subhealth.topoquery.model.OchTopo;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoConnection;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest;

public interface ITopoQueryService {
  TopoConnection queryTopo(OchTopo ochTopo, TopoRequest topoRequest) throws ServiceException;

  void fillHealthStatusInfo(TopoConnection topoConnection, TopoRequest topoRequest)
      throws ServiceException;
}
