/*
 * Parses text into an Integer through a double, so "3.9" becomes 3 by truncation; blank input or a
 * null parse result gives null, and the two-argument form falls back to the second string.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.expression;

import com.utraffic.cbb.sdk.number.NumberUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Json分析表达式
 *
 */
public final class AnlyStringExp {
    private AnlyStringExp() {
    }

    public static Integer strToInteger(String str) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        Double doubleValue = NumberUtils.parseDouble(str, null);
        return (doubleValue == null) ? null : doubleValue.intValue();
    }

    public static Integer strToInteger(String str1, String str2) {
        Integer result = strToInteger(str1);
        return (result == null) ? strToInteger(str2) : result;
    }
}
