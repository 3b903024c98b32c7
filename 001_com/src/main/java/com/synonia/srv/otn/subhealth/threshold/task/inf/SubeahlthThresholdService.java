/*
 * Declares one operation that applies an NE-level subhealth threshold request to the device,
 * failing with ServiceException.
 */
package com.synonia.srv.otn.subhealth.threshold.task.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.NESubhealthThresholdReq;

public interface SubeahlthThresholdService {

    void configNESubHealthThresholdToDevice(NESubhealthThresholdReq nesReqDto) throws ServiceException;

}
