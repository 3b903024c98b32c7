/*
 * Declares the degradation-location calculation, which takes detected event points, baseline event
 * points and the fiber's info, and returns one FiberDegradationResult.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.inf;

import com.synonia.srv.otn.subhealth.fdcheck.model.FdEventPoint;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberDegradationResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberInfo;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;

public interface IFiberDegradationService {
    FiberDegradationResult calcFiberDegradationLocation(List<FdEventPoint> detectList,
            List<FdEventPoint> baseList, FiberInfo fiberInfo) throws ServiceException;
}
