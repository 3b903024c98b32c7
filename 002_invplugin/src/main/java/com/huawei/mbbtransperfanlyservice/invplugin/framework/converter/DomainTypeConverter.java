/*
 * Maps NE product names to comma-joined domain type strings, using a snapshot of the
 * EquNeAndDomainMgr domain map taken once when the singleton is built. A lookup tries the exact
 * product name first. If that finds nothing, it falls back to a second map keyed by the text
 * before the first '-', which merges the domain types of every product name sharing that prefix.
 * The static helpers split and join comma lists, and PropertiesConverter also uses them.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.converter;

import com.alibaba.fastjson.JSONObject;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.anly.inv.cbb.EquNeAndDomainMgr;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class DomainTypeConverter {
    private static final Logger LOGGER = OssLogFactory.getLogger(DomainTypeConverter.class);
    /**
     * Built during class initialization, so the domain map is read once and is then held as copied
     * maps.
     */
    private static final DomainTypeConverter INSTANCE = new DomainTypeConverter();
    /**
     * Exact product name to its domain types; entries with a null name or a null set are dropped.
     */
    private final Map<String/*neProductName*/, Set<String>> productName2DomainTypes;
    /**
     * Prefix before the first '-' mapped to the union of the domain types of all names that have
     * that prefix.
     */
    private final Map<String/*neProductName*/, Set<String>> likeProductName2DomainTypes;

    private DomainTypeConverter() {
        Map<String, Set<String>> domainMap = EquNeAndDomainMgr.getInstance().getDomainMap();
        LOGGER.warn("original domainMap={}", JsonUtil.toJson(domainMap));
        // Must be assigned first, because toLikeProductName2DomainTypes reads this field to build
        // the prefix map.
        productName2DomainTypes = copyDomainMap(domainMap);
        likeProductName2DomainTypes = toLikeProductName2DomainTypes();
    }

    /**
     * Splits on commas, drops empty pieces, then trims the rest; for example, "otn,,rtn " gives
     * [otn, rtn]. The input must not be null.
     */
    @VisibleForTesting
    public static Collection<String> splitDomainTypes(String domainTypeString) {
        String[] domainTypes = domainTypeString.split(",");
        return Lists.newArrayList(domainTypes)
            .stream()
            .filter(it -> !it.isEmpty())
            .map(String::trim)
            .collect(Collectors.toList());
    }

    /**
     * Null gives null and an empty set gives ""; the order follows the set's iteration order.
     */
    public static String toDomainTypesString(Set<String> domainTypes) {
        if (domainTypes == null) {
            return null;
        }
        StringJoiner joiner = new StringJoiner(",");
        for (String domainType : domainTypes) {
            joiner.add(domainType);
        }
        return joiner.toString();
    }

    public static DomainTypeConverter getInstance() {
        return INSTANCE;
    }

    /**
     * On an exact miss, looks up the prefix instead; for example, "X-2" returns the types merged
     * under "X". A name without '-' is looked up under the empty key. Returns null when neither
     * lookup finds an entry.
     */
    public String getDomainTypes(String neProductName) {
        if (neProductName == null) {
            LOGGER.warn("neProductName null.");
            return null;
        }
        Set<String> domainTypes = productName2DomainTypes.get(neProductName);
        if (domainTypes == null) {
            LOGGER.warn("can't find exact domainType. neProductName={}", neProductName);
            domainTypes = likeProductName2DomainTypes.get(getGeneralProductType(neProductName).orElse(""));
        }
        LOGGER.warn("neProductName = {},return domainType={}", neProductName, domainTypes);
        return toDomainTypesString(domainTypes);
    }

    /**
     * Unions the exact matches of all names; only if that union is empty does it try the prefix of
     * the first name the set yields, and no other name is tried by prefix.
     */
    public String getDomainTypes(Set<String> neProductNameSet) {
        if (CollectionUtils.isEmpty(neProductNameSet)) {
            LOGGER.warn("neProductName null.");
            return null;
        }
        Set<String> domainTypes = new HashSet<>();
        for (String neProductName : neProductNameSet) {
            Set<String> tmpDomainTypes = productName2DomainTypes.get(neProductName);
            if (CollectionUtils.isNotEmpty(tmpDomainTypes)) {
                domainTypes.addAll(tmpDomainTypes);
            }
        }
        if (CollectionUtils.isEmpty(domainTypes)) {
            LOGGER.warn("can't find exact domainType. neProductNameSet={}", JSONObject.toJSONString(neProductNameSet));
            domainTypes = likeProductName2DomainTypes.get(getGeneralProductType(Lists.newArrayList(neProductNameSet).get(0)).orElse(""));
        }
        LOGGER.warn("neProductNameSet = {},return domainType={}", JSONObject.toJSONString(neProductNameSet), JSONObject.toJSONString(domainTypes));
        return toDomainTypesString(domainTypes);
    }

    /**
     * Copies each set into a new HashSet, so the cached maps share no sets with the source; an
     * empty or null source gives an immutable empty map.
     */
    private Map<String, Set<String>> copyDomainMap(Map<String, Set<String>> domainMap) {
        if (MapUtils.isEmpty(domainMap)) {
            return Collections.emptyMap();
        }
        Map<String, Set<String>> results = Maps.newHashMapWithExpectedSize(domainMap.size());
        for (Map.Entry<String, Set<String>> domainMapEntry : domainMap.entrySet()) {
            String productName = domainMapEntry.getKey();
            Set<String> domainTypes = domainMapEntry.getValue();
            if ((productName == null) || (domainTypes == null)) {
                continue;
            }
            results.put(productName, Sets.newHashSet(domainTypes));
        }
        return results;
    }

    /**
     * For example, "X-1"→{otn} and "X-2"→{rtn} give "X"→{otn, rtn}; names without '-' are left
     * out.
     */
    private Map<String, Set<String>> toLikeProductName2DomainTypes() {
        if (MapUtils.isEmpty(productName2DomainTypes)) {
            return Collections.emptyMap();
        }
        HashMap<String, Set<String>> results = Maps.newHashMapWithExpectedSize(productName2DomainTypes.size());
        for (Map.Entry<String, Set<String>> productName2DomainTypeEntry : productName2DomainTypes.entrySet()) {
            String productType = productName2DomainTypeEntry.getKey();
            Optional<String> likeProductType = getGeneralProductType(productType);
            if (!likeProductType.isPresent()) {
                continue;
            }
            Set<String> oldDomainTypes = results.computeIfAbsent(likeProductType.orElse(""), it -> Sets.newHashSet());
            oldDomainTypes.addAll(productName2DomainTypeEntry.getValue());
        }
        return results;
    }

    /**
     * "A-B-C" gives "A"; a null or empty input, or one with no '-', gives empty.
     */
    private Optional<String> getGeneralProductType(String produceType) {
        if (StringUtils.isEmpty(produceType)) {
            return Optional.empty();
        }
        int detailProductTypeIndex = produceType.indexOf('-');
        if (detailProductTypeIndex < 0) {
            return Optional.empty();
        }
        return Optional.of(produceType.substring(0, detailProductTypeIndex));
    }

    /**
     * Returns the internal map itself, not a copy.
     */
    Map<String, Set<String>> getProductName2DomainTypes() {
        return productName2DomainTypes;
    }

    Map<String, Set<String>> getLikeProductName2DomainTypes() {
        return likeProductName2DomainTypes;
    }
}
