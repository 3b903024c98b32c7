/*
 * Declares one NE list query filtered by an array of type strings.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NeInfo;

import java.util.List;

/**
 * REST interface served by NeServiceDelegateImpl
 */
public interface NeServiceDelegate {
    /**
     * Returns NeInfo entries.
     */
    List<NeInfo> getNeList(HttpContext context, String[] queryTypes) throws ServiceException;
}
