/*
 * Helpers for inventory data maps: updatePortId copies each row's res_ins_id into its portID entry
 * under an "ANLY.<type>" prefix, and getInvDataFromMap turns one map entry into a list of maps
 * through a JSON round trip.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

public final class PortUtil {

    private PortUtil() {

    }

    /**
     * For type "X", reads "ANLY.X.res_ins_id" and writes the same string to "ANLY.X.portID". A
     * blank type or empty list does nothing, and rows with an empty or missing id are left
     * unchanged.
     */
    public static void updatePortId(String invReType,List<Map<String,Object>> dataList){
        if(StringUtils.isBlank(invReType)||CollectionUtils.isEmpty(dataList)){
            return;
        }
        String key = "ANLY." + invReType + ".res_ins_id";
        String targetKey = "ANLY." + invReType + ".portID";
        dataList.parallelStream().forEach(data->{
            if(MapUtils.isEmpty(data)) return;

            String resInsId = Objects.toString(data.get(key),null);
            if(StringUtils.isEmpty(resInsId)) return;

            data.put(targetKey,resInsId);
        });


    }

    /**
     * 获取list集合对象
     *
     * @param sourceKey
     * @param map
     */
    public static List<Map<String, Object>> getInvDataFromMap(String sourceKey, Map<String, Object> map) {
        // A missing key or null value gives an empty list. Otherwise the value is serialized and
        // parsed back with ListMapTypeReference, so the caller receives newly parsed maps rather
        // than the stored object.
        Object temp = map.get(sourceKey);
        if (temp == null) {
            return Collections.emptyList();
        }
        return JsonUtil.fromJson(JsonUtil.toJson(temp), new ListMapTypeReference());
    }
}
