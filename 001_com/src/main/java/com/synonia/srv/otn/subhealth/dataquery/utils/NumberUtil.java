/*
 * Converts Doubles and strings to Integer, Long and Double, returning null for null, blank or
 * unparsable input. Unparsable text is logged first. Strings in scientific notation are parsed
 * with BigDecimal, and other strings with Double.parseDouble. Integer results drop the fraction,
 * truncating toward zero.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 数字转换工具类
 *
 */
public final class NumberUtil {

    private static final String SCIENTIFIC_CHAR_LOWERCASE = "e";

    private static final Logger LOG = OssLogFactory.getLogger(NumberUtil.class);

    private NumberUtil() {
    }

    /**
     * Java's narrowing rules apply: 3.9 gives 3, -3.9 gives -3, and values beyond int range
     * saturate at Integer.MIN_VALUE or MAX_VALUE.
     */
    public static Integer toInteger(Double value) {
        if (value == null) {
            return null;
        }
        return value.intValue();
    }

    /**
     * For example, "1.5e2" takes the BigDecimal path and gives 150, "12.7" gives 12, and "abc" is
     * logged and gives null.
     */
    public static Integer toInteger(String str) {
        Integer value = null;
        if (StringUtils.isBlank(str)) {
            return value;
        }
        if (isScientificNumber(str)) {
            BigDecimal bigDecimal = new BigDecimal(str);
            // BigDecimal.intValue keeps only the low-order 32 bits when the value is out of range,
            // unlike the saturating cast in the other branch.
            value = bigDecimal.intValue();
        } else {
            try {
                // Parsing as a double before the cast accepts decimals: "7.9" gives 7, and
                // "99999999999" saturates to Integer.MAX_VALUE.
                value = (int) Double.parseDouble(str);
            } catch (NumberFormatException e) {
                LOG.error("NumberFormatException , str is {}", str);
            }
        }

        return value;
    }

    public static Long toLong(Double value) {
        if (value == null) {
            return null;
        }
        return value.longValue();
    }

    /**
     * Follows the same paths as toInteger(String), but narrows to long.
     */
    public static Long toLong(String str) {
        Long value = null;
        if (StringUtils.isBlank(str)) {
            return value;
        }
        if (isScientificNumber(str)) {
            BigDecimal bigDecimal = new BigDecimal(str);
            value = bigDecimal.longValue();
        } else {
            try {
                value = (long) Double.parseDouble(str);
            } catch (NumberFormatException e) {
                LOG.error("NumberFormatException , value is {}", str);
            }
        }
        return value;
    }

    /**
     * Scientific strings go through BigDecimal and are then converted to double; all other strings
     * are parsed directly.
     */
    public static Double toDouble(String str) {
        Double value = null;
        if (StringUtils.isBlank(str)) {
            return value;
        }
        if (isScientificNumber(str)) {
            BigDecimal bigDecimal = new BigDecimal(str);
            value = bigDecimal.doubleValue();
        } else {
            try {
                value = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                LOG.error("NumberFormatException , value is {}", str);
            }
        }
        return value;
    }

    /**
     * 判断是否为科学计数法表示数值
     *
     * @param str 字符串
     * @return true - 是科学计数法表示数值， false - 其它
     */
    private static boolean isScientificNumber(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        String lowerCase = StringUtils.lowerCase(str);
        if (lowerCase.contains(SCIENTIFIC_CHAR_LOWERCASE)) {
            // The string is split at the first 'e', and both sides must be numbers. For example,
            // "2.5E-3" gives base "2.5" and index "-3", so the result is true. "e5" has an empty
            // base, so the result is false.
            String base = lowerCase.substring(0, lowerCase.indexOf(SCIENTIFIC_CHAR_LOWERCASE));
            String index = lowerCase.substring(lowerCase.indexOf(SCIENTIFIC_CHAR_LOWERCASE) + 1);
            return NumberUtils.isCreatable(base) && NumberUtils.isCreatable(index);
        } else {
            return false;
        }
    }
}
