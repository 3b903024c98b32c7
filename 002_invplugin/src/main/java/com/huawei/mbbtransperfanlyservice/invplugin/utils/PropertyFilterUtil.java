/*
 * Selects records from a list of maps whose value under a given key matches one value or one of a
 * set of values. The single-value form wraps its matches as added data in a ResChgResult. The set
 * form returns a plain list. Neither form changes the maps it reads.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 数据过滤工具类
 * 按指定属性的属性值进行过滤
 */
public final class PropertyFilterUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(PropertyFilterUtil.class);

    private PropertyFilterUtil() {
        // 私有构造函数
    }

    /**
     * 按指定属性名的属性值进行过滤，如果属性值相同，则认为数据符合条件
     *
     * @param propertyName  指定属性名
     * @param propertyValue 指定属性值
     * @param datas         待过滤数据
     * @return 过滤结果，符合条件的数据作为新增数据
     */
    public static ResChgResult propertyFilter(String propertyName, String propertyValue, List<Map<String, Object>> datas) {
        ResChgResult result = new ResChgResult();

        // An empty name, value or data list yields a new ResChgResult with nothing set, not null.
        if (StringUtils.isEmpty(propertyName) || StringUtils.isEmpty(propertyValue) || CollectionUtils.isEmpty(datas)) {
            return result;
        }

        // Values are compared through toString, so an Integer 5 matches "5". A missing key gives
        // null, which never equals the non-empty propertyValue.
        List<Map<String, Object>> filteredDatas = datas.stream()
                .filter(record -> propertyValue.equals(Objects.toString(record.get(propertyName), null)))
                .collect(Collectors.toList());

        LOGGER.warn("[INFO] finish to filter data by propertyName: {}, filtered data size: {}.", propertyName, filteredDatas.size());

        result.setAddDatas(filteredDatas);
        return result;
    }

    /**
     * 按指定属性名的属性值进行过滤，如果属性值是集合中的元素，则认为数据符合条件
     *
     * @param propertyName   指定属性名
     * @param propertyValues 指定属性值集合
     * @param datas          待过滤数据
     * @return 过滤后的数据，参数为空时返回原数据
     */
    public static List<Map<String, Object>> propertyFilter(String propertyName, List<String> propertyValues, List<Map<String, Object>> datas) {
        // With any argument empty, the caller's own list is returned rather than a copy, so later
        // changes to the result also affect the input.
        if (StringUtils.isEmpty(propertyName) || CollectionUtils.isEmpty(propertyValues) || CollectionUtils.isEmpty(datas)) {
            return datas;
        }
        // A missing or null value becomes "", so a record without the key is kept only when
        // propertyValues contains the empty string.
        return datas.stream().
                filter(record -> propertyValues.contains(Objects.toString(record.get(propertyName), "")))
                .collect(Collectors.toList());
    }


}
