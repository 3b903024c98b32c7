/*
 * Small map helpers: a null-or-empty check, and an index that keys the rows of a list of maps by
 * one field.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.util;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class AnlyMapUtils {
    private AnlyMapUtils() {

    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 指定某个唯一索引字段，过滤数据中包含该字段为空的数据，并将数据按该字段建立索引
     *
     * @param dataList 数据列表
     * @param uniqueIndexName 唯一索引字段名称
     * @param <K> 字段类型
     * @param <V> 字段对应的值类型
     * @return 唯一索引映射集合
     */
    public static <K, V> Map<V, Map<K, V>> uniqueIndexAndFilterNull(List<Map<K, V>> dataList, String uniqueIndexName) {
        List<Map<K, V>> notNullMaps = dataList.stream().filter(it -> it.get(uniqueIndexName) != null)
                .collect(Collectors.toList());

        // Rows with a null key are dropped first because Guava's uniqueIndex rejects null keys; it
        // also throws on duplicate keys. The result is copied into a mutable HashMap.
        return Maps.newHashMap(Maps.uniqueIndex(notNullMaps, map -> map.get(uniqueIndexName)));
    }
}
