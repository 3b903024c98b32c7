/*
 * Declares the basic fiber detection operations: starting a detection task from a start request,
 * querying one result by detection id, and listing sor file paths for a sor id. Each method may
 * throw ServiceException, so callers must handle remote failures.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.inf;

import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectStartReq;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskInfo;
import com.synonia.srv.otn.subhealth.fdcheck.model.SorFilePathRsp;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;

public interface IBaseFDDetectService {
    /**
     * 启动光纤检测任务
     * @param fdDetectStartReq
     */
    FDDetectTaskInfo startDetectTask(FDDetectStartReq fdDetectStartReq) throws ServiceException;
    
    /**
     * 查询检测结果
     * @param detectId 检测id
     * @return 检测结果
     */
    FDDetectResult queryDetectResult(String detectId) throws ServiceException;
    
    /**
     * 获取sor文件路径
     */
    List<SorFilePathRsp> getSorFilePath(String sorId) throws ServiceException;
}
