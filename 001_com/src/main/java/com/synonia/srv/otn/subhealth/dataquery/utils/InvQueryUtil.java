/*
 * Queries the performance inventory in two ways. The qry methods build an InvQueryRequest and hand
 * it to PerfInventoryService; every condition-based query is also ANDed with a fixed condition,
 * status = "0". queryInventory instead sends a GET to a REST endpoint, passing the id list and
 * filter map as JSON parameters. It turns a missing or failed response into ServiceException. The
 * class keeps no state beyond its constants.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.data.inventory.InvCondition;
import com.utraffic.cbb.data.inventory.InvFilter;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.cbb.data.inventory.InvQueryRequest;
import com.utraffic.cbb.sdk.perfinv.PerfInventoryService;
import com.utraffic.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.common.utils.RestRspUtil;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InvQueryUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InvQueryUtil.class);
    /**
     * The placeholders take the solution type id first and the resource spec second, in the order
     * queryInventory passes them to String.format.
     */
    private static final String GP_QUERY_INV_URL = "/rest/perfinvolapanlyservice/v1/invcount/solutiontype/%s/resspec/%s";
    private static final int MAX_PAGE_SIZE = 500;
    /**
     * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900000.
     */
    private static final int REST_TIMEOUT = 15 * 60 * 1000;

    private InvQueryUtil() {

    }

    /**
     * Matches records whose UUID is in resInsIds and asks for one page sized to the id count from
     * a null page token. For example, 3 ids request a page size of 3. A null list throws at
     * size().
     */
    public static InvQueryData qryInvByResInsIds(String resType, List<String> fields, List<String> resInsIds) throws ServiceException {
        InvCondition uuidCondition = new InvCondition();
        // This id must differ from "statusCondi", because qryInvDataByCondi joins the two
        // conditions by id in the criteria string.
        uuidCondition.setId("invCondi");
        uuidCondition.setResSpecID(resType);
        uuidCondition.setInvProperty(InventorySetting.COMMON.UUID.getValue());
        uuidCondition.setOperator("in");
        uuidCondition.setValues(resInsIds);
        return qryInvDataByCondi(resType, fields, uuidCondition, resInsIds.size(), null);
    }

    /**
     * With a condition, the criteria become "(invCondi and statusCondi)"; with none, they are just
     * "statusCondi". The page size and token are passed on unchanged.
     */
    public static InvQueryData qryInvDataByCondi(String resType, List<String> fields,
                                                 InvCondition invCondition, int pageSize,
                                                 String pageToken) throws ServiceException {
        InvCondition statusCondition = buildStatusCondi(resType);
        InvFilter filter = new InvFilter();
        if (invCondition == null) {
            filter.setPropCondList(Collections.singletonList(statusCondition));
            filter.setCriteria(statusCondition.getId());
        } else {
            filter.setPropCondList(Arrays.asList(invCondition, statusCondition));
            filter.setCriteria("(" + invCondition.getId() + " and " + statusCondition.getId() + ")");
        }
        return qryInvData(resType, fields, filter, pageSize, pageToken);
    }

    /**
     * A single call with page size 500 and a null page token, matching on the DSRCRESID property.
     */
    public static InvQueryData queryInvByDsrcResID(String resType, List<String> dsrcResIds, List<String> fields) throws ServiceException {
        InvCondition invCondition = new InvCondition();
        invCondition.setId("invCondi");
        invCondition.setResSpecID(resType);
        invCondition.setInvProperty(InventorySetting.COMMON.DSRCRESID.getValue());
        invCondition.setOperator("in");
        invCondition.setValues(dsrcResIds);
        return qryInvDataByCondi(resType, fields, invCondition, MAX_PAGE_SIZE, null);
    }

    public static InvQueryData qryInvData(String resType, List<String> fields, InvFilter filter,
                                          int pageSize, String pageToken) throws ServiceException {
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(resType);
        request.setInventoryFields(fields);
        request.setPageSize(pageSize);
        request.setPageToken(pageToken);
        request.setFilter(filter);

        // The whole request is logged as JSON before it is sent.
        LOGGER.info("[Commoninfo] request {}", JsonUtil.toJson(request));
        return PerfInventoryService.qryInventory(request);
    }

    /**
     * The fixed condition status = "0" is added to every condition-based query; its id is the
     * token used in the criteria.
     */
    private static InvCondition buildStatusCondi(String resType) {
        InvCondition statusCondition = new InvCondition();
        statusCondition.setId("statusCondi");
        statusCondition.setResSpecID(resType);
        statusCondition.setInvProperty("status");
        statusCondition.setOperator("=");
        statusCondition.setValues(Collections.singletonList("0"));
        return statusCondition;
    }

    /**
     * Null or empty id lists and filter maps are left out of the parameters rather than sent as
     * empty JSON. The body size is set to Integer.MAX_VALUE and the timeout to 15 minutes.
     */
    public static InvQueryData queryInventory(String resType, String solutionTypeID, List<String> dsrcIDList,
                                              Map<String, Object> filterMap) throws ServiceException {
        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setBodySize(Integer.MAX_VALUE);
        restfulOptions.setRestTimeout(REST_TIMEOUT);
        RestfulParametes restfulParametes = new RestfulParametes();
        if (CollectionUtils.isNotEmpty(dsrcIDList)) {
            restfulParametes.put("dsrcIDList", JsonUtil.toJson(dsrcIDList));
        }
        if (!MapUtils.isEmpty(filterMap)) {
            restfulParametes.put("filterMap", JsonUtil.toJson(filterMap));
        }
        RestfulResponse response = SecurityRestfulProxy.get(String.format(Locale.ROOT, GP_QUERY_INV_URL,
            solutionTypeID, resType), restfulParametes, restfulOptions);
        // A null response and a response rejected by RestRspUtil.isGoodRsp both become
        // ServiceException; only the second logs the response itself.
        if (response == null) {
            LOGGER.error("[ERROR] no response for query inventory");
            throw new ServiceException("no response for query inventory.");
        }
        if (!RestRspUtil.isGoodRsp(response)) {
            LOGGER.error("query inventory failed ,response retcode is not 20x,response = {}", JSONObject.toJSONString(response));
            throw new ServiceException("query inventory failed");
        }
        // The response body is deserialised into InvQueryData.
        return RestRspUtil.getContent(response, InvQueryData.class);
    }
}
