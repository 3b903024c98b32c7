// Stand-in for the mbb building blocks' copy helper: a JSON round trip, so classes line up by field name.
package com.utraffic.mbbcbb.common.utils;

import java.util.ArrayList;
import java.util.List;

public final class CopyUtil {
    private CopyUtil() {
    }

    public static <T> T deepCopy(Object src, Class<T> clazz) {
        return src == null ? null : JsonUtil.getMapper().convertValue(src, clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T src) {
        return src == null ? null : (T) deepCopy(src, src.getClass());
    }

    public static <T> List<T> deepCopyList(List<?> src, Class<T> clazz) {
        if (src == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        src.forEach(item -> result.add(deepCopy(item, clazz)));
        return result;
    }
}
