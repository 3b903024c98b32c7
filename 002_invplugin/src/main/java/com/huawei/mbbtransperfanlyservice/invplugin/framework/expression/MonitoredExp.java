/*
 * Reduces monitoring flags to 1 or 0, returning 1 as soon as any value reads as a positive
 * integer. The three-argument or checks the flag list first and only then scans one field of each
 * row.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.expression;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.util.CollectionUtils;

/**
 * 被监控表达式
 *
 */
public final class MonitoredExp {
    private static final Logger LOGGER = OssLogFactory.getLogger(MonitoredExp.class);

    private MonitoredExp() {
    }

    public static int or(List<Object> ismonitoredValues) {
        return getIsMonitoredFromList(ismonitoredValues);
    }

    public static int or(String filter, List<Map<String, Object>> dataList, List<Object> ismonitoredValues) {
        if (getIsMonitoredFromList(ismonitoredValues) > 0) {
            return 1;
        }

        if (CollectionUtils.isEmpty(dataList)) {
            return 0;
        }

        for (Map<String, Object> map : dataList) {
            String filterValue = String.valueOf(map.get(filter));
            LOGGER.info("filterValue is {}.", filterValue);
            // A missing or null field becomes the text "null" and is skipped; other non-numeric
            // text becomes 0 through toInt and so counts as not monitored.
            if ("null".equals(filterValue)) {
                continue;
            }
            if (NumberUtils.toInt(filterValue, 0) > 0) {
                return 1;
            }
        }

        return 0;
    }

    public static int getIsMonitoredFromList(List<Object> monitorList) {
        if (CollectionUtils.isEmpty(monitorList)) {
            return 0;
        }
        for (Object monitorObject : monitorList) {
            String monitorString = Objects.toString(monitorObject, null);
            // isNumeric accepts only digits, so "-1", decimals and null elements are skipped
            // before parsing.
            if (StringUtils.isEmpty(monitorString) || !StringUtils.isNumeric(monitorString.trim())) {
                continue;
            }
            try {
                // Parsing can still fail for digit strings beyond int range, such as
                // "99999999999"; the catch logs and moves on.
                int ismonitoredValue = Integer.parseInt(monitorString);
                if (ismonitoredValue <= 0) {
                    continue;
                }
                return 1;
            } catch (NumberFormatException e) {
                // 转换异常的话需要继续
                LOGGER.warn("convert ismonitored ex:{}", monitorString);
            }

        }
        return 0;
    }
}
