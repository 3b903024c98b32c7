/*
 * Registers the executor that Spring async work finds by the bean name instanceOperationExecutor;
 * @EnableAsync turns on Spring's handling of @Async methods in this context.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.threadpool;

import com.utraffic.mbbcbb.task.threadpool.AsyncExecutorFactory;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * InstanceOperationConfig
 */
@Configuration
@EnableAsync
public class InstanceOperationConfig {
    /**
     * executor for instance operations
     *
     * @return Executor
     */
    @Bean("instanceOperationExecutor")
    public Executor getInstanceOperationExecutor() {
        // No settings are passed, so pool size and queueing are whatever
        // AsyncExecutorFactory.createExecutor decides.
        return AsyncExecutorFactory.createExecutor();
    }
}
