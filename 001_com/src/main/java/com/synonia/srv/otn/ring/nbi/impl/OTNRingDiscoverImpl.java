/*
 * A Spring service that runs one complete OTN ring discovery with its own CommonRingDiscoverImpl,
 * created directly rather than injected. It initializes inventory, computes rings and commits
 * them. A ServiceException from any step is logged and rethrown, and the steps after it do not
 * run.
 */
package com.synonia.srv.otn.ring.nbi.impl;

import com.synonia.srv.otn.ring.nbi.inf.CommonRingDiscover;
import com.synonia.srv.otn.ring.nbi.inf.OTNRingDiscover;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import org.springframework.stereotype.Service;

/**
 * ringSrv Implement Class.
 *
 */
@Service("otnRingDiscover")
public class OTNRingDiscoverImpl implements OTNRingDiscover {

    /**
     * logger.
     */
    private static final UTrafficLogger LOGGER =
            UTrafficLoggerFactory.getLogger(OTNRingDiscoverImpl.class);

    private final CommonRingDiscover commonRingDiscover = new CommonRingDiscoverImpl();

    @Override
    public void discoverRing() throws ServiceException {
        LOGGER.info("start  discover OTN Ring");
        try {
            // The order matters: ring calculation uses the inventory loaded by init, and finalize
            // commits that calculation.
            commonRingDiscover.initL2LinkRingAlgo();
            commonRingDiscover.doL2LinkRingAlgo();
            commonRingDiscover.finalizeL2LinkRingAlgo();
        } catch (ServiceException e) {
            LOGGER.error("OTN Ring Discover failed");
            throw e;
        }
        LOGGER.info("finish  discover OTN Ring");
    }

}
