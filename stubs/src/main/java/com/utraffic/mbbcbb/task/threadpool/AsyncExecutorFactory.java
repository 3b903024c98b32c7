// Stand-in for the platform's thread-pool factory: Spring thread-pool executors, ready to use.
package com.utraffic.mbbcbb.task.threadpool;

import java.util.concurrent.Executor;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public final class AsyncExecutorFactory {
    private static final int DEFAULT_CORE_SIZE = 5;

    private static final int DEFAULT_MAX_SIZE = 20;

    private static final int DEFAULT_QUEUE_CAPACITY = 1000;

    private AsyncExecutorFactory() {
    }

    public static Executor createExecutor() {
        return createExecutor(DEFAULT_CORE_SIZE, DEFAULT_MAX_SIZE, DEFAULT_QUEUE_CAPACITY);
    }

    public static Executor createExecutor(int coreSize, int maxSize, int queueCapacity) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(coreSize);
        executor.setMaxPoolSize(maxSize);
        executor.setQueueCapacity(queueCapacity);
        executor.setThreadNamePrefix("async-");
        executor.initialize();
        return executor;
    }
}
