/*
 * Declares fiber detection calls driven by plain string inputs: starting a task from resource ids,
 * querying the latest result by resource and fault event, a lookup named after sor id, updating
 * starting tasks, and starting detection for a baseline fiber segment.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.inf;

import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskItem;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectDetailResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskResp;

public interface IFDDetectService {
    FDDetectTaskResp startDetectTask(String resourceIds) throws ServiceException;
    
    FDDetectDetailResp queryLatestDetectResult(String resourceIns, String faultEvent) throws ServiceException;
    
    FDDetectDetailResp queryDetectResultBySorID(String faultresult) throws ServiceException;
    
    void updateStartingTask() throws ServiceException;
    
    FDDetectTaskItem startDetectForBaseLine(String fiberSegment) throws ServiceException;
}
