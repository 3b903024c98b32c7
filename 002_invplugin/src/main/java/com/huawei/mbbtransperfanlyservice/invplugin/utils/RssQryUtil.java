/*
 * Fetches inventory resources of one type from an RSS service and reshapes the returned rows.
 * qryRssInv splits the filter values into batches, queries each batch through getResultByPage and
 * joins the rows; qryRssInvV2 and qryRssResInvByFilter then key those rows by the filter
 * property's value. qryRssInvByMarker works differently: it posts a single request built by
 * buildRSSInvRequest and follows the response marker page by page. queryByIds pages its ids in
 * groups of FDN_PAGESIZE through PerfInvService, and the remaining helpers filter relation models
 * and collect distinct property values. The class keeps no state beyond static constants.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.support.rss.RssResourceSupport;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.huawei.nce.anly.inv.cbb.model.RSSInvReqBuilder;
import com.huawei.nce.anly.inv.cbb.model.RSSInvRequest;
import com.huawei.nce.anly.inv.cbb.model.RSSRsponse;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.RestRspUtil;
import com.utraffic.cbb.sdk.listutil.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Project mbb_transperf_anly_service
 * @Package com.huawei.mbbtransperfanlyservice.invplugin.utils
 * @ClassName : RssQryUtil
 */
public final class RssQryUtil {
    private RssQryUtil() {
    }

    /**
     * Template for the query endpoint; rawQryRssInvByPost substitutes the resource type name for
     * {className}.
     */
    private static final String URL_PRE = "/rest/resource/v3/instances/objects/{className}/actions/query";
    private static final Logger LOGGER = OssLogFactory.getLogger(RssQryUtil.class);
    /**
     * Batch size handed to splitList in queryByIds, so each queryInventory call carries at most
     * this many ids.
     */
    private static final int FDN_PAGESIZE = 20;

    /**
     * 查rss
     *
     * @param resType  eg:InvResType.SDWAN_SITE
     * @param filters  eg:properties1 : {"key1:value1","key2:value2"....},properties2 :
     *                 {"key1:value1","key2:value2"},properties3 :
     * @param propertyNames 查询需要返回的属性
     * @param rssPropertyToType 属性与类型的映射
     * @return List<Map<String, Object>>
     */
    private static List<Map<String, Object>> getResultByPage(InvResType resType, Map<String, Object> filters,
        List<String> propertyNames, Map<String, String> rssPropertyToType) {
        // resType must be non-null here because getResType is called for the log.
        LOGGER.warn("getResourceFromRSS start.resType={}, nativeIdPropertyName2Types={}, propertyNames={}",
            resType.getResType(), rssPropertyToType, propertyNames);
        // The library result is returned unchanged, so the caller receives exactly what
        // RSSInvQueryUtil produced for this batch.
        List<Map<String, Object>> tmpResults = RSSInvQueryUtil
            .getResourceFromRSSByPost(resType.getResType(), propertyNames, filters, rssPropertyToType);
        LOGGER.warn("getResourceFromRSS end. resultSize={}",
            CollectionUtils.isEmpty(tmpResults) ? "empty" : tmpResults.size());

        return tmpResults;
    }

    /**
     * 分页查询资源信息
     *
     * @return List<Map < String, Object>>
     * @throws ServiceException
     */
    public static List<Map<String, Object>> qryRssInv(InvResType resType, List<String> filterIds, String filterProperty,
        List<String> qryProperties) throws ServiceException {
        // Copies the ids into a List<Object> so each partition can be stored directly as a filter
        // value; filterIds must be non-null.
        List<Object> fillterObjects = new ArrayList<>(filterIds);
        // Batches of at most 1000 values; for example, 2500 ids give batches of 1000, 1000 and
        // 500. An empty id list yields no batches, so no query is sent and an empty list is
        // returned.
        List<List<Object>> partition = Lists.partition(fillterObjects, 1000);
        List<Map<String, Object>> tmpResults = Lists.newArrayListWithExpectedSize(filterIds.size());
        // The property-to-type map depends only on the type and the properties, so it is built
        // once and reused for every batch.
        Map<String, String> rssPropertyMap = RssResourceSupport.getRssPropertyType(resType, qryProperties);
        for (List<Object> part : partition) {
            // A fresh single-entry filter per batch maps filterProperty to that batch's values.
            Map<String, Object> filters = new HashMap<>(1);
            filters.put(filterProperty, part);
            List<Map<String, Object>> partResults = getResultByPage(resType, filters, qryProperties, rssPropertyMap);
            tmpResults.addAll(partResults);
        }
        return tmpResults;
    }

