/*
 * Contract exposing one no-argument entry point that generates fiber interrupt records.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf;

public interface IFiberAlarmScheduleTask {
    /**
     * 生成光纤中断记录
     */
    void generateFiberInterruptRecord();
}
