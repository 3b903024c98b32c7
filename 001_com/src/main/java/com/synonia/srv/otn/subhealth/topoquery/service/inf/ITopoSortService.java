/*
 * Declares one operation that sorts a TopoConnection against an OchTopo, returning nothing and
 * reporting failures as ServiceException.
 */
package com.synonia.srv.otn.subhealth.topoquery.service.inf;

import com.synonia.srv.otn.subhealth.topoquery.model.OchTopo;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoConnection;

public interface ITopoSortService {
  void sortTopoConnection(TopoConnection topoConnection, OchTopo ochTopo) throws ServiceException;
}
