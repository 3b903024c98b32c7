/*
 * Translates an integer configuration level into an availability percentage string.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

public enum LinkAvaliabilityConfig {
    ZERO_CONF("0", "99.99"),
    ONE_CONF("1", "99.9"),
    TWO_CONF("2", "99"),
    THREE_CONF("3", "95");

    private final String rssValue;
    private final String anlyValue;

    LinkAvaliabilityConfig(String rssValue, String anlyValue) {
        this.rssValue = rssValue;
        this.anlyValue = anlyValue;
    }

    public static String convert(Integer rssValue) {
        for (LinkAvaliabilityConfig type : LinkAvaliabilityConfig.values()) {
            // Compares as strings, so 1 gives "99.9". A null level becomes "null" and, like any
            // level outside 0 to 3, yields an empty string.
            if (type.rssValue.equals(String.valueOf(rssValue))) {
                return type.anlyValue;
            }
        }

        return "";
    }
}
