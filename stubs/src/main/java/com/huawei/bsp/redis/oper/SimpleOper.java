// Stand-in for the platform's cache client: a handle on one namespace of the cache (no member is called).
package com.huawei.bsp.redis.oper;

public class SimpleOper<T> {
    public SimpleOper(String namespace, String cacheName) {
    }
}
