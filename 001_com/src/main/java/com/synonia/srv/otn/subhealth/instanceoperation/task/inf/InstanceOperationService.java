package com.synonia.srv.otn.subhealth.instanceoperation.task.inf;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceResource;

import java.util.List;

/**
 * InstanceOperationService
 */
public interface InstanceOperationService {
    /**
     * operate the instance.
     *
     * @param resType type of res
     * @param operation operation of instance to modify
     * @param instances instance list
     * @return String
     */
    String operateInstance(OtnResType resType, InstanceOperation operation,
        List<InstanceResource> instances);

    /**
     * queryProcessState for the instance.
     *
     * @param requestId request id
     * @param resType type of res
     * @param operation operation of instance to modify
     * @param failInstanceList instance list
     */
    void queryProcessState(String requestId, OtnResType resType, InstanceOperation operation,
        List<String> failInstanceList);

}
