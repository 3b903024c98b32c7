/*
 * Counts FD detection failures per sorID in a static, thread-safe map. Callers add a failure,
 * check the threshold, and remove the entry to reset the count.
 */
package com.synonia.srv.otn.subhealth.fdcheck.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <FD检测任务失败次数记录类>
 *
 */
public final class FDDetectScheduleTask
{

    /**
     * 每个sorID对应的任务失败次数.
     */
    private static final Map<String, Integer> TASK_RUN_SIZE_MAP = new ConcurrentHashMap<>();

    private FDDetectScheduleTask()
    {
    }

    public static boolean isTaskFailed(String sorID)
    {
        Integer size = TASK_RUN_SIZE_MAP.get(sorID);
        // A sorID with no recorded failures is never failed. The threshold is 20, so the twentieth
        // added failure makes this true.
        return size != null && size >= 20;
    }

    public static void addTaskOneFailedSize(String sorID)
    {
        // The first failure stores 1; later ones add 1 atomically.
        TASK_RUN_SIZE_MAP.merge(sorID, 1, Integer::sum);
    }

    public static void removeTaskFailedSize(String sorID)
    {
        TASK_RUN_SIZE_MAP.remove(sorID);
    }


}
