/*
 * Keeps the OTN trail rows whose native id contains at least one of the given fdn symbols,
 * compared case-insensitively.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.util;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public final class FilterOtnTrailUtils {

    /**
     * 使用构造方法隐藏显式生成方法
     */
    private FilterOtnTrailUtils() {
    }

    /**
     * 通过fdn，过滤OTN隧道
     *
     * @param list 隧道列表
     * @param fdnSymbols fdn字符列表
     * @return 过滤后的隧道列表
     */
    public static List<Map<String, Object>> filterByFdn(List<Map<String, Object>> list, List<String> fdnSymbols) {
        return list.stream().filter(map -> isMatch(map, fdnSymbols)).collect(Collectors.toList());
    }

    private static boolean isMatch(Map<String, Object> map, List<String> fdnSymbols) {
        // A missing native id becomes "", which only an empty symbol matches; "ab-och-1" matches
        // the symbol "OCH" once both are uppercased. An empty symbol list keeps no rows.
        String fdn = Objects.toString(map.get(OTNTrail.NATIVE_ID.getRssField()), "").toUpperCase(Locale.ROOT);
        for (String fdnSymbol : fdnSymbols) {
            if (fdn.contains(fdnSymbol.toUpperCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
