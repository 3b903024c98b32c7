/*
 * Spring configuration that publishes four named ThreadPoolTaskExecutor beans, all built by
 * initPoolTaskExecutor. singletonTaskExecutor, collectorExecutor and syncExecutor share the
 * smaller sizes (5 core, 15 max, queue 100), and each is one shared instance.
 * prototypeTaskExecutor uses the larger sizes (10 core, 30 max, queue 200) and, being prototype
 * scoped, yields a new, separately initialized pool on each injection or lookup.
 */
package com.synonia.srv.otn.subhealth.threadpool;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
@EnableAsync
public class ThreadPoolExecutors {
    private final static Logger LOGGER = LoggerFactory.getLogger(ThreadPoolExecutors.class);

    private final static int CORE_POOL_SIZE = 10;
    private final static int MAX_POOL_SIZE = 30;
    private final static int QUEUE_CAPACITY = 200;

    private final static int SINGLETON_CORE_POOL_SIZE = 5;
    private final static int SINGLETON_MAX_POOL_SIZE = 15;
    private final static int SINGLETON_QUEUE_CAPACITY = 100;

    /**
     * singletonTaskExecutor
     *
     * @return ThreadPoolTaskExecutor
     */
    @Bean(name = "singletonTaskExecutor")
    public ThreadPoolTaskExecutor getSingletonExecutor() {
        return initPoolTaskExecutor(SINGLETON_CORE_POOL_SIZE, SINGLETON_MAX_POOL_SIZE, SINGLETON_QUEUE_CAPACITY, "singleton");
    }

    /**
     * collectorExecutor
     *
     * @return ThreadPoolTaskExecutor
     */
    @Bean(name = "collectorExecutor")
    public ThreadPoolTaskExecutor getCollectorExecutor() {
        return initPoolTaskExecutor(SINGLETON_CORE_POOL_SIZE, SINGLETON_MAX_POOL_SIZE, SINGLETON_QUEUE_CAPACITY, "collector");
    }

    /**
     * prototypeTaskExecutor
     *
     * @return ThreadPoolTaskExecutor
     */
    @Bean(name = "prototypeTaskExecutor")
    @Scope("prototype")
    public ThreadPoolTaskExecutor getPrototypeExecutor() {
        return initPoolTaskExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, QUEUE_CAPACITY, "prototype");
    }

    /**
     * syncExecutor
     *
     * @return ThreadPoolTaskExecutor
     */
    @Bean(name = "syncExecutor")
    public ThreadPoolTaskExecutor getSyncExecutor() {
        return initPoolTaskExecutor(SINGLETON_CORE_POOL_SIZE, SINGLETON_MAX_POOL_SIZE, SINGLETON_QUEUE_CAPACITY, "sync");
    }

    /**
     * Threads above the core size start only once the queue is full. For 5/15/100: tasks 1 to 5
     * get core threads, the next 100 wait in the queue, the next 10 add threads up to 15, and with
     * 115 tasks in flight the next one is rejected.
     */
    private ThreadPoolTaskExecutor initPoolTaskExecutor(int corePoolSize, int maxPoolSize, int queueCapacity, String name) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(corePoolSize);
        executor.setMaxPoolSize(maxPoolSize);
        executor.setQueueCapacity(queueCapacity);
        // Every thread of a pool gets the same name, the pool name passed in, so log lines can
        // tell pools apart but not threads within one pool.
        executor.setThreadFactory(runnable -> {
            Thread thread = new Thread(runnable, name);
            // The handler sees only exceptions that escape a thread, such as from tasks passed to
            // execute; tasks passed to submit keep their exception inside the returned Future.
            thread.setUncaughtExceptionHandler((t, throwable) -> {
                LOGGER.error(String.format(Locale.ROOT, "%s catch a uncaughtException.", t.getName()), throwable);
            });
            return thread;
        });

        // Rejection only logs a warning with pool counters. The task is dropped without running,
        // and no exception reaches the caller.
        executor.setRejectedExecutionHandler((runnable, poolExecutor) -> {
            LOGGER.warn("ThreadPoolExecutor Rejected. activeCount is {},poolSize is {},taskCount is {}", poolExecutor.getActiveCount(), poolExecutor.getPoolSize(), poolExecutor.getTaskCount());
        });

        // initialize builds the underlying pool from the settings above, so every setter must come
        // before this call.
        executor.initialize();
        return executor;
    }
}
