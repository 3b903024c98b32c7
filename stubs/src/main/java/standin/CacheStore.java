// Stand-in for the platform's cache server (Redis): values by namespaced key, in memory, with expiry.
package standin;

import com.utraffic.cbb.common.util.JsonUtil;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class CacheStore {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private static final Map<String, Long> EXPIRY = new ConcurrentHashMap<>();

    private CacheStore() {
    }

    /**
     * The live value of a key, created when absent and {@code create} is given; an expired key is gone.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <V> V get(String key, Supplier<V> create) {
        Long expiry = EXPIRY.get(key);
        if (expiry != null && expiry <= System.currentTimeMillis()) {
            remove(key);
        }
        return create == null ? (V) VALUES.get(key) : (V) VALUES.computeIfAbsent(key, k -> create.get());
    }

    public static synchronized void expire(String key, int seconds) {
        if (VALUES.containsKey(key)) {
            EXPIRY.put(key, System.currentTimeMillis() + seconds * 1000L);
        }
    }

    public static synchronized void remove(String key) {
        VALUES.remove(key);
        EXPIRY.remove(key);
    }

    /**
     * A value as it is kept: text unchanged, anything else as JSON.
     */
    public static String encode(Object value) {
        return value == null || value instanceof String ? (String) value : JsonUtil.toJson(value);
    }

    /**
     * A kept value read as the class: text unchanged, anything else parsed from JSON.
     */
    public static <T> T decode(String value, Class<T> cls) {
        if (value == null || cls == String.class) {
            return cls.cast(value);
        }
        try {
            return JsonUtil.getMapper().readValue(value, cls);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
