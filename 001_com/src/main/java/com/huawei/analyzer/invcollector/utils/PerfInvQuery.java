/*
 * Queries analysis inventory in pages so that no single request carries every ID. queryByIds
 * splits a UUID set into pages of 20 and merges the PerfInvService results. queryRelByIds pages on
 * the first ID list that reaches 100 entries and renumbers the merged relation rows.
 * queryRelByResIds pages in fifties through the fluent PerfInvQueryService, with getQueryResponse
 * making each HTTP call via RestUtils.post. Service failures are logged rather than thrown, so
 * callers may receive partial or empty results.
 */
package com.huawei.analyzer.invcollector.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelService;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryReqBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryService;
import com.utraffic.cbb.sdk.listutil.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

public final class PerfInvQuery {
    /**
     * Page size used by queryRelByResIds.
     */
    private static final int PAGESIZE = 50;
    /**
     * Page size used by queryByIds.
     */
    private static final int FDN_PAGESIZE = 20;
    /**
     * Used by queryRelByIds both as the list length that triggers paging and as its page size.
     */
    private static final int NUMBER_100 = 100;
    private static final int NUMBER_1000 = 1000;
    /**
     * Values of pageType in queryRelByIds: 0 means one unpaged call, 1 pages srcIDList, 2 pages
     * dstIDList, 3 pages dsrcIDList.
     */
    private static final int PAGE_TYPE_0 = 0;
    private static final int PAGE_TYPE_1 = 1;
    private static final int PAGE_TYPE_2 = 2;
    private static final int PAGE_TYPE_3 = 3;
    private static final OssLog LOGGER = OssLogFactory.getLogger(PerfInvQuery.class);

    private PerfInvQuery() {
    }

