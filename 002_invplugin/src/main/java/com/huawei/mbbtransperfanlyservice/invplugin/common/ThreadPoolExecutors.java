/*
 * Holds one process-wide scheduled executor with fifty core threads, created when the class loads,
 * for callers to share.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 公共定时线程池
 *
 */
public final class ThreadPoolExecutors {
    public static final ScheduledExecutorService SCHEDULED_THREAD_POOL = new ScheduledThreadPoolExecutor(50);

    private ThreadPoolExecutors() {
    }
}
