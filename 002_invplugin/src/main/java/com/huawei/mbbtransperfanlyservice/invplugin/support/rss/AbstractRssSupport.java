/*
 * Base for the per-resource-type property tables. Subclasses supply a map from property name to
 * type name, and the two lookups here check requests against it. fetchMap returns the types of the
 * requested names; fetchProperties lists every name in the table.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * Rss属性支持的基类
 *
 */
public abstract class AbstractRssSupport implements IRssSupport {

    @Override
    public Map<String, String> fetchMap(List<String> properties) throws ServiceException {
        if (!CollectionUtils.isEmpty(properties)) {
            Map<String, String> propertyToType = new HashMap<>(properties.size());
            Map<String, String> allDetails = fetchSupportedPropertiesMap();
            for (String property : properties) {
                // An unknown name aborts the whole call, so a partial map is never returned. For
                // example, ["nativeId", "foo"] fails on "foo" even though "nativeId" resolved.
                if (allDetails.get(property) == null) {
                    throw new ServiceException("Does not find type for " + property);
                }
                propertyToType.put(property, allDetails.get(property));
            }
            return propertyToType;
        }
        // A null or empty list throws a ServiceException with no message instead of returning an
        // empty map.
        throw new ServiceException();
    }

    @Override
    public List<String> fetchProperties() throws ServiceException {
        if (MapUtils.isEmpty(fetchSupportedPropertiesMap())) {
            throw new ServiceException("no supported property.");
        }
        // The table is built a second time here, and a new list is returned on each call.
        return new ArrayList<>(fetchSupportedPropertiesMap().keySet());
    }

    public abstract Map<String, String> fetchSupportedPropertiesMap();
}
