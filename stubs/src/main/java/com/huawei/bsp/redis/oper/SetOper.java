// Stand-in for the platform's cache client: sets of values by key, kept in standin.CacheStore.
package com.huawei.bsp.redis.oper;

import standin.CacheStore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SetOper<T> {
    private final String prefix;

    public SetOper(String namespace, String cacheName) {
        this.prefix = "set:" + cacheName + ":" + namespace + ":";
    }

    public Set<T> get(String key, Class<T> cls) {
        Set<String> members = CacheStore.get(prefix + key, null);
        Set<T> values = new HashSet<>();
        if (members != null) {
            members.forEach(member -> values.add(CacheStore.decode(member, cls)));
        }
        return values;
    }

    public void addAll(String key, Set<T> values) {
        Set<String> members = CacheStore.get(prefix + key, () -> Collections.synchronizedSet(new HashSet<>()));
        values.forEach(value -> members.add(CacheStore.encode(value)));
    }

    public void clear(String key) {
        CacheStore.remove(prefix + key);
    }

    public void expire(String key, int seconds) {
        CacheStore.expire(prefix + key, seconds);
    }
}
