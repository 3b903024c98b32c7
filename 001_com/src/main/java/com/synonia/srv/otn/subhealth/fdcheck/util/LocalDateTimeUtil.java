/*
 * Reports whether two millisecond timestamps lie more than one hour apart, in either order, using
 * their absolute difference.
 */
package com.synonia.srv.otn.subhealth.fdcheck.util;

public final class LocalDateTimeUtil {

    public static final long ONE_HOUR = 3600000;

    private LocalDateTimeUtil() {
    }

    public static boolean isOverTimeOneHour(long timestampBefore, long timestampAfter) {
        long difference = Math.abs(timestampAfter - timestampBefore);
        return difference > ONE_HOUR;
    }
}
