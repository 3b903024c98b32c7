package com.synonia.srv.otn.ring.nbi.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.msg.ring.dao.InvMdfPortBean;

import java.util.List;

/**
 * Common ring discover processing
 */
public interface CommonRingDiscover
{

    /**
     * Init l2 link ring algorithms topo
     *
     * @return operation status String
     * @throws ServiceException service exception
     */
    String initL2LinkRingAlgo() throws ServiceException;

    /**
     * Run l2 link ring algorithms
     *
     * @return operation status String
     */
    String doL2LinkRingAlgo();

    /**
     * Clear l2 link ring algorithms topo
     *
     * @return operation status String
     * @throws ServiceException service exception
     */
    String finalizeL2LinkRingAlgo() throws ServiceException;

    /**
     * Find ring info by ring uuid
     *
     * @param ringUuid ring uuid
     * @return ring info json string
     * @throws ServiceException service exception
     */
    String queryRingInfo(String ringUuid) throws ServiceException;

    /**
     * Query port info by Ring id.
     * 
     * @param ringId ring id
     * @return port info json string
     * @throws ServiceException service exception
     */
    String queryPortByRingId(String ringId) throws ServiceException;

    /**
     * Modify & update port info to ring info
     * 
     * @param mdfPortBeanList port beans to modify
     * @return update result status
     * @throws ServiceException service exception
     */
    String mdyPort2RingInfo(List<InvMdfPortBean> mdfPortBeanList) throws ServiceException;

}
