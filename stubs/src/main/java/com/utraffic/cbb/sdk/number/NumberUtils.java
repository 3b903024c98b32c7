// Stand-in for the platform's number helper.
package com.utraffic.cbb.sdk.number;

public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * True for a non-empty text of digits with at most one decimal point.
     */
    public static boolean isDigit(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    /**
     * The number, or 0 when the text is not one.
     */
    public static double parseDouble(String text) {
        return parseDouble(text, 0D);
    }

    public static Double parseDouble(String text, Double defaultValue) {
        try {
            return text == null ? defaultValue : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
