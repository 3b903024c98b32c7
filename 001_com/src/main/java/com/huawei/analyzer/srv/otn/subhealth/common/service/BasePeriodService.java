/*
 * Resolves the cluster's base sampling period and caches it in a static field shared by all
 * instances. The lookup reads a configuration value through the DAO on a pool thread and waits at
 * most three seconds for it. Only a value matching the MINUTE_5 or MINUTE_15 period name yields a
 * period. Callers that need no fresh read get the cached period, or MINUTE_5 when no lookup has
 * yet succeeded.
 */
package com.huawei.analyzer.srv.otn.subhealth.common.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

/**
 * 提供获取当前环境的周期信息的方法getBasePeriod
 */
@Component("basePeriodService")
public class BasePeriodService {
    private static final Logger LOGGER = OssLogFactory.getLogger(BasePeriodService.class);
    private static final long BASEPERIOD_ITEM_VALUE_ID = 700000000001L;
    /**
     * Longest time, in seconds, that qryBasePeriod blocks the caller while waiting for the
     * database read.
     */
    private static final long TIME_OUT_SECOND = 3;
    /**
     * Static, so one cached value is shared across instances; it stays null until a lookup
     * succeeds and is written only through setBasePeriod.
     */
    private static Period basePeriod;

    @Autowired
    @Qualifier("thresholdConfigDao")
    private ThresholdConfigDao thresholdConfigDao;

    @Autowired
    @Qualifier("syncExecutor")
    private ThreadPoolTaskExecutor taskExecutor;

    public Period getBasePeriod() {
        return getBasePeriod(false);
    }

    /**
     * 获取当前集群的周期大小
     *
     * @param isGetNew true:每次从数据库查询时间; false:从缓存中获取基础周期
     * @return 周期信息
     */
    public Period getBasePeriod(boolean isGetNew) {
        //如果标志位为true,重新查询更新缓存
        if (isGetNew || basePeriod == null) {
            // A failed or unrecognised lookup returns empty and leaves any previously cached
            // period in place.
            Optional<Period> periodOptional = qryBasePeriod();
            periodOptional.ifPresent(BasePeriodService::setBasePeriod);
        }
        // With no successful lookup ever, MINUTE_5 is returned, so callers never receive null.
        return basePeriod == null ? Period.MINUTE_5 : basePeriod;
    }

    /**
     * 判断当前环境是否为二级采样环境
     *
     * @return boolean-是否为二级采样环境
     */
    public boolean isSecondLevelEnv() {
        // Always forces a fresh read; if that read fails and nothing is cached, the MINUTE_5
        // fallback makes this return true.
        return this.getBasePeriod(true).equals(Period.MINUTE_5);
    }

    /**
     * 查询基础周期
     *
     * @return 以optional接收的周期信息
     */
    public Optional<Period> qryBasePeriod() {
        //通过线程池方式去DB里取配置值，在主线程阻塞3秒等待
        Callable<Integer> callable = () -> thresholdConfigDao.get(BASEPERIOD_ITEM_VALUE_ID).getClear().intValue();

        // Running the DAO call on the executor lets the caller stop waiting after the timeout
        // instead of blocking on a slow database.
        Future<Integer> future = taskExecutor.submit(callable);
        try {
            Integer value = future.get(TIME_OUT_SECOND, TimeUnit.SECONDS);
            // The integer is compared as its decimal string against each period name; any other
            // value is logged and treated as absent.
            if (Period.MINUTE_5.getPeriodName().equals(String.valueOf(value))) {
                return Optional.of(Period.MINUTE_5);
            } else if (Period.MINUTE_15.getPeriodName().equals(String.valueOf(value))) {
                return Optional.of(Period.MINUTE_15);
            } else {
                LOGGER.error("[ERROR] ItemValueId({}) value is {}.", BASEPERIOD_ITEM_VALUE_ID, value);
                return Optional.empty();
            }
        } catch (InterruptedException | TimeoutException | ExecutionException e) {
            // A null record or null clear value makes the callable throw, which arrives here as an
            // ExecutionException and ends in an empty result.
            LOGGER.warn("catched exception in static method by future: {}", e);
            // Cancelling with interruption lets the pool thread abandon a read that is still
            // running after a timeout.
            future.cancel(true);
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that future.get cleared, so code up the stack can
                // still see the interruption.
                Thread.currentThread().interrupt();
            }
            return Optional.empty();
        }
    }

    private static void setBasePeriod(Period basePeriod) {
        BasePeriodService.basePeriod = basePeriod;
    }
}