    /**
     * @Function qryRssInvV2
     * @Description rss to map
     * @param resType   资源类型
     * @param filterIds  关键属性值
     * @param filterProperty 关键属性
     * @param qryProperties  查询需要返回的属性
     * @return key = 关键属性的value，value = match的 资源整个map
     */

    public static Map<String, Map<String, Object>> qryRssInvV2(InvResType resType, List<String> filterIds,
        String filterProperty, List<String> qryProperties) throws ServiceException {
        List<Map<String, Object>> result = qryRssInv(resType, filterIds, filterProperty, qryProperties);
        // An empty result gives a new mutable map rather than a shared empty one.
        if (CollectionUtils.isEmpty(result)) {
            return new HashMap<>(1);
        }
        Map<String, Map<String, Object>> resultMap = new HashMap<>(result.size());
        result.forEach(map -> {
            // Rows without the filter property are keyed by "". When rows share a key, a later row
            // overwrites an earlier one, so duplicates collapse to the last row seen.
            String filerId = Objects.toString(map.get(filterProperty), "");
            resultMap.put(filerId, map); });
        return resultMap;
    }

    /**
     * 翻页查询，返回mapList格式数据
     *
     * @Function qryRssInvByMarker
     */
    public static List<Map<String, Object>> qryRssInvByMarker(InvResType resType, List<String> filterIds,
        String filterProperty, List<String> qryProperties) {
        // filterIds may be null or empty; buildRSSInvRequest then simply leaves the filter out.
        if (resType == null || CollectionUtils.isEmpty(qryProperties)) {
            LOGGER.error("[Error]wrong input params, {}, {}.", resType,
                CollectionUtils.isEmpty(qryProperties));
            return Collections.emptyList();
        }
        List<Map<String, Object>> objList = new LinkedList<>();
        // One request object is reused for every page, and only its marker changes between calls.
        // All ids go out in a single filter, unlike the 1000-value batches in qryRssInv.
        RSSInvRequest rssInvRequest = buildRSSInvRequest(qryProperties, filterIds, filterProperty);
        String nextMarker;
        // Each pass posts the request, takes the next marker, and appends the page. The loop stops
        // on an empty marker or a null response; pages already gathered are still returned.
        do {
            RSSRsponse rssRsponse = rawQryRssInvByPost(resType.getResType(), rssInvRequest);
            if (rssRsponse == null) {
                LOGGER.error("[error]query rss {}, result empty, request is {}.", resType,
                    JsonUtil.toJson(rssInvRequest));
                break;
            }
            nextMarker = getNextMarkerFromRsp(rssRsponse);
            rssInvRequest.setMarker(nextMarker);
            objList.addAll(rssRsponse.getObjList());
        } while (StringUtils.isNotEmpty(nextMarker));
        LOGGER.warn("[Warn]query rss {}, result size is {}.", resType, objList.size());
        return objList;
    }

    /**
     * Returns the marker only when the response is truncated and carries a non-empty marker
     * (truncated with marker "m1" gives "m1"). A response that is not truncated gives "". A
     * truncated response without a marker is logged and also gives "", which ends paging early.
     */
    private static String getNextMarkerFromRsp(RSSRsponse rssRsponse) {
        if (rssRsponse.getIsTruncated() && StringUtils.isNotEmpty(rssRsponse.getMarker())) {
            return rssRsponse.getMarker();
        }
        if (!rssRsponse.getIsTruncated()) {
            return "";
        }
        LOGGER.error("isTruncated or marker is invalid, isTruncate: {}, marker: {}",
            rssRsponse.getIsTruncated(), rssRsponse.getMarker());
        return "";
    }

