/*
 * Declares baseline processing steps: a run that returns a Boolean, a query of detection event
 * results, and the start of a compensation task for one baseline result id.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 基线详细处理
 *
 */
public interface BaseLineProcessService {
    Boolean processBaseLine() throws ServiceException;
    
    /**
     * 先查询光检测
     */
    void queryDetectEventResult() throws ServiceException;
    
    /**
     * 启动补偿线程
     */
    void startCompensationTask(String baseLineResultId) throws ServiceException;
}
