/*
 * Contract for generating fiber interrupt records, either in full or from given csns with a
 * FiberInterruptParam, and for sending generated records based on a maxPreTime value.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf;

import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptParam;

import java.util.List;

public interface IFiberInterruptAlarmService {
    /**
     * 生成光纤中断记录
     * @param isFull 是否全量
     */
    void generateFiberInterruptRecord(boolean isFull, List<Integer> csns, FiberInterruptParam param);

    /**
     * 发送光纤中断记录
     * @param maxPreTime 时间
     */
    void sendFiberInterruptRecord(long maxPreTime);
}
