/*
 * Escapes underscores with a backslash so that they match literally in SQL like patterns.
 */
package com.synonia.srv.otn.subhealth.common.utils;

import org.apache.commons.lang3.StringUtils;

public final class EscapeUtil {
    private EscapeUtil() {

    }

    public static final String UNDERLINE = "_";

    /**
     * As replaceAll replacement text this reduces to a backslash and an underscore, so "a_b"
     * becomes "a\_b".
     */
    public static final String ESCAPED_UNDERLINE = "\\\\_";

    public static String escapeUnderline(String originStr) {
        if (!StringUtils.isEmpty(originStr) && originStr.contains(UNDERLINE)) {
            return originStr.replaceAll(UNDERLINE, ESCAPED_UNDERLINE);
        }

        return originStr;
    }
}
