package com.synonia.srv.otn.ring.nbi.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Map;

/**
 * Ring commit processing
 */
public interface RingCommitter
{
    /**
     * Commit upgraded rings
     *
     * @param ringMap ring upgrade parameters
     *
     * @return operation status String
     * @throws ServiceException remote service exception
     */

    String commitUpgradeRing(Map<String, String> ringMap) throws ServiceException;

    /**
     * Commit
     *
     * @return operation status String
     */
    String commitRing();
}
