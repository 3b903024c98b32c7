// Stand-in for the platform's start-up task runner: runs a task in the background until it succeeds.
package com.utraffic.mbbcbb.task.asynctask.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.concurrent.TimeUnit;

/**
 * Each call gets its own daemon thread, so tasks that share a name all run; a task that throws is run again
 * after the given number of seconds.
 */
public final class InitUtil {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(InitUtil.class);

    private InitUtil() {
    }

    public static void initTask(String name, int retrySeconds, InitTask task) {
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    task.run();
                    return;
                } catch (ServiceException | RuntimeException e) {
                    LOGGER.warn("init task {} failed, retry in {} s: {}", name, retrySeconds, e.getMessage());
                }
                try {
                    TimeUnit.SECONDS.sleep(retrySeconds);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }, "init-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A start-up task.
     */
    @FunctionalInterface
    public interface InitTask {
        void run() throws ServiceException;
    }
}
