/*
 * Formats a duration as a readable string by climbing the unit chain parsed once from
 * UNIT_TEMPLATE: us, ms, s, m, h, D, W with rates 1000, 1000, 60, 60, 24, 7. Each step divides by
 * the rate and rounds to two decimals, and it stops at W or once the value no longer exceeds the
 * rate.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.utils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 时长单位的转换
 */
public final class DurationUnitConvertUtil {
    private static final String UNIT_TEMPLATE = "{'D':{'nextRate':7,'nextUnit':'W'},'W':{'nextRate':1},'h':{'nextRate':24,'nextUnit':'D'},'m':{'nextRate':60,'nextUnit':'h'},'ms':{'nextRate':1000,'nextUnit':'s'},'s':{'nextRate':60,'nextUnit':'m'},'us':{'nextRate':1000,'nextUnit':'ms'}}";
    private static final int SCALE = 2;

    private static final JSONObject JSON = JSONObject.parseObject(UNIT_TEMPLATE);

    private DurationUnitConvertUtil() {
    }

    /**
     * 时长单位的转换
     *
     * @param duration 原始时间
     * @param unit     原始时间的单位
     * @return 转换后的结果
     */
    public static String convert(long duration, String unit) {
        // Unknown units come back unconverted, e.g. convert(5, "min") gives "5min".
        if (!JSON.containsKey(unit)) {
            return duration + unit;
        }

        String nextUnit = unit;
        double nextUnitValue = duration;

        while (JSON.containsKey(nextUnit)) {
            JSONObject obj = JSON.getJSONObject(nextUnit);
            if (!obj.containsKey("nextUnit") || !obj.containsKey("nextRate")) {
                break;
            }

            int nextRate = NumberUtils.toInt(obj.getString("nextRate"));
            // Because of <=, a value equal to the rate stays in the smaller unit: 3,600,000 ms
            // becomes 3600.0 s, then 60.0 m, and ends as "60.0m" rather than "1.0h".
            if (nextUnitValue <= nextRate) {
                break;
            }

            // A rate that fails to parse becomes 0, and dividing by it would give Infinity, which
            // BigDecimal rejects.
            if (nextRate != 0) {
                BigDecimal b = new BigDecimal(nextUnitValue / nextRate);
                nextUnitValue = b.setScale(SCALE, RoundingMode.HALF_UP).doubleValue();
            }

            // 到下一个单位
            nextUnit = obj.getString("nextUnit");
        }

        // The value is a double, so 45 s prints as "45.0s" and 100 s as "1.67m".
        return nextUnitValue + nextUnit;
    }
}
