// Stand-in for the platform's string escaping: undoes JSON/Java backslash escapes.
package com.huawei.baize.base.string;

public final class StringEscapeUtils {
    private StringEscapeUtils() {
    }

    public static String unescape(String str) {
        return org.apache.commons.lang3.StringEscapeUtils.unescapeJava(str);
    }
}
