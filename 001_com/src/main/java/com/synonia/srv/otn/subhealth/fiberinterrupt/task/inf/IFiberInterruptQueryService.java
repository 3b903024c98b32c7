package com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;
import java.util.Set;

/**
 * queryCleared takes a boxed endTime, but the implementation unboxes it, so callers must pass a
 * non-null value.
 */
public interface IFiberInterruptQueryService {
    /**
     * 查询当前存在未清除光纤中断告警的光纤资源实例id
     */
    Set<String> queryFiberInterrupts() throws ServiceException;

    /**
     * 查询在startTime与endTime之间清除的光纤中断的告警
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 告警编号列表
     */
    List<Integer> queryCleared(long startTime, Long endTime) throws ServiceException;

    /**
     * 查询当前未清除的光纤中断的告警
     * @return 告警编号列表
     */
    List<Integer> queryUnCleared() throws ServiceException;
}
