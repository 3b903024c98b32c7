/*
 * Queries the analysis inventory over REST through PerfInvQueryService, one id batch at a time.
 * queryByIds selects properties of the rows whose filter property is in each batch, and follows
 * each response's paging mark to merge all pages into one map. queryRelByResIds fetches link
 * relation rows in batches of 500. Each batch builds its own service, and a failed batch is logged
 * and skipped, so the result can hold only part of the requested ids. The two private transport
 * methods post the JSON request with a 30-minute timeout, but they accept different status codes
 * and return different values on failure.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.util;

import com.google.common.collect.Lists;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryReqBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryService;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.sdk.json.JSONParser;
import com.utraffic.cbb.sdk.listutil.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AnlyQueryUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(AnlyQueryUtils.class);

    /**
     * Batch size for queryRelByResIds; queryByIds uses the caller's perSize instead.
     */
    private static final int PAGESIZE = 500;

    private AnlyQueryUtils() {
    }

    public static Map<String, Map<String, Object>> queryByIds(String resType, Set<String> filterList, String filterProperties,
            List<String> propertyList, int perSize) {
        // Any empty argument short-circuits to an immutable empty map; null arguments are not
        // checked and would throw here.
        if (filterList.isEmpty() || resType.isEmpty() || filterProperties.isEmpty() || propertyList.isEmpty()) {
            LOGGER.warn("query inventory failed!");
            return Collections.emptyMap();
        }
        List<List<String>> pageDataList = ListUtil.getInstance().splitList(new ArrayList<>(filterList), perSize);
        Map<String, Map<String, Object>> result = new HashMap<>();
        pageDataList.forEach(perData -> {
            try {
                PerfInvQueryService service = new PerfInvQueryService();
                // Matches rows whose filterProperties value is in this batch; the query is owned
                // by InvModelSource.ANLY and is sent through getQueryV2Response.
                PerfInvFilterBody body = new PerfInvFilterBody("001_filter", filterProperties, "in", perData);
                PerfInvQueryResponse response = service.select(String.join(",", propertyList)).from(resType)
                        .owner(InvModelSource.ANLY)
                        .where(body).queryInventory(AnlyQueryUtils::getQueryV2Response);
                // Later batches overwrite earlier entries that have the same key. A
                // ServiceException from paging discards the whole batch, including pages already
                // read.
                result.putAll(parsedQueryV2Response(response, service));
            } catch (ServiceException e) {
                LOGGER.warn("query rel inventory failed!", ExceptionUtils.getRootCause(e));
            }
        });
        LOGGER.warn("parsedResponse inv Result.resType:{},listUuid :{},result: {}", resType, filterList.size(), result.size());
        // 返回结果
        return result;
    }

    private static PerfInvQueryResponse getQueryV2Response(PerfInvQueryReqBody body) {
        PerfInvQueryResponse perfInvQueryResponse = new PerfInvQueryResponse();
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            String request = JsonUtil.toJson(body.getRequest());
            restfulParametes.setRawData(request);
            RestfulOptions options = new RestfulOptions();
            // 1800000 ms is 30 minutes, and the body size limit is raised to Integer.MAX_VALUE so
            // large pages are accepted.
            options.setRestTimeout(1800000);
            options.setBodySize(Integer.MAX_VALUE);

            RestfulResponse response = RestfulProxy.post(body.getUrl(), restfulParametes, options);
            if (response == null) {
                throw new ServiceException("response is null.");
            }

            // Both 200 and 202 count as success here, unlike getQueryResponse, which accepts only
            // 200.
            if (response.getStatus() != 200 && response.getStatus() != 202) {
                LOGGER.error("response code is {}.", response.getStatus());
                throw new ServiceException("response code is not 200 or 202");
            }

            perfInvQueryResponse = JsonUtil.fromJson(response.getResponseContent(), PerfInvQueryResponse.class);

            // A null parse result is only logged and still returned; parsedQueryV2Response treats
            // it as no data.
            if (perfInvQueryResponse == null) {
                LOGGER.error("perfInvQueryResponse is null");
            }
        } catch (ServiceException e) {
            LOGGER.error("query inv failed!", ExceptionUtils.getRootCause(e));
            // The transport cannot throw; null tells the caller the query failed.
            return null;
        }
        return perfInvQueryResponse;
    }

    private static Map<String, Map<String, Object>> parsedQueryV2Response(PerfInvQueryResponse response,
            PerfInvQueryService service) throws ServiceException {
        Map<String, Map<String, Object>> tmpDatas = new HashMap<>();
        PerfInvQueryResponse perfInvQueryResponse = response;

        if (perfInvQueryResponse == null) {
            LOGGER.error("perfInvQueryResponse is null");
            return tmpDatas;
        }
        // A non-empty mark means more pages follow. The loop stores the current page and requests
        // the next one with the same service. It stops at the first response whose mark is empty,
        // and that last page's data is added after the loop.
        String mark = perfInvQueryResponse.getMark();
        while (true) {
            if (!StringUtils.isNotEmpty(mark)) {
                // mark为空，则表明最后一页查询成功，退出循环。
                break;
            }
            String[] markArr = mark.split("_");
            // The page number is the second underscore-separated token of the mark, so a mark of
            // the form "x_3" gives 3. A mark without an underscore, or with a non-numeric token,
            // throws an unchecked exception that the ServiceException catch in queryByIds does not
            // handle.
            int pageNo = Integer.parseInt(markArr[1]);
            tmpDatas.putAll(perfInvQueryResponse.getInvdata());

            try {
                perfInvQueryResponse = service.take(perfInvQueryResponse.getPageSize()).skip(pageNo)
                        .queryInventory(AnlyQueryUtils::getQueryV2Response);
                if (perfInvQueryResponse == null) {
                    throw new ServiceException("perfInvQueryResponse is null");
                }
            } catch (ServiceException e) {
                LOGGER.error("Query error inv data when split page, flag is {}, request is {}", mark,
                        JsonUtil.toJson(service.getRequest()));
                // Rethrown so that queryByIds drops this batch; the logged request shows the page
                // that failed.
                throw new ServiceException("Query inv data error when split page!");
            }
            mark = perfInvQueryResponse.getMark();
        }
        tmpDatas.putAll(perfInvQueryResponse.getInvdata());
        // 返回结果
        return tmpDatas;
    }

    public static List<Map<String, Object>> queryRelByResIds(String resType, Set<String> resIdList, String property) {
        LOGGER.warn("begin query rel inventory restype:{} , resIdList : {}, property: {}", resType, resIdList, property);
        List<Map<String, Object>> result = new ArrayList<>();
        if (resIdList.isEmpty() || resType.isEmpty() || property.isEmpty()) {
            LOGGER.warn("query rel inventory failed!");
            return result;
        }
        // Columns returned for each relation row, passed to select as one comma-separated string.
        List<String> linkColumns = Arrays.asList("SRCRESID", "DSTRESID", "SRC_UUID", "DST_UUID",
                "DST_RESTYPE", "SERVICETYPE", "RELATION", "DSRCID");

        // Guava's partition gives consecutive sublists of at most PAGESIZE ids, so 1200 ids become
        // batches of 500, 500 and 200.
        List<List<String>> pageList = Lists.partition(new ArrayList<>(resIdList), PAGESIZE);
        pageList.forEach(page -> {
            // 调用CBB层查询关系数据
            try {
                PerfInvQueryService service = new PerfInvQueryService();
                PerfInvFilterBody body = new PerfInvFilterBody("001_filter", property, "in", page);

                PerfInvQueryResponse response = service.from(resType)
                        .select(String.join(",", linkColumns))
                        .where(body).queryLink(AnlyQueryUtils::getQueryResponse);
                // Each batch's relation rows are appended in batch order and are not deduplicated
                // here.
                List<Map<String, Object>> relData = response.getRelData();
                result.addAll(relData);

            } catch (ServiceException e) {
                // 查询失败时记录日志，继续处理下一页
                LOGGER.warn("query rel inventory failed ! ", ExceptionUtils.getRootCause(e));
            }
        });
        LOGGER.warn("query Anly resType = {}, queryByIds num = {}", resType, result.size());
        return result;
    }

    private static PerfInvQueryResponse getQueryResponse(PerfInvQueryReqBody body) {

        // Starts as an empty response, so a failed request hands the caller this empty object
        // rather than null.
        PerfInvQueryResponse perfInvQueryResponse = new PerfInvQueryResponse();
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            String request = JsonUtil.toJson(body.getRequest());
            restfulParametes.setRawData(request);
            RestfulOptions options = new RestfulOptions();
            // Uses the same 30-minute timeout and body size as getQueryV2Response, but posts
            // through RestAdapter over RestfulBackendProxy instead of RestfulProxy.
            options.setRestTimeout(30 * 60 * 1000);
            options.setBodySize(Integer.MAX_VALUE);
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post(body.getUrl(), restfulParametes, options);
            if (response == null) {
                throw new ServiceException("response is null.");
            }
            if (response.getStatus() != 200) {
                throw new ServiceException("response not 200 or 202");
            }

            perfInvQueryResponse = JSONParser
                    .parseObjectClass(response.getResponseContent(), PerfInvQueryResponse.class);
        } catch (ServiceException e) {
            LOGGER.warn("query rel inventory failed ! ", ExceptionUtils.getRootCause(e));
        }

        return perfInvQueryResponse;
    }
}
