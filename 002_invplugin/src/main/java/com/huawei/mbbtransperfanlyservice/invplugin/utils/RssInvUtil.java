/*
 * Static helpers that read string values out of inventory records held as String-to-Object maps,
 * and that add a type suffix to an FDN or strip its EM= prefix. The three lookup methods give an
 * empty string rather than null when a key, list entry or value is missing, and most misses are
 * logged.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class RssInvUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(RssInvUtil.class);
    private RssInvUtil() {
    }

    /**
     * Example: "L1" with CONNECTION gives "L1_conn". Any type other than CONNECTION or SEGMENT
     * returns the value unchanged and logs a warning. Both arguments must be non-null, because the
     * StringBuilder constructor and the enum switch throw NullPointerException on null.
     */
    public static String appendStringSuffix(final String fieldValue, final LeasedLineResType resType) {
        StringBuilder sb = new StringBuilder(fieldValue);
        switch (resType) {
            case CONNECTION:
                return sb.append("_conn").toString();
            case SEGMENT:
                return sb.append("_seg").toString();
            default:
                LOGGER.warn("[Common]:use default , value {}, resType {}", sb.toString(),resType);
                return sb.toString();
        }
    }
    /**
     * Null gives an empty string, and a non-String value comes back as its toString() with no
     * suffix. Only String values are suffixed, after resType is converted to a LeasedLineResType.
     */
    public static String appendFieldSuffix(final Object fieldValue, final String resType) {
        if (fieldValue == null) {
            return "";
        }
        if (!(fieldValue instanceof String)) {
            LOGGER.warn("[Error]:value is not String type. {}, {}", fieldValue.toString(), resType);
            return fieldValue.toString();
        }
        return appendStringSuffix(fieldValue.toString(),LeasedLineResType.convert(resType));
    }

    /**
     * 从Map中获取对应属性的值
     *
     * @param data     map数据
     * @param property 要获取的属性的key
     * @return value的字符串
     */
    public static String getPropertyValue(Map<String, Object> data, String property) {
        if (!MapUtils.isEmpty(data) && data.containsKey(property)) {
            if(LOGGER.isInfoEnabled()) {
                LOGGER.info("[Info]get value from map, property {}，value {}.", property,data.get(property));
            }
            // A key that is present but mapped to null still gives an empty string here and skips
            // the warning below.
            return data.get(property) == null ? "" : data.get(property).toString();
        }
        LOGGER.warn("[Warn] error data {}, property {}.", JsonUtil.toJson(data), property);
        return "";
    }

    /**
     * Returns the dstKey value of the first Map element in the listKey list whose srcKey equals
     * srcValue, and skips elements that are not Maps. data and srcValue must be non-null.
     */
    public static String getStrValueFromListByFilter(Map<String, Object> data, String dstKey, String listKey,
                                                     String srcKey,String srcValue) {
        if (data.get(listKey) == null) {
            LOGGER.warn("[Common]: get {} from data, data = {}.", listKey, JsonUtil.toJson(data));
            return "";
        }
        Object listResult = data.get(listKey);
        if (listResult instanceof List) {
            for (Object obj : (List) listResult) {
                if (obj instanceof Map && srcValue.equals(((Map)obj).get(srcKey))) {
                    return Objects.toString(((Map)obj).get(dstKey),"");
                }
            }
            LOGGER.error("[Error]: can not get {} from data, srcValue {}, data= {}.", dstKey, srcValue, JsonUtil.toJson(data.get(listKey)));
            return "";
        } else {
            LOGGER.warn("[Common]: {} is not list, data= {}.", dstKey, JsonUtil.toJson(data));
            return "";
        }

    }

    public static String getSingleStrValue(Map<String, Object> data, String dstKey) {
        return Objects.toString(data.get(dstKey), "");
    }

    /**
     * Example: "EM=1,NE=2,PORT=3" becomes "NE=2,PORT=3". Null, empty or non-EM input and a lone
     * "EM=1" are returned as given.
     */
    public static String removeEmheader(final String fdn) {
        if(StringUtils.isEmpty(fdn) || !fdn.startsWith("EM=")){
            return fdn;
        }
        String[] fdnItems = fdn.split(",");
        if(fdnItems.length <= 1) {
            return fdn;
        }
        return StringUtils.join(Arrays.asList(fdnItems).subList(1, fdnItems.length), ",");
    }
}