    /**
     * 根据类型和ID批量查询性能
     *
     * @param resType 类型
     * @param listUuid 实例ID列表
     * @param filterProperties 筛选字段
     * @param propertyList 返回字段列表
     * @return 性能查询结果
     */
    public static Map<String, Map<String, Object>> queryByIds(String resType, Set<String> listUuid,
        String filterProperties, List<String> propertyList) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        // Any empty argument returns an empty map. Arguments are dereferenced directly, so a null
        // argument throws NullPointerException instead.
        if (listUuid.isEmpty() || resType.isEmpty() || filterProperties.isEmpty() || propertyList.isEmpty()) {
            LOGGER.warn("query inventory failed!");
            return result;
        }
        // The set is copied into a list so that it can be split into pages of FDN_PAGESIZE IDs.
        List<List<String>> pageList = ListUtil.getInstance().splitList(new ArrayList<>(listUuid), FDN_PAGESIZE);
        for (List<String> page : pageList) {
            Map<String, Object> filterMap = new HashMap<>();
            // Each request filters on filterProperties, matching any ID in the current page.
            filterMap.put(filterProperties, page);
            List<String> propertyLists = Arrays.asList("dsrcResID", "commonuuid");
            try {
                Map<String, Map<String, Object>> perfDatas = PerfInvService
                    .queryInventory(resType, filterMap, propertyList, null, null).getDatas();
                // For dsrcResID or commonuuid filters, rows are re-keyed by that property's value,
                // so callers can look rows up by the IDs they passed in. Other filters keep the
                // keys returned by the service.
                if (propertyLists.contains(filterProperties)) {
                    perfDatas.values().forEach(data -> result.put(data.get(filterProperties).toString(), data));
                } else {
                    // If two pages return the same key, the later page's row overwrites the
                    // earlier one.
                    result.putAll(perfDatas);
                }
            } catch (ServiceException e) {
                LOGGER.warn("query inventory failed ! ");
            }
        }
        LOGGER.warn("query Anly resType = {}, queryByIds num = {}", resType, result.size());
        return result;
    }

    /**
     * 根据关系类型和对象ID批量查询关系
     *
     * @param resType 资源类型
     * @param srcIDList 关系源端实例ID
     * @param dstIDList 关系目的端实例ID
     * @param dstResType 关系目的端类型
     * @param dsrcIDList 源端实例ID
     * @return 关系查询结果
     */
    public static PerfInvRelDatas queryRelByIds(String resType, List<String> srcIDList, List<String> dstIDList,
        String dstResType, List<String> dsrcIDList) {
        PerfInvRelDatas result = new PerfInvRelDatas();
        if (StringUtils.isEmpty(resType)) {
            LOGGER.warn("resType is empty, query inventory failed !");
            return result;
        }
        // 仅对第一个达到100个ID的列表进行分页查询
        int pageType = PAGE_TYPE_0;
        List<List<String>> pageList = new ArrayList<>();
        if (srcIDList != null && srcIDList.size() >= NUMBER_100) {
            pageType = PAGE_TYPE_1;
            pageList = ListUtil.getInstance().splitList(srcIDList, NUMBER_100);
        } else if (dstIDList != null && dstIDList.size() >= NUMBER_100) {
            pageType = PAGE_TYPE_2;
            pageList = ListUtil.getInstance().splitList(dstIDList, NUMBER_100);
        } else if (dsrcIDList != null && dsrcIDList.size() >= NUMBER_100) {
            pageType = PAGE_TYPE_3;
            pageList = ListUtil.getInstance().splitList(dsrcIDList, NUMBER_100);
        }
        Map<String, Map<String, Object>> map = new HashMap<>();
        AtomicInteger count = new AtomicInteger();
        try {
            // When no list reaches 100 IDs, a single call is made and its result replaces the
            // empty default.
            if (pageType == PAGE_TYPE_0) {
                result = PerfInvRelService.queryInvRel(resType, srcIDList, dstIDList, dstResType, dsrcIDList);
            } else {
                for (List<String> page : pageList) {
                    PerfInvRelDatas results;
                    switch (pageType) {
                        case PAGE_TYPE_1: {
                            results = PerfInvRelService.queryInvRel(resType, page, dstIDList, dstResType, dsrcIDList);
                            break;
                        }
                        case PAGE_TYPE_2: {
                            results = PerfInvRelService.queryInvRel(resType, srcIDList, page, dstResType, dsrcIDList);
                            break;
                        }
                        default: {
                            results = PerfInvRelService.queryInvRel(resType, srcIDList, dstIDList, dstResType, page);
                            break;
                        }
                    }
                    // 各分页结果按顺序重新编号后合并
                    results.getDatas().keySet().stream().forEach(key -> {
                        map.put(String.valueOf(count.get()), results.getDatas().get(key));
                        count.getAndIncrement();
                    });
                }
                // This runs only after every page has succeeded. If any page throws
                // ServiceException, this step is skipped and the empty default result is returned.
                result.getDatas().putAll(map);
            }
        } catch (ServiceException e) {
            LOGGER.warn("query inventory failed!");
        }
        return result;
    }

    /**
     * 根据资源ID分批查询关系
     *
     * @param resType 资源类型
     * @param resIdList 资源ID列表
     * @param property 筛选字段
     * @return 关系查询结果
     */
    public static List<Map<String, Object>> queryRelByResIds(String resType, List<String> resIdList, String property) {
        LOGGER.warn("begin query rel inventory restype:{}, resIdList : {}, property: {}", resType, resIdList, property);
        List<Map<String, Object>> result = new ArrayList<>();
        // Same guard as queryByIds: an empty argument returns an empty list, and a null argument
        // throws.
        if (resIdList.isEmpty() || resType.isEmpty() || property.isEmpty()) {
            LOGGER.warn("query rel inventory failed!");
            return result;
        }
        // Relation columns requested for each page, sent as one comma-separated select string.
        List<String> linkColumns = Arrays.asList("SRCRESID", "DSTRESID", "SRC_UUID", "DST_UUID", "DST_RESTYPE",
            "SERVICETYPE", "RELATION", "DSRCID");
        // Guava partition returns consecutive views of the list, so 120 IDs become pages of 50, 50
        // and 20.
        List<List<String>> pageList = Lists.partition(resIdList, PAGESIZE);
        for (List<String> page : pageList) {
            try {
                PerfInvQueryService service = new PerfInvQueryService();
                // Builds the filter "property in page" for this batch.
                PerfInvFilterBody body = new PerfInvFilterBody("001_filter", property, "in", page);
                PerfInvQueryResponse response = service.from(resType).select(String.join(",", linkColumns))
                    .where(body)
                    .queryLink(PerfInvQuery::getQueryResponse);
                List<Map<String, Object>> relData = response.getRelData();
                result.addAll(relData);
            } catch (ServiceException e) {
                LOGGER.warn("query rel inventory failed ! ");
            }
        }
        LOGGER.warn("query Anly resType = {}, queryByIds num = {}", resType, result.size());
        return result;
    }

    /**
     * 获取分批查询响应
     *
     * @param body 请求体
     * @return 查询结果
     */
    public static PerfInvQueryResponse getQueryResponse(PerfInvQueryReqBody body) {
        // This empty response is returned when the post fails, so queryLink gets an object rather
        // than null.
        PerfInvQueryResponse perfInvQueryResponse = new PerfInvQueryResponse();
        try {
            perfInvQueryResponse = RestUtils.post(body.getUrl(), body.getRequest(), PerfInvQueryResponse.class);
        } catch (ServiceException e) {
            LOGGER.warn("get response from query inv rel error");
        }
        return perfInvQueryResponse;
    }

}
