/*
 * Static helpers that read the analysis inventory and relation services in pages and merge the
 * pages into one result. queryByResIds and queryByFiled split an id set into pages of 20 and
 * filter each page on commonuuid or on a caller-given field. Each page goes through queryByPage,
 * which turns a ServiceException or a null response into an empty map. queryRelProperty builds on
 * queryByResIds to attach a target's commonuuid, uuid and showName to each source key.
 * queryRelByIds pages at most one of its three id lists. The class holds no mutable state.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelService;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.sdk.listutil.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class PerfInvQuery {
    private PerfInvQuery() {

    }

    /**
     * Page size for the inventory queries. With 45 ids the pages hold 20, 20 and 5 ids, so there
     * are three service calls.
     */
    private static final int FDN_PAGESIZE = 20;
    /**
     * Thresholds at which queryRelByIds starts paging: 100 ids for the source list, and 1000 ids
     * for each of the other two lists.
     */
    private static final int NUMBER_100 = 100;
    private static final int NUMBER_1000 = 1000;
    /**
     * Paging modes for queryRelByIds. Mode 0 means a single unpaged call. Modes 1, 2 and 3 page
     * the source, target and third id list respectively.
     */
    private static final int PAGE_TYPE_0 = 0;
    private static final int PAGE_TYPE_1 = 1;
    private static final int PAGE_TYPE_2 = 2;
    private static final int PAGE_TYPE_3 = 3;
    private static final Logger LOGGER = OssLogFactory.getLogger(PerfInvQuery.class);

    public static Map<String, Map<String, Object>> queryByResIds(String resType,
        Set<String> listUuid, List<String> propertyList) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        // The arguments must be non-null, because isEmpty is called on them directly. If any of
        // them is empty, the method returns an empty map without querying.
        if (listUuid.isEmpty() || resType.isEmpty() || propertyList.isEmpty()) {
            LOGGER.warn("query inventory failed!");
            return result;
        }
        // Each element of the set is copied into exactly one page. A set has no fixed order, so
        // which ids share a page can vary between calls.
        List<List<String>> pageList =
            ListUtil.getInstance().splitList(new ArrayList<>(listUuid), FDN_PAGESIZE);
        for (List<String> page : pageList) {
            Map<String, Object> filterMap = new HashMap<>();
            filterMap.put("commonuuid", page);
            Map<String, Map<String, Object>> perfDatas =
                queryByPage(resType, filterMap, propertyList);
            // The result keeps the keys that the service returns. If a key appears in more than
            // one page, the later page overwrites the earlier one.
            result.putAll(perfDatas);
        }
        LOGGER.warn("query Anly resType = {}, queryByIds num = {}", resType, result.size());
        return result;
    }

    public static Map<String, Map<String, Object>> queryByLongIds(String resType,
        Set<String> listUuid, List<String> propertyList) {
        // Filters on res_ins_id, so the result is keyed by each row's res_ins_id value and not by
        // the service's own key.
        return queryByFiled(resType, listUuid, propertyList, "res_ins_id");
    }

    /**
     * @param resType    资源类型
     * @param listUuid   uuid列表
     * @param propertyList 对象属性列表
     * @param field 通过什么字段关联的
     * @return 返回值
     */
    public static Map<String, Map<String, Object>> queryByFiled(String resType,
        Set<String> listUuid, List<String> propertyList, String field){
        // listUuid.size() runs before the empty check, so listUuid must be non-null here.
        Map<String, Map<String, Object>> result = new HashMap<>(listUuid.size());
        if (listUuid.isEmpty() || StringUtils.isEmpty(field)
            || StringUtils.isEmpty(resType) || propertyList.isEmpty()) {
            LOGGER.warn("query inventory failed!");
            return result;
        }
        List<List<String>> splitList =
            ListUtil.getInstance().splitList(new ArrayList<>(listUuid), FDN_PAGESIZE);
        for (List<String> subList : splitList) {
            Map<String, Object> filterMap = new HashMap<>();
            filterMap.put(field, subList);
            Map<String, Map<String, Object>> perfDatas =
                queryByPage(resType, filterMap, propertyList);
            // Re-keys each row by the string form of its field value. Rows without that field are
            // dropped, and two rows with the same value leave only the later one.
            perfDatas.values().stream().filter(data -> data.get(field) != null)
                .forEach(data -> result.put(data.get(field).toString(), data));
            LOGGER.warn("perfDatas  data = {}", JsonUtil.toJson(perfDatas));
        }
        LOGGER.warn("query Anly resType = {}, listUuid size = {} ,  data = {}", resType,
            listUuid.size(), JsonUtil.toJson(result));
        return result;
    }

    private static Map<String, Map<String, Object>> queryByPage(String resType,
        Map<String, Object> filterMap, List<String> propertyList) {
        PerfInvDatas perfInvDatas = null;
        // If the service throws, the exception is logged and perfInvDatas stays null. The null
        // check below then returns an empty map, so callers see a failure exactly as they would
        // see no data.
        try {
            perfInvDatas =
                PerfInvService.queryInventory(resType, filterMap, propertyList, null, null);
        } catch (ServiceException e) {
            LOGGER.warn("query inventory failed ! ");
        }
        if (perfInvDatas == null) {
            return new HashMap<>(1);
        }
        return perfInvDatas.getDatas();
    }

    /**
     * 查询关联的目的对象的属性
     *
     * @param resIdMap 源 resKey -> 目的 resid 映射
     * @param dstResType 查询的目的对象类型
     * @return 源 resKey -> {commonuuid, uuid, showName} 映射
     */
    public static Map<String, Map<String, String>> queryRelProperty(Map<String, Object> resIdMap,
        String dstResType) {
        if (MapUtils.isEmpty(resIdMap)) {
            return new HashMap<>(1);
        }
        // The target ids are collected into a set, so several sources that point to the same
        // target cause only one lookup. Values must be non-null, because toString is called on
        // each one.
        Set<String> resIds = new HashSet<>(resIdMap.size());
        resIdMap.values().forEach(obj -> resIds.add(obj.toString()));
        List<String> properties = Arrays.asList("commonuuid", "uuid", "showName");
        Map<String, Map<String, Object>> invResult =
            PerfInvQuery.queryByResIds(dstResType, resIds, properties);
        if (MapUtils.isEmpty(invResult)) {
            return new HashMap<>(1);
        }
        Map<String, Map<String, String>> relProperty = new HashMap<>(invResult.size());
        // Sources whose target id is not a key of invResult are left out. For example, with {A→x,
        // B→y} and only x found, the result holds just A.
        for (Map.Entry<String, Object> entry : resIdMap.entrySet()) {
            String srcResId = entry.getKey();
            String dstResId = entry.getValue().toString();
            if (!invResult.containsKey(dstResId)) {
                continue;
            }
            Map<String, String> map = new HashMap<>(properties.size());
            for (String property : properties) {
                // A property the row lacks becomes an empty string. Each source gets its own map,
                // even when sources share a target.
                map.put(property, invResult.get(dstResId).getOrDefault(property, "").toString());
            }
            relProperty.put(srcResId, map);
        }
        return relProperty;
    }

    /**
     * 找到list中特定属性关联对应的map.
     *
     * @param orilist 源list
     * @param keyField key对应的属性名
     * @param valueField value对应的属性名
     * @return keyField 值 -> valueField 值 组成的map
     */
    public static Map<String, Object> getKeyPropertyFromRss(List<Map<String, Object>> orilist,
        String keyField, String valueField) {
        if (CollectionUtils.isEmpty(orilist) || StringUtils.isEmpty(keyField)
            || StringUtils.isEmpty(valueField)) {
            return Collections.emptyMap();
        }

        Map<String, Object> keyValueMap = new HashMap<>(orilist.size());
        for (Map<String, Object> map : orilist) {
            // The result is all or nothing. If any row lacks either field, the whole result is an
            // empty map, even when earlier rows matched. Rows with the same key value keep the
            // later row's value.
            if (map.containsKey(keyField) && map.containsKey(valueField)) {
                keyValueMap.put(map.get(keyField).toString(), map.get(valueField));
            } else {
                return Collections.emptyMap();
            }
        }
        return keyValueMap;
    }

    /**
     * 资源关系查询
     *
     * @param resType 资源类型
     * @param srcIDList 源资源id列表
     * @param dstIDList 目的资源id列表
     * @param dstResType 目的资源类型
     * @param dsrcIDList 资源id列表
     * @return PerfInvRelDatas
     */
    public static PerfInvRelDatas queryRelByIds(String resType, List<String> srcIDList,
        List<String> dstIDList, String dstResType, List<String> dsrcIDList) {
        PerfInvRelDatas result = new PerfInvRelDatas();
        // Only resType is checked. The id lists may be null, and CollectionUtils.size treats null
        // as 0, so a null list never triggers paging.
        if (StringUtils.isEmpty(resType)) {
            return result;
        }
        int pageType = 0;
        List<List<String>> pageList = new ArrayList<>();

        // Paging is chosen by priority: first the source list, then the target list, then the
        // third list. Only the chosen list is split, and the other lists go whole into every call.
        // For example, 250 source ids give pages of 100, 100 and 50, which means three calls.
        if (CollectionUtils.size(srcIDList) >= NUMBER_100) {
            pageType = PAGE_TYPE_1;
            pageList = ListUtil.getInstance().splitList(srcIDList, NUMBER_100);
        } else if (CollectionUtils.size(dstIDList) >= NUMBER_1000) {
            pageType = PAGE_TYPE_2;
            pageList = ListUtil.getInstance().splitList(dstIDList, NUMBER_1000);
        } else if (CollectionUtils.size(dsrcIDList) >= NUMBER_1000) {
            pageType = PAGE_TYPE_3;
            pageList = ListUtil.getInstance().splitList(dsrcIDList, NUMBER_1000);
        } else {
            LOGGER.warn("set page done !");
        }

        Map<String, Map<String, Object>> map = new HashMap<>();
        // The counter is an AtomicInteger because the lambda below cannot reassign a local int.
        AtomicInteger count = new AtomicInteger();
        try {
            if (pageType == PAGE_TYPE_0) {
                result = PerfInvRelService.queryInvRel(resType, srcIDList, dstIDList, dstResType,
                    dsrcIDList);
            } else {
                for (List<String> page : pageList) {
                    PerfInvRelDatas results;
                    switch (pageType) {
                        case PAGE_TYPE_1:
                            results = PerfInvRelService.queryInvRel(resType, page, dstIDList,
                                dstResType, dsrcIDList);
                            break;
                        case PAGE_TYPE_2:
                            results = PerfInvRelService.queryInvRel(resType, srcIDList, page,
                                dstResType, dsrcIDList);
                            break;
                        case PAGE_TYPE_3:
                            results = PerfInvRelService.queryInvRel(resType, srcIDList, dstIDList,
                                dstResType, page);
                            break;
                        default:
                            continue;
                    }
                    // Rows from every page are renumbered "0", "1", "2" and so on, in the order
                    // they are read. This keeps equal keys from different pages from overwriting
                    // each other, but the service's original keys are lost.
                    results.getDatas().keySet().forEach(key -> {
                        map.put(String.valueOf(count.get()), results.getDatas().get(key));
                        count.getAndIncrement();
                    });
                }
                // The merged rows are added to the empty result created at the start of the
                // method.
                result.getDatas().putAll(map);
            }
        } catch (ServiceException e) {
            LOGGER.warn("query inventory failed!");
        }
        return result;
    }

}
