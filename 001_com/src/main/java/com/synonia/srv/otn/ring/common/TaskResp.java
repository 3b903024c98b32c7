/*
 * Reports whether a task has finished; the flag reads false until set.
 */
package com.synonia.srv.otn.ring.common;

import lombok.Data;

/**
 * 任务进度应答
 */
@Data
public class TaskResp {
    private boolean finished;
}
