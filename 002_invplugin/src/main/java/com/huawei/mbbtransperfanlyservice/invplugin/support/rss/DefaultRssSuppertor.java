/*
 * Fallback support whose table is empty, so both inherited lookups end in a ServiceException for
 * any input.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的Rss支持，不支持任何属性
 *
 */
public class DefaultRssSuppertor extends AbstractRssSupport {

    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        return new HashMap<>(1);
    }
}
