package com.synonia.srv.otn.subhealth.instanceoperation.task.inf;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;

import java.util.List;

/**
 * NeTelemetryInstanceStatusService
 */
public interface NeTelemetryInstanceStatusService {
    /**
     * operate the instance.
     *
     * @param resType type of res
     * @param operation operation of instance to modify
     * @param instanceIds instance list
     */
    void operateInstance(OtnResType resType, InstanceOperation operation,
        List<String> instanceIds) throws ServiceException;
}
