// Stand-in for the common building blocks' response converter: JSON text to the given class.
package com.utraffic.cbb.common.util;

public final class RestTransferUtil {
    private RestTransferUtil() {
    }

    public static <T> T transferResponse(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }
}
