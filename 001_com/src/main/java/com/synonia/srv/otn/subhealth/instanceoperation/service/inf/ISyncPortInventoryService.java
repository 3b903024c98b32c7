/*
 * Declares a single void method, syncPortIncrement, that takes an OTN resource type and may fail
 * with a ServiceException; the behavior lives in its implementations.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.service.inf;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface ISyncPortInventoryService {
    /**
     * syncPortIncrement
     *
     * @param resType resType
     * @throws ServiceException exception
     */
    void syncPortIncrement(OtnResType resType) throws ServiceException;

}
