package com.synonia.srv.otn.ring.nbi.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * OTN ring discover processing
 */
public interface OTNRingDiscover {
    /**
     * Main entry method for ring discovery
     * 
     * @throws ServiceException service exception
     */
    void discoverRing() throws ServiceException;

}
