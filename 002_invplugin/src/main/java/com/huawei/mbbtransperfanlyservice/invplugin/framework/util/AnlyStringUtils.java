package com.huawei.mbbtransperfanlyservice.invplugin.framework.util;

import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

public final class AnlyStringUtils {
    private AnlyStringUtils() {

    }

    /**
     * 校验字符串是否为空
     *
     * @param string 字符串
     * @return 校验结果
     */
    public static boolean isEmpty(String string) {
        // Whitespace-only strings count as non-empty here; use isBlank to treat them as empty.
        return string == null || string.isEmpty();
    }

    /**
     * 返回对象的字符串形式。当对象为null时返回null值，当对象非null时调用对象toString方法。
     * <p>
     * 与{@link String#valueOf(Object)}区分：当对象为null时，jdk会返回"null"字符串，而本方法返回null。
     *
     * @param value 输入值
     * @return 字符串输出值
     */
    public static String valueOf(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * 组合字符串，返回值被"."号分割。其中，当第一个字符串为空时，则直接返回第二个字符串。前者允许为空，后者不允许为空。
     * 例如，当前两个字符串为"MO" "name"时，返回值为"MO.name"；当前两个字符串为"" "res_type"时，返回值为"res_type"。
     *
     * @param firstStr 第一个字符串
     * @param secondStr 第二个字符串，需求确保非空
     * @return 合并后的字符串
     */
    public static String joinString(String firstStr, String secondStr) {
        // secondStr is not checked: with a non-empty first and a null second, StringJoiner appends
        // "null", e.g. "MO.null".
        if (isEmpty(firstStr)) {
            return secondStr;
        }
        return new StringJoiner(".").add(firstStr).add(secondStr).toString();
    }

    /**
     * 字符判断是否为空字符
     *
     * @param cs 待判断的字符串
     * @return 判断结果
     */
    public static boolean isBlank(CharSequence cs) {
        return StringUtils.isBlank(cs);
    }
}
