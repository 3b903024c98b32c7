/*
 * Declares one operation that takes the request context, a list of NE UUIDs, an activation type
 * and two caller-supplied lists, answers with a boolean, and may throw ServiceException.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.service.inf;

import com.synonia.srv.otn.subhealth.instanceoperation.model.NeInstanceProcessLogModel;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.ErrorDetail;

import java.util.List;

public interface InstanceEnableService {

    boolean enableNeInstance(HttpContext httpContext, List<String> neUuids, String activateType,
            List<NeInstanceProcessLogModel> neInstanceProcessLogList, List<ErrorDetail> errorDetailList)
            throws ServiceException;
}
