/*
 * Declares threshold reads and writes: a query that returns a string-keyed map of ThresholdVO, a
 * bulk update from a list, and a history query that returns lists per key.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ThresholdVO;

import java.util.List;
import java.util.Map;

/**
 * REST interface served by OTNSubhealthThresholdWebDelegateImpl
 */
public interface OTNSubhealthThresholdWebDelegate {
    /**
     * resType, thresholdId and useType are adjacent Strings, so a swapped argument still compiles.
     */
    Map<String, ThresholdVO> query(HttpContext context, String resType, String thresholdId, String useType) throws ServiceException;

    void update(HttpContext context, List<ThresholdVO> thresholds) throws ServiceException;

    Map<String, List<ThresholdVO>> queryHistory(HttpContext context, ThresholdVO params, boolean isOnlyLatest) throws ServiceException;
}
