/*
 * Static helpers over a cache whose five operators are all built with one namespace and one cache
 * name. set and get keep a value in a map stored under the key, using the key itself as the field
 * name. Non-string values go through JSON on write and are parsed back on read. The h methods
 * address any field of a map, and the hDefault pair uses one shared map named DEFAULT. The set,
 * map, list and simple operators are exposed for callers that need them directly.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.huawei.bsp.redis.oper.ListOper;
import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.bsp.redis.oper.SetOper;
import com.huawei.bsp.redis.oper.SimpleOper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class CacheUtil {

    private static final String NAME_SPACE = "OTNSubhealthy";

    private static final String REDIS_CACHE_NAME = "mbbtransperfanlyservicerdb";

    private static final String DEFAULT_KEY = "DEFAULT";

    private static final MapOper<String> MAP_OPER = new MapOper<>(NAME_SPACE, REDIS_CACHE_NAME);

    private static final SetOper<org.apache.poi.ss.formula.functions.T> SET_OPER = new SetOper<>(NAME_SPACE,
            REDIS_CACHE_NAME);

    private static final MapOper<org.apache.poi.ss.formula.functions.T> MAP_OPER_T = new MapOper<>(NAME_SPACE,
            REDIS_CACHE_NAME);

    private static final ListOper<org.apache.poi.ss.formula.functions.T> LIST_OPER = new ListOper<>(NAME_SPACE,
            REDIS_CACHE_NAME);

    private static final SimpleOper<org.apache.poi.ss.formula.functions.T> SIMPLE_OPER = new SimpleOper<>(NAME_SPACE,
            REDIS_CACHE_NAME);

    private CacheUtil() {

    }

    /**
     * 把数据放入缓存
     */
    public static void set(String key, Object object, Integer expire) {
        // Strings are stored unchanged, so get(key, String.class) returns them exactly as written;
        // any other object, numbers included, is written as JSON.
        if (object instanceof String) {
            MAP_OPER.put(key, key, (String) object);
        } else {
            MAP_OPER.put(key, key, JsonUtil.toJson(object));
        }
        // The expiry is set on the whole key rather than the single field; a null or non-positive
        // expire skips the call entirely.
        if (expire != null && expire > 0) {
            MAP_OPER.expire(key, expire);
        }
    }

    /**
     * 获取缓存 默认长度1
     */
    public static <T> T get(String key, Class<T> cls) {
        List<String> result = MAP_OPER.get(key, String.class, key);
        if (CollectionUtils.isNotEmpty(result)) {
            String json = result.get(0);
            // Strings come back raw, so a stored empty string returns empty rather than null;
            // other classes are parsed only when the text is non-empty, else null.
            if (cls == String.class) {
                return cls.cast(json);
            }
            if (StringUtils.isNotEmpty(json)) {
                return JsonUtil.fromJson(json, cls);
            }
        }
        return null;
    }

    /**
     * 往 Map 添加值
     */
    public static void hSet(String key, String valueKey, String value) {
        MAP_OPER.put(key, valueKey, value);
    }

    /**
     * 获取 Map 中 Key 的值
     */
    public static String hGet(String key, String valueKey) {
        List<String> values = MAP_OPER.get(key, String.class, valueKey);
        // Only the first element of the list returned for the one field is used; a missing field
        // or an empty list yields null.
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        return null;
    }

    /**
     * 删除 Map 中 Key 的值
     */
    public static void hDel(String key, String... valueKey) {
        MAP_OPER.remove(key, valueKey);
    }

    /**
     * 获取 Map 中 Key 的值，指定返回类对象
     */
    public static <T> T hgetClass(String key, String filedKey, Class<T> cls) {
        String value = hGet(key, filedKey);
        if (StringUtils.isNotEmpty(value)) {
            // A parse failure is swallowed and returned as null, the same as a missing field,
            // unlike hGetAll(key, cls), which wraps the failure in ServiceException.
            try {
                return (T) JsonUtil.fromJson(value, cls);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取 Map 中全部值
     */
    public static Map<String, String> hGetAll(String key) {
        return MAP_OPER.getAll(key, String.class);
    }

    /**
     * 获取 Map 中全部值
     */
    public static <T> Map<String, T> hGetAll(String key, Class<T> cls) throws ServiceException {

        Map<String, String> jsonStrs = hGetAll(key);
        // An absent or empty map gives null, not an empty map, so callers must check for null.
        if (jsonStrs == null || jsonStrs.isEmpty()) {
            return null;
        }

        Map<String, T> neMap = new HashMap<>(jsonStrs.size());
        for (Map.Entry<String, String> stringStringEntry : jsonStrs.entrySet()) {
            try {
                neMap.put(stringStringEntry.getKey(), JsonUtil.fromJson(stringStringEntry.getValue(), cls));
            } catch (IllegalArgumentException e) {
                // One unparsable entry fails the whole call, and no partial map is returned.
                throw new ServiceException(e);
            }
        }
        return neMap;
    }

    /**
     * 存入 DEFAULT 的 Map 值
     */
    public static void hDefaultSet(String key, String value) {
        // All default entries share the single map keyed DEFAULT, so field names from different
        // callers collide.
        hSet(DEFAULT_KEY, key, value);
    }

    /**
     * 从 DEFAULT 的 Map 中获取
     */
    public static String hDefaultGet(String key) {
        return hGet(DEFAULT_KEY, key);
    }

    /**
     * 设置过期时间
     */
    public static void setExpire(String key, Integer expire) {
        // Unlike set, the expire value is passed on with no null or positive check.
        MAP_OPER.expire(key, expire);
    }

    /**
     * 获取 Set 操作对象
     */
    public static SetOper<org.apache.poi.ss.formula.functions.T> getSetOper() {
        return SET_OPER;
    }

    /**
     * 获取 Map 操作对象
     */
    public static MapOper<org.apache.poi.ss.formula.functions.T> getMapOper() {
        return MAP_OPER_T;
    }

    /**
     * 获取 List 操作对象
     */
    public static ListOper<org.apache.poi.ss.formula.functions.T> getListOper() {
        return LIST_OPER;
    }

    /**
     * 获取 简单 操作对象
     */
    public static <T> SimpleOper<T> getSimpleOper() {
        return (SimpleOper<T>) SIMPLE_OPER;
    }
}
