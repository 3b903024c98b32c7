package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Gives the property names one resource type supports and the ResDataType name of each.
 */
public interface IRssSupport {

    /**
     * fetch map 根据properties
     *
     * @param properties 属性名
     * @return 属性名与属性类型的Map
     */
    Map<String, String> fetchMap(List<String> properties) throws ServiceException;

    /**
     * fetch properties
     *
     * @return List<String>
     * @throws ServiceException 没有支持的属性时
     */
    List<String> fetchProperties() throws ServiceException;

}
