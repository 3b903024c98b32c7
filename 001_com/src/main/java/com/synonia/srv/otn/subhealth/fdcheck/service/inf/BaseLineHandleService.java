/*
 * Declares the baseline-handling contract: one method handles a single detection item together
 * with its task and may throw ServiceException, and the other takes a list of baseline sor ids
 * with a list of fiber event results.
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.inf;

import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventResult;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskDto;

import java.util.List;

/**
 * 基线处理
 *
 */
public interface BaseLineHandleService {
    void handleWithBaseLine(FDDetectResultItem detectItem, FDDetectTaskDto taskDto)
            throws ServiceException;

    void handleBaselineResult(List<String> baseLineSorIdList, List<FiberBaseEventResult> resultList);
}
