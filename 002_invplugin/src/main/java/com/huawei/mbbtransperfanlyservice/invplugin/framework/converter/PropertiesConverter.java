/*
 * Static, stateless helpers that turn raw inventory property maps into display values: a merged
 * domain type list, an LTP name, a full name with device names, and the smallest interface speed.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.converter;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.sdk.number.NumberUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class PropertiesConverter {
    private static final Logger LOGGER = OssLogFactory.getLogger(PropertiesConverter.class);

    private PropertiesConverter() {
        // utility class, no instance
    }

    /**
     * Unions the comma-separated types under key filter across all rows, without duplicates; for
     * example, "otn,rtn" and "rtn" give otn and rtn in set order. Rows without the key are
     * skipped, and an empty list gives "".
     */
    public static String processDomainTypes(String filter, List<Map<String, Object>> dataList) {
        Set<String> result = new HashSet<>();
        for (Map<String, Object> data : dataList) {
            if (data.getOrDefault(filter, null) != null) {
                result.addAll(DomainTypeConverter.splitDomainTypes(data.getOrDefault(filter, null).toString()));
            }
        }
        return DomainTypeConverter.toDomainTypesString(result);
    }

    /**
     * A blank device name yields only the interface name; otherwise the result is device and
     * interface joined by "/".
     */
    public static String processLtpName(Object devName, Object interfaceName) {
        if (StringUtils.isBlank(Objects.toString(devName, null))) {
            return Objects.toString(interfaceName, null);
        }
        return String.join("/", Objects.toString(devName, null), Objects.toString(interfaceName, null));
    }

    /**
     * Appends showName, then "(description)", then the device names in brackets; for example, "S",
     * "D", "A", "Z" gives "S(D)(A,Z)", and a blank zDevName gives "S(D)(A)".
     */
    public static String setFullName(String showName, String description, String aDevName, String zDevName) {
        LOGGER.warn("showName=[{}],description=[{}],devName=[{}]", showName, description, JsonUtil.toJson(aDevName));
        StringBuilder result = new StringBuilder();
        if (StringUtils.isNotBlank(showName)) {
            result.append(showName);
        }
        if (StringUtils.isNotBlank(description)) {
            result.append('(').append(description).append(')');
        }
        if (StringUtils.isNotBlank(aDevName)) {
            result.append('(').append(aDevName);
        }
        if (StringUtils.isBlank(zDevName)) {
            result.append(')');
        } else {
            result.append(',').append(zDevName).append(')');
        }
        return result.toString();
    }

    /**
     * Takes the smallest value under filterName that parses to a number and truncates it to long;
     * for example, "100" and "40.7" give 40. Null rows and values that parse to null are skipped,
     * and a null list or no parsed value returns 0.
     */
    public static long minIfSpeed(List<Map<String, Object>> ltpList, String filterName) {
        if (ltpList == null) {
            LOGGER.error("Converter minIfSpeed fail, get interface list is null!");
            return 0L;
        }
        Double value = null;
        for (Map<String, Object> ltpMap : ltpList) {
            String objValue = ltpMap == null ? null : Objects.toString(ltpMap.get(filterName), null);
            Double newValue = NumberUtils.parseDouble(objValue, null);
            if (newValue == null) {
                continue;
            }
            if (value == null) {
                value = newValue;
            } else {
                value = Math.min(value, newValue);
            }
        }
        return value == null ? 0 : value.longValue();
    }
}
