/*
 * Static emptiness checks for a list of maps and for any number of values; the private constructor
 * keeps the class from being instantiated.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public final class CollectionUtil {
    private CollectionUtil() {

    }

    /**
     * 该list里的元素是否全部为空map
     */
    public static boolean isEmptyListMap(List<Map<String, Object>> list) {
        // Returns false at the first map that holds an entry. A null map counts as empty, and an
        // empty list gives true.
        for (Map<String, Object> line : list) {
            if (MapUtils.isNotEmpty(line)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 有任意元素为空返回true
     */
    public static boolean isAnyEmpty(Object... val) {
        for (Object o : val) {
            // Only null or an empty toString counts: isAnyEmpty("a", " ") is false while
            // isAnyEmpty("a", "") is true, and no arguments gives false.
            if (o == null || o.toString().equals("")) {
                return true;
            }
        }
        return false;
    }
}
