/*
 * Runnable for one discovery run: it calls OTNRingDiscoverImpl.discoverRing, then clears the
 * manager's discovering flag whatever the outcome.
 */
package com.synonia.srv.otn.ring.task;

import com.synonia.srv.otn.ring.nbi.impl.OTNRingDiscoverImpl;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

public class RingDiscoverTaskProcess implements Runnable {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingDiscoverTaskProcess.class);
    /**
     * Each task instance builds its own OTNRingDiscoverImpl, so no discoverer state carries over
     * between runs.
     */
    private final OTNRingDiscoverImpl otnRingDiscover;

    public RingDiscoverTaskProcess() {
        otnRingDiscover = new OTNRingDiscoverImpl();
    }

    @Override
    public void run() {
        try {
            LOGGER.warn("=========Ring discover start=========");
            otnRingDiscover.discoverRing();
            LOGGER.warn("=========Ring discover finished=========");
        } catch (ServiceException e) {
            // The ServiceException is logged without its stack trace and is not rethrown.
            LOGGER.error("Discover Ring Task failed!");
        } finally {
            // Resetting in finally covers success, ServiceException and unchecked exceptions
            // alike. Without it, a failed run would leave the flag true, and every later start
            // would be refused.
            RingDiscoverTaskManager.getInstance().setDiscovering(false);
        }
    }
}
