// Stand-in for the platform's cache client: hashes of fields by key, kept in standin.CacheStore.
package com.huawei.bsp.redis.oper;

import standin.CacheStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapOper<T> {
    private final String prefix;

    public MapOper(String namespace, String cacheName) {
        this.prefix = "map:" + cacheName + ":" + namespace + ":";
    }

    public void put(String key, String field, T value) {
        CacheStore.<Map<String, String>>get(prefix + key, ConcurrentHashMap::new).put(field, CacheStore.encode(value));
    }

    /**
     * The values of the fields, in their order; a missing field gives null.
     */
    public List<T> get(String key, Class<T> cls, String... fields) {
        Map<String, String> hash = CacheStore.get(prefix + key, null);
        List<T> values = new ArrayList<>(fields.length);
        for (String field : fields) {
            values.add(hash == null ? null : CacheStore.decode(hash.get(field), cls));
        }
        return values;
    }

    public Map<String, T> getAll(String key, Class<T> cls) {
        Map<String, String> hash = CacheStore.get(prefix + key, null);
        if (hash == null) {
            return Collections.emptyMap();
        }
        Map<String, T> values = new HashMap<>(hash.size());
        hash.forEach((field, value) -> values.put(field, CacheStore.decode(value, cls)));
        return values;
    }

    public void remove(String key, String... fields) {
        Map<String, String> hash = CacheStore.get(prefix + key, null);
        if (hash != null) {
            for (String field : fields) {
                hash.remove(field);
            }
        }
    }

    public void expire(String key, int seconds) {
        CacheStore.expire(prefix + key, seconds);
    }
}
