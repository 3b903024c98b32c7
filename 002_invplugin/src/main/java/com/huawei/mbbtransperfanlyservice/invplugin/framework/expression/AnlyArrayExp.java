/*
 * Static lookups over rows held as maps from field name to value, plus an in-place trim for string
 * arrays. Most lookups scan rows in list order and return the target field of the first row whose
 * filter field matches. They return null when the inputs are null or nothing matches. The
 * overloads differ only in how they match: exact equality, substring containment, Long equality,
 * or presence of a key. The getStrFromRelList overload that takes a list of names delegates to the
 * single-name one, trying each name in turn.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.expression;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Json分析表达式
 *
 */
public final class AnlyArrayExp {
    private AnlyArrayExp() {
    }

    /**
     * Trims each element in place, so the caller's array holds the result; null elements stay
     * null.
     */
    public static void trim(String[] array) {
        if (array == null) {
            return;
        }

        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                continue;
            }
            array[i] = array[i].trim();
        }
    }

    public static Object getStrFromRel(String filterName, String dataFilter, String target,
                                       List<Map<String, Object>> dataList) {
        if (filterName == null || dataList == null) {
            return null;
        }
        for (Map<String, Object> map : dataList) {
            // String.equals is used, so a row whose filter value is not a String never matches,
            // and the loop stops at the first match even when its target value is null.
            Object object = map.getOrDefault(dataFilter, null);
            if (filterName.equals(object)) {
                return map.getOrDefault(target, null);
            }
        }
        return null;
    }

    public static Object getStrFromRel(String filterName, String dataFilter, String target,
                                       Map<String, Object> dataMap) {
        if (filterName == null || dataMap == null) {
            return null;
        }
        Object object = dataMap.getOrDefault(dataFilter, null);
        if (filterName.equals(object)) {
            return dataMap.getOrDefault(target, null);
        }
        return null;
    }

    public static Object getStrFromRelList(String filterName, String filter, String target,
                                           List<Map<String, Object>> dataList) {
        if (StringUtils.isEmpty(filterName) || dataList == null) {
            return null;
        }
        for (Map<String, Object> data : dataList) {
            // Matches when the row's filter value, as text, occurs inside filterName; for example
            // filterName "NE1,NE2" matches a row whose value is "NE2". A missing value becomes the
            // text "null".
            if (filterName.contains(String.valueOf(data.get(filter)))) {
                return data.get(target);
            }
        }
        return null;
    }

    public static Object getStrFromRelList(List<String> filterNames, String filter, String target,
                                           List<Map<String, Object>> dataList) {
        if (CollectionUtils.isEmpty(filterNames) || dataList == null) {
            return null;
        }
        for (String filterName : filterNames) {
            // A null result, whether from no match or from a matched row with a null target, moves
            // on to the next name.
            Object result = getStrFromRelList(filterName, filter, target, dataList);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public static Object getStrFromRelList(Long srcValue, String srcProperty, String target,
        List<Map<String, Object>> dataList) {
        if (srcValue == null || dataList == null) {
            return null;
        }
        for (Map<String, Object> data : dataList) {
            // Long.equals requires a Long in the row, so an Integer holding the same number does
            // not match.
            if (srcValue.equals(data.get(srcProperty))) {
                return data.get(target);
            }
        }
        return null;
    }

    public static String getStrFromList(List<Map<String, Object>> dataList, String fieldKey) {
        if (CollectionUtils.isEmpty(dataList) || StringUtils.isEmpty(fieldKey)) {
            return StringUtils.EMPTY;
        }

        for (Map<String, Object> data : dataList) {
            // Stops at the first row that has the key even if its value is null, which then yields
            // an empty string rather than searching further rows.
            if (data.containsKey(fieldKey)) {
                return Objects.toString(data.get(fieldKey), StringUtils.EMPTY);
            }
        }

        return StringUtils.EMPTY;
    }
}
