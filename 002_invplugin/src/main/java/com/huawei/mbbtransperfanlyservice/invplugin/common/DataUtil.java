/*
 * Reads single string values out of map-shaped records, builds keys of the form prefix.type.column
 * for the ANLY., RSS. and AI. namespaces, and converts objects into a map or a list of maps
 * through a JSON round trip. All members are static.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.MapTypeReference;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 和数据相关的工具类
 */
public final class DataUtil {
    private static final String RSS_INDEX = "RSS.";
    private static final String ANLY_INDEX = "ANLY.";
    private static final String AI_INDEX = "AI.";

    private DataUtil() {
    }

    /**
     * 从map中获取对应key的value
     * @param map 输入map
     * @param key key
     * @return value
     */
    public static String getDataFromMap(Map<String, List<String>> map, String key) {
        // An empty map or a missing key gives null without reading the list.
        if (!map.isEmpty() && map.containsKey(key)) {
            List<String> list = map.get(key);
            // A value comes back only when the list holds at least one entry, and it is then the
            // first; an empty list gives null.
            if (!list.isEmpty()) {
                // With null as the default, a null first element stays null instead of becoming
                // the text "null".
                return Objects.toString(list.get(0), null);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 从map中获取对应key的value
     * @param map 输入map
     * @param key key
     * @return value
     */
    public static String getDataFromMapObject(Map<String, Object> map, String key) {
        if (!map.isEmpty() && map.containsKey(key)) {
            Object obj = map.get(key);
            // A key mapped to null also gives null, so the caller cannot tell it from an absent
            // key.
            return Objects.toString(obj, null);
        } else {
            return null;
        }
    }

    /**
     * The list must be non-empty with no null element, since get(0) and the unboxed comparison
     * would throw. On ties the first smallest value is kept; for example {3.0, 1.5, 2.0} gives
     * 1.5.
     */
    public static Double getMinValueFromList(List<Double> list) {
        Double minValue = list.get(0);
        for (Double curValue : list) {
            if (curValue < minValue) {
                minValue = curValue;
            }
        }
        return minValue;
    }

    /**
     * 获取idmap的key
     */
    public static String getAnlyId(String resType, String column) {
        // Example: getAnlyId("IFPort", "showName") gives "ANLY.IFPort.showName", the same text as
        // Constants.ANLY_IFPORT_SHOWNAME.
        return ANLY_INDEX + resType + "." + column;
    }

    /**
     * 获取idmap的key
     */
    public static String getRSSId(String resType, String column) {
        return RSS_INDEX + resType + "." + column;
    }

    /**
     * 获取idmap的key
     */
    public static String getAIId(String resType, String column) {
        return AI_INDEX + resType + "." + column;
    }

    /**
     * 获取anly map的key
     */
    public static String getAnlyPrefix(String resType) {
        // Adds no trailing dot; for example getAnlyPrefix("NE") gives "ANLY.NE", equal to
        // Constants.ANLY_NE.
        return ANLY_INDEX + resType;
    }

    /**
     * 获取rss map的key
     */
    public static String getRSSPrefix(String resType) {
        return RSS_INDEX + resType;
    }

    /**
     * 获取ai map的key
     */
    public static String getAIPrefix(String resType) {
        return AI_INDEX + resType;
    }

    public static List<Map<String, Object>> transObj2List(Object obj) {
        // Serialises obj to JSON and parses it back, so nested objects come out as nested maps and
        // lists.
        return JsonUtil.fromJson(JsonUtil.toJson(obj), new ListMapTypeReference());
    }

    public static Map<String, Object> transObj2Map(Object obj) {
        return JsonUtil.fromJson(JsonUtil.toJson(obj), new MapTypeReference());
    }
}
