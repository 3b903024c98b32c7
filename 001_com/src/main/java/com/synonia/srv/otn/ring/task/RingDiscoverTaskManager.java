/*
 * Singleton that runs ring discovery on one background thread and lets at most one run be in
 * progress at a time. A discovering flag guarded by LOCK enforces this. Starting sets the flag and
 * submits a RingDiscoverTaskProcess. That process clears the flag in its finally block, after
 * which a new start is accepted.
 */
package com.synonia.srv.otn.ring.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RingDiscoverTaskManager {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingDiscoverTaskManager.class);
    private static final RingDiscoverTaskManager INSTANCE = new RingDiscoverTaskManager();
    private static final Object LOCK = new Object();
    /**
     * A single-thread executor, so any submitted tasks run one after another, never in parallel.
     */
    private final ExecutorService singlePool;
    /**
     * Guarded by LOCK. It is read and written only through the synchronized isDiscovering and
     * setDiscovering.
     */
    private boolean discovering;


    private RingDiscoverTaskManager() {
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static RingDiscoverTaskManager getInstance() {
        return INSTANCE;
    }

    public void startRingDiscoverTask() throws ServiceException {
        // Check, set and submit hold LOCK together, so two starts cannot both pass the check.
        synchronized (LOCK) {
            // A start during a run only logs a warning and returns. Nothing is queued.
            if (isDiscovering()) {
                LOGGER.warn("Ring Discovering!!!");
                return;
            }

            LOGGER.warn("start Ring Discover Task");
            // The flag is set before submission, so a start arriving from another thread while
            // this one still holds LOCK sees true.
            setDiscovering(true);

            //线程池
            singlePool.execute(new RingDiscoverTaskProcess());

            if (!RingDiscoverTaskManager.getInstance().isDiscovering()) {
                singlePool.shutdown();
            }
        }
    }

    public boolean isDiscovering() {
        synchronized (LOCK) {
            return discovering;
        }
    }

    /**
     * The Boolean argument is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setDiscovering(Boolean discovering) {
        synchronized (LOCK) {
            this.discovering = discovering;
        }
    }
}
