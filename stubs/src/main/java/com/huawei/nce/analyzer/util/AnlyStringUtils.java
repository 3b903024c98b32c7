// Stand-in for the analyzer's string helper.
package com.huawei.nce.analyzer.util;

public final class AnlyStringUtils {
    private AnlyStringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
