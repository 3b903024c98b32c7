/*
 * Runs a compensation pass on a fixed schedule and logs how long it took. Spring calls run at
 * second 0 of minutes 0, 18, 36 and 54 of every hour, so the last gap of each hour is 6 minutes.
 * Each run delegates all work to the injected compensation service.
 */
package com.synonia.srv.otn.subhealth.fdcheck.task;

import com.huawei.analyzer.srv.otn.subhealth.fdcheck.service.CompensationService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * scheduleService
 */
@Service
@EnableScheduling
public class CompensationRunner
{
    /**
     * logger
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(CompensationRunner.class);

    /**
     * compensationTask
     */
    @Autowired
    @Qualifier("compensationService")
    private CompensationService compensationTask;

    /**
     * scheduled 
     */
    @Scheduled(cron = "0 0/18 * * * ?")
    public void run()
    {
        long startTime = System.currentTimeMillis();

        // 执行补偿任务
        compensationTask.handle();

        // The elapsed time is measured around handle alone. If handle throws, this log line is
        // skipped.
        long costTime = System.currentTimeMillis() - startTime;
        LOGGER.warn("[Compensation] current compensation is finished, cost time {} ms", costTime);

    }
}