    /**
     * 构造rss查询请求
     *
     * @param supportAttrList 需要查询的属性
     */
    private static RSSInvRequest buildRSSInvRequest(List<String> supportAttrList, List<String> filterIds,
        String filterProperty) {
        Map<String, Object> filterMap = new HashMap<>(1);
        // The filter is added only when both the property and the ids are non-empty; otherwise the
        // request is sent with an empty filter map.
        if (StringUtils.isNotEmpty(filterProperty) && CollectionUtils.isNotEmpty(filterIds)) {
            filterMap.put(filterProperty, filterIds);
        }
        return RSSInvReqBuilder.constructSimpleRequest("", supportAttrList, filterMap, 1000, true);
    }

    /**
     * Returns null when the status is not good or a ServiceException is raised; qryRssInvByMarker
     * treats null as the end of paging.
     */
    private static RSSRsponse rawQryRssInvByPost(String resourceName, RSSInvRequest invReq) {
        // The isInfoEnabled check avoids serializing the request to JSON when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("query {}, request post content: {}", resourceName, JsonUtil.toJson(invReq));
        }
        RSSRsponse invRsp = null;
        // For a resource named "Site", the URL becomes
        // /rest/resource/v3/instances/objects/Site/actions/query.
        String url = URL_PRE.replace("{className}", resourceName);
        RestfulParametes restfulParametes = buildRSSParametes(invReq);
        RestfulResponse response;
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, restfulParametes);
            if (RestRspUtil.isGoodRsp(response)) {
                invRsp = (RSSRsponse) JsonUtil.fromJson(response.getResponseContent(), RSSRsponse.class);
            } else {
                LOGGER.error("the post response of U2020 resource is not ok, status:{}",
                    Integer.valueOf(response.getStatus()));
            }
        } catch (ServiceException e) {
            // Only a fixed message is logged here; the exception itself is not passed to the
            // logger.
            LOGGER.error("post Exception while sync resource or relation data");
        }

        return invRsp;
    }


    private static RestfulParametes buildRSSParametes(RSSInvRequest invReq) {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.putHttpContextHeader("Accept", "application/json");
        String jsonStr = JsonUtil.toJson(invReq);
        // A plain text replace changes every occurrence in the JSON, including any inside values,
        // so the body carries the key content-selector, a name that a Java field cannot have.
        jsonStr = jsonStr.replace("contentSelector", "content-selector");
        restfulParametes.setRawData(jsonStr);
        return restfulParametes;
    }

    /**
     * @param property 某个属性，从资源名字类似refXXLTPNativeId中获取不重复
     */
    public static List<String> getDistinctValuesFromOrgiData(List<Map<String, Object>> orilist, String property) {
        // Empty input or a missing property name gives an immutable empty list.
        if (CollectionUtils.isEmpty(orilist) || StringUtils.isEmpty(property)) {
            LOGGER.error("[Error]:orilist empty or property {} wrong.", property);
            return Collections.emptyList();
        }
        // Empty values are dropped, and distinct keeps the first-seen order; for example, values
        // "a", "", "a", "b" give ["a","b"].
        return orilist.stream().map(data -> RssInvUtil.getSingleStrValue(data, property))
            .filter(propertyValue -> !StringUtils.isEmpty(propertyValue)).distinct().collect(Collectors.toList());

    }

    /**
     * @Function qryRssResInvByFilter
     * @param resType                   资源类型
     * @param filterProperty            关键属性
     * @param filterValues              关键属性过滤值
     * @param qryProperties             查询需要返回的属性
     */
    public static Map<String, Map<String, Object>> qryRssResInvByFilter(InvResType resType, String filterProperty,
        List<String> filterValues, List<String> qryProperties) {
        // resType must be non-null, since its toString is used in the warning.
        if (CollectionUtils.isEmpty(filterValues)|| StringUtils.isEmpty(filterProperty)
            || CollectionUtils.isEmpty(qryProperties)) {
            LOGGER.warn("Qry {} error. filterlist or qryProperties  empty or property {} wrong.",
                resType.toString(), filterProperty);
            return Collections.emptyMap();
        }
        // Failures and empty input give an immutable empty map, while a successful query gives the
        // mutable map from qryRssInvV2.
        Map<String, Map<String, Object>> rssInv = Collections.emptyMap();
        try {
            rssInv = qryRssInvV2(resType, filterValues, filterProperty, qryProperties);
        } catch (ServiceException e) {
            LOGGER.error("Qry {} rss inv, exception {}", resType.toString(), e);
        }
        return rssInv;
    }

    /**
     * Keeps only the models whose destination type equals invResType, preserving input order;
     * srcKeyValueMaps must be non-null.
     */
    public static List<InvRelationModel> getInvRelationModels(List<InvRelationModel> srcKeyValueMaps,
        InvResType invResType) {
        List<InvRelationModel> result = new ArrayList<>();
        for (InvRelationModel invRelationModel : srcKeyValueMaps) {
            if (invRelationModel == null) {
                LOGGER.error("invRelationModel is null");
                continue;
            }

            // Skips models whose destination type has a blank string form before the equals call
            // below.
            if (AnlyStringUtils.isBlank(AnlyStringUtils.valueOf(invRelationModel.getDstResType()))) {
                continue;
            }

            if (invRelationModel.getDstResType().equals(invResType)) {
                result.add(invRelationModel);
            }
        }
        return result;
    }

    /**
     * 根据关键property查询
     *
     * @param resType           资源类型
     * @param listUuid          关键属性值集合
     * @param filterProperties  关键属性
     * @param propertyList      资源需要展示的数据
     */
    public static Map<String, Map<String, Object>> queryByIds(final String resType, Set<String> listUuid,
            final String filterProperties, List<String> propertyList) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        // Every argument must be non-null, because isEmpty is called on each; any empty argument
        // gives an empty mutable map.
        if (listUuid.isEmpty() || resType.isEmpty() || filterProperties.isEmpty() || propertyList.isEmpty()) {
            LOGGER.warn("query inventory failed!");
            return result;
        }

        // Copies the set into a list and splits it into pages of FDN_PAGESIZE, with one
        // queryInventory call per page.
        List<List<String>> pageList = ListUtil.getInstance().splitList(new ArrayList<>(listUuid), FDN_PAGESIZE);

        for (List<String> filterIds : pageList) {
            Map<String, Object> filterMap = new HashMap<>();
            filterMap.put(filterProperties, filterIds);
            List<String> propertyLists = Arrays.asList("dsrcResID", "commonuuid");
            try {
                Map<String, Map<String, Object>> perfDatas = PerfInvService.queryInventory(resType, filterMap, propertyList,
                    null, null).getDatas();

                // For the filter properties dsrcResID and commonuuid, rows are re-keyed by that
                // property's value; for any other property, the keys from getDatas are kept as
                // they are.
                if (propertyLists.contains(filterProperties)) {
                    // The value is cast to String, and rows whose value is empty are dropped
                    // before re-keying.
                    perfDatas.values().stream().filter(item -> StringUtils.isNotEmpty((String)item.get(filterProperties)))
                            .filter(data -> data != null)
                            .forEach(data -> result.put(String.valueOf(data.get(filterProperties)), data));
                } else {
                    result.putAll(perfDatas);
                }
            } catch (ServiceException e) {
                // A failed page is only logged; later pages still run, so the result can cover
                // only some of the ids.
                LOGGER.warn("query inventory failed ! ");
            }
        }
        LOGGER.warn("query Anly resType = {}, queryByIds num = {}", resType, result.size());
        return result;
    }
}
