/*
 * Single-method contract for running aging cleanup, implementable by a lambda.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf;

@FunctionalInterface
public interface IAgeManageService {
    /**
     * 执行老化清理
     */
    void doAgeClean();
}
