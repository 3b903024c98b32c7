/*
 * Removes, in place, every row of a list of maps whose chosen type attribute does not mention rtn,
 * and logs the row count before and after the removal.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn.filter;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 过滤工具类
 *
 */
public final class DomainTypeFilter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DomainTypeFilter.class);

    private DomainTypeFilter() {
    }

    /**
     * 通过属性字段过滤源表数据
     *
     * @param srcData 源表数据
     * @param field   属性字段名
     * @return 过滤后数据
     */
    public static List<Map<String, Object>> filterData(List<Map<String, Object>> srcData, String... field) {
        LOGGER.info("Before filter by domainType size is {}", CollectionUtils.size(srcData));
        // removeIf changes the caller's list itself, and that same list is returned rather than a
        // copy.
        srcData.removeIf(line -> {
            Object v = null;
            // Fields are checked in the given order, and only the first one holding a non-null
            // value decides. The row stays only if its text contains "rtn" or "RTN", so mixed case
            // such as "Rtn" does not match. For example, with fields (a, b), a = null and b =
            // "RTN_NE", the row is kept.
            for (String f : field) {
                v = line.get(f);
                if (v != null) {
                    return !(v.toString().contains("rtn") || v.toString().contains("RTN"));
                }
            }
            // Rows where every listed field is absent or null are removed, as are all rows when no
            // field names are passed.
            return true;
        });
        LOGGER.info("After filter by domainType size is {}", CollectionUtils.size(srcData));
        return srcData;
    }
}
