/*
 * Declares a single query that returns an Integer count for a resource instance id and resource
 * type.
 */
package com.huawei.analyzer.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * ineterface for querying inventory resource
 *
 */
public interface IOtnResourceCountService {
    Integer otnResourceCount(String resInsId, String resourceType) throws ServiceException;
}
