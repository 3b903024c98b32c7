/*
 * Declares one parameterless void execute operation for implementations to carry out.
 */
package com.huawei.alarm.task.inf;

public interface IBaseTaskService
{
    public void execute();
}
