/*
 * Filters inventory rows by a domain property. It delegates to PropertyFilterUtil with the values
 * in DomainType.VALUES and logs the row counts before and after, tagged with the resource type.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.common.DomainType;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PropertyFilterUtil;

import java.util.List;
import java.util.Map;

public final class FilterNonTransportDomainUtils {

    private static final Logger LOGGER = OssLogFactory.getLogger(FilterNonTransportDomainUtils.class);

    private FilterNonTransportDomainUtils() {
    }

    /**
     * 数据根据Domain过滤
     *
     * @param resType 资源类型
     * @param propertyName 待过滤根据Domain进行过滤的属性名
     * @param list 数据
     * @return 过滤后的数据
     */
    public static List<Map<String, Object>> filterByDomain(String resType, String propertyName, List<Map<String, Object>> list) {
        // list must not be null, because its size is read before filtering.
        LOGGER.info("[{}] before filter by Domain {}", resType, list.size());
        List<Map<String, Object>> newList = PropertyFilterUtil.propertyFilter(propertyName, DomainType.VALUES, list);
        LOGGER.info("[{}] after filter by Domain {}", resType, newList.size());
        return newList;
    }
}
