/*
 * Builds fiber interrupt records from alarms on each run, asynchronously on
 * fiberInterruptExecutor. A run reads the end of the last completed window from the cache and
 * floors now to a five-minute boundary. It turns cleared alarms in that span, and all current
 * uncleared alarms, into records in chunks through the alarm service, then sends the last month of
 * records. The new end time is cached only when cleared alarms were fully handled, so a failed run
 * is retried from the same start next time.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.task.impl;

import com.synonia.srv.otn.subhealth.dataquery.utils.CacheUtil;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptParam;
import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IFiberAlarmScheduleTask;
import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IFiberInterruptAlarmService;
import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IFiberInterruptQueryService;
import com.synonia.srv.otn.subhealth.fiberinterrupt.utils.FiberInterruptUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;
import com.utraffic.cbb.sdk.listutil.ListUtil;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("fiberScheduleTask")
public class FiberAlarmScheduleTaskImpl implements IFiberAlarmScheduleTask {
    private static final Logger LOGGER = OssLogFactory.getLogger(FiberAlarmScheduleTaskImpl.class);

    /**
     * Five minutes in milliseconds; window ends are multiples of this.
     */
    private static final long PERIOD = 300000L;

    /**
     * Cache key holding the end of the last fully processed cleared-alarm window, which is the
     * next run's start.
     */
    private static final String REDIS_KEY = "fiberInterruptRecordTime";

    /**
     * Largest number of alarm csns handed to the alarm service in one call.
     */
    private static final int ALARM_DETAILS_MAX_SIZE = 200;

    /**
     * Expiry passed with the cached time; once the entry lapses, the next run falls back to a
     * one-period window.
     */
    private static final int MAX_CACHE_PERIOD = 7200;

    /**
     * Threshold config whose clear value becomes the subhealth setting on every generated record.
     */
    private static final long SUBCONFIG_ID = 702900000006L;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

    @Autowired
    @Qualifier("thresholdConfigDao")
    private ThresholdConfigDao thresholdConfigDao;

    @Autowired
    @Qualifier("fiberInterruptAlarmService")
    private IFiberInterruptAlarmService fiberInterruptAlarmService;

    @Autowired
    @Qualifier("fiberInterruptQueryService")
    private IFiberInterruptQueryService fiberInterruptQueryService;

    @PreDestroy
    public void preDestroy() {
        EXECUTOR.shutdown();
    }

    @Override
    @Async("fiberInterruptExecutor")
    public void generateFiberInterruptRecord() {
        // Null when never set or expired.
        Long latestInterruptRecordTime = CacheUtil.get(REDIS_KEY, Long.class);
        LOGGER.warn("[WARN] begin to generate fiber interrupt record.");

        // Example: now 12:07:30 gives end 12:05:00 and, with nothing cached, start 12:00:00; if a
        // cached 11:50:00 remains from a failed run, the window grows to 11:50–12:05.
        long endTime = (System.currentTimeMillis() / PERIOD) * PERIOD;
        long startTime = Optional.ofNullable(latestInterruptRecordTime).orElse(endTime - PERIOD);
        FiberInterruptParam fiberInterruptParam = new FiberInterruptParam();
        fiberInterruptParam.setEndTime(endTime);
        fiberInterruptParam.setSubhealthConfig(thresholdConfigDao.get(SUBCONFIG_ID).getClear().doubleValue());
        fiberInterruptParam.setInvData(FiberInterruptUtil.getPropertiesByUuid());

        // A failure with cleared alarms (their query or any chunk) does not skip uncleared ones;
        // such a failure keeps the old start in the cache.
        boolean clearedHandled = true;
        try {
            handleAlarm(true, startTime, fiberInterruptParam);
        }
        catch (IllegalStateException e) {
            clearedHandled = false;
        }
        handleAlarm(false, startTime, fiberInterruptParam);

        // Sends the last month of records even when cleared-alarm handling failed.
        fiberInterruptAlarmService.sendFiberInterruptRecord(endTime);
        if (clearedHandled) {
            CacheUtil.set(REDIS_KEY, endTime, MAX_CACHE_PERIOD);
        }

        LOGGER.warn("[WARN] finished generating record from {} to {}.", startTime, endTime);
    }

    /**
     * Cleared alarms are queried for the time window; uncleared ones are queried without it. A
     * ServiceException is rethrown as IllegalStateException only for cleared alarms, so only they
     * can block the cache update; for uncleared alarms it is just logged.
     */
    private void handleAlarm(boolean isCleared, long startTime, FiberInterruptParam fiberInterruptParam) {
        try {
            List<Integer> csns;
            if (isCleared) {
                csns = fiberInterruptQueryService.queryCleared(startTime, fiberInterruptParam.getEndTime());
                if (CollectionUtils.isEmpty(csns)) {
                    LOGGER.warn("[WARN] there are no cleared alarms from {} to {}.", startTime, fiberInterruptParam.getEndTime());
                    return;
                }
                LOGGER.warn("[WARN] there are {} csns from {} to {}.", csns.size(), startTime, fiberInterruptParam.getEndTime());
            }
            else {
                csns = fiberInterruptQueryService.queryUnCleared();
                if (CollectionUtils.isEmpty(csns)) {
                    LOGGER.warn("[WARN] there are no unCleared alarms.");
                    return;
                }
                LOGGER.warn("[WARN] there are {} unCleared csns .", csns.size());
            }

            // Alarm details are requested per chunk sized by ALARM_DETAILS_MAX_SIZE.
            List<List<Integer>> list = ListUtil.getInstance().splitList(csns, ALARM_DETAILS_MAX_SIZE);

            // Chunks run one after another; an IllegalStateException from a cleared chunk is not
            // caught here and skips the remaining chunks.
            list.forEach(part -> fiberInterruptAlarmService.generateFiberInterruptRecord(isCleared, part, fiberInterruptParam));
        }
        catch (ServiceException e) {
            LOGGER.error("[ERROR] some exception occurred while handling alarms", e);
            if (isCleared) {
                throw new IllegalStateException(e);
            }
        }
    }
}
