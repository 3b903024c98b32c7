// Stand-in for the common building blocks' JSON parser: Jackson, unknown properties ignored.
package com.utraffic.cbb.sdk.json;

import com.utraffic.cbb.common.util.JsonUtil;

public final class JSONParser {
    private JSONParser() {
    }

    public static JSONParser create() {
        return new JSONParser();
    }

    public Object readValue(String json, Class<?> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T parseObjectClass(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }
}
