/*
 * Spring configuration that enables async execution and registers one Executor bean, named
 * "neSubhealthThresholdExecutor", for NE-level subhealth threshold work.
 */
package com.synonia.srv.otn.subhealth.threshold.threadpool;

import com.utraffic.mbbcbb.task.threadpool.AsyncExecutorFactory;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@EnableAsync
public class ThresholdConfig {
    private static final int DEFAULT_CORE_SIZE = 10;

    private static final int DEFAULT_QUEUE_CAPACITY = 500;

    private static final int DEFAULT_MAX_SIZE = 150;

    /**
     * ne level threshold config, create a thread pool
     * @return executor
     */
    @Bean("neSubhealthThresholdExecutor")
    public Executor getNESubhealthThresholdExecutor() {
        // Arguments go in the order core size, max size, queue capacity; swapping the last two
        // would pass 500 as the max size and 150 as the capacity.
        return AsyncExecutorFactory.createExecutor(DEFAULT_CORE_SIZE, DEFAULT_MAX_SIZE, DEFAULT_QUEUE_CAPACITY);
    }
}
