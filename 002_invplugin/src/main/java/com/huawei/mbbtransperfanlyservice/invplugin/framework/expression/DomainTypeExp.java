/*
 * Derives a domain type string for network element product names by handing them to the
 * DomainTypeConverter singleton. Callers can pass a name directly, pick one from rows by a filter,
 * or merge product names from two row lists into one set. isInDomainTypeValues then tests the
 * converter's result against the wanted types.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.expression;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.converter.DomainTypeConverter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 领域类型表达式
 *
 */
public final class DomainTypeExp {
    private DomainTypeExp() {
    }

    public static String getDomainType(String neProductName) {
        return DomainTypeConverter.getInstance().getDomainTypes(neProductName);
    }

    public static String getDomainType(String filterName, String filter, String target,
                                       List<Map<String, Object>> dataList) {
        if (StringUtils.isEmpty(filterName) || dataList == null) {
            return null;
        }
        String neProductName = "";
        // The loop does not stop, so the last row whose filter value occurs in filterName wins.
        // With no match, an empty name reaches the converter; a matching row without the target
        // field passes the text "null".
        for (Map<String, Object> data : dataList) {
            if (filterName.contains(String.valueOf(data.get(filter)))) {
                neProductName = String.valueOf(data.get(target));
            }
        }
        return DomainTypeConverter.getInstance().getDomainTypes(neProductName);
    }

    public static String getDomainType(List<Map<String, Object>> aNeList, String aProductNameKey,
        List<Map<String, Object>> zNeList, String zProductNameKey) {
        // The set removes duplicates across both lists, so a product name present on both sides is
        // passed once.
        Set<String> productNameSet = getProductNameSet(aNeList, aProductNameKey);
        productNameSet.addAll(getProductNameSet(zNeList, zProductNameKey));
        return DomainTypeConverter.getInstance().getDomainTypes(productNameSet);
    }

    public static boolean isInDomainTypeValues(List<String> domainTypeValues, String neProductName) {
        if (CollectionUtils.isEmpty(domainTypeValues)) {
            return false;
        }

        String domainTypeStr = getDomainType(neProductName);
        if (StringUtils.isEmpty(domainTypeStr)) {
            return false;
        }

        for (String targetType : domainTypeValues) {
            // A substring test, so a wanted type matches wherever it occurs inside the converter's
            // string.
            if (domainTypeStr.contains(targetType)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> getProductNameSet(List<Map<String, Object>> neList, String productNameKey) {
        // neList must not be null: CollectionUtils.size tolerates null but the loop below does
        // not. Blank names are dropped.
        Set<String> result = new HashSet<>(CollectionUtils.size(neList));
        for (Map<String, Object> neMap : neList) {
            String productName = Objects.toString(neMap.get(productNameKey), StringUtils.EMPTY);
            if (StringUtils.isNotBlank(productName)) {
                result.add(productName);
            }
        }
        return result;
    }
}
