// Stand-in for the export framework's number check.
package com.utraffic.mbbcbb.export.utils;

import java.math.BigDecimal;

public final class NumbericUtil {
    private NumbericUtil() {
    }

    public static boolean isDouble(String value) {
        if (value == null) {
            return false;
        }
        try {
            new BigDecimal(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
