/*
 * Registers three named Executor beans, for fiber interrupt, aging management and attenuation
 * work, each built by AsyncExecutorFactory.createExecutor. @EnableAsync turns on Spring's
 * asynchronous method support, so async methods can pick one of these executors by bean name.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.task.threadpool;

import com.utraffic.mbbcbb.task.threadpool.AsyncExecutorFactory;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@EnableAsync
public class SelfCollectConfig {
    @Bean(value = "fiberInterruptExecutor")
    public Executor getFiberInterruptExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    @Bean(value = "fiberAgeManageExecutor")
    public Executor getFiberAgeManageExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }

    @Bean(value = "fiberAttenuationExecutor")
    public Executor getFiberAttenuationExecutor() {
        return AsyncExecutorFactory.createExecutor();
    }
}
