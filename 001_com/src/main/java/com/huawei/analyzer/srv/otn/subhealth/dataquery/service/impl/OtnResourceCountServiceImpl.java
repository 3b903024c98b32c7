/*
 * Counts OTN resources of one type, either OCH trails or fiber links, for a count service. With no
 * health status, it counts inventory records flagged as able to support sub-health sampling. With
 * a status, it builds an OLAP count request over a single five-minute slot three slots back and
 * reads the count from the first returned row. An unrecognised resource type is logged and yields
 * 0 on both paths. Status "0" is matched as "< 1" and any other status by equality.
 */
package com.huawei.analyzer.srv.otn.subhealth.dataquery.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryUtil;
import com.google.common.collect.Lists;
import com.huawei.analyzer.srv.otn.subhealth.dataquery.service.inf.IOtnResourceCountService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * otn资源统计服务
 */
@Component
public class OtnResourceCountServiceImpl implements IOtnResourceCountService {
    private static final Logger LOGGER = LoggerFactory.getLogger(IOtnResourceCountService.class);

    private static final int FORWARD_PERIODS = 3;

    private static final long FIVE_MINUTES_MILLIS = 5 * 60 * 1000L;

    /**
     * Health status that switches the OLAP filters from equality to "< 1".
     */
    private static final String HEALTH_STATUS = "0";

    /**
     * 查询OTN整网链路资源数量
     *
     * @param restype      资源类型
     * @param healthStatus 健康状态
     * @return 资源条数
     */
    @Override
    public Integer otnResourceCount(String restype, String healthStatus) throws ServiceException {
        // 如果没有healthStatus，查询支持子健康检测的资源数量
        if (StringUtils.isEmpty(healthStatus)) {
            // A null or empty status takes the inventory path, which ignores time.
            return queryByIsSupport(restype);
        }

        // 统计子健康资源数量
        return queryByHealthStatus(restype, healthStatus);
    }

    private int queryByIsSupport(String restype) throws ServiceException {
        // The filter map holds attribute names against required values: OCH trails need the sample
        // flag "1", and fiber links need support value "1" or "2" plus a sub-health flag of "1".
        OtnResType otnResType = null;
        Map<String, Object> filterMap = new HashMap<>();
        if (OtnResType.OCHTRAIL.getValue().equals(restype)) {
            otnResType = OtnResType.OCHTRAIL;
            filterMap.put(OchTrail.IS_SUPPORT_SECOND_LVL_SAMPLE.getName(), "1");
        } else if (OtnResType.FIBERLINK.getValue().equals(restype)) {
            otnResType = OtnResType.FIBERLINK;
            filterMap.put(FiberLink.SUPPORT_SUB_HEALTHY.getName(), Lists.newArrayList("1", "2"));
            filterMap.put(FiberLink.IS_SUPPORT_SUBHEALTH.getName(), Lists.newArrayList("1"));
        } else {
            LOGGER.error("illegal resType {}", restype);
        }

        int result = 0;
        // An unknown type leaves otnResType null, so no inventory query runs and 0 is returned.
        if (otnResType != null) {
            InvQueryData data = InvQueryUtil.queryInventory(otnResType.getName(), "all", Lists.newArrayList(),
                filterMap);
            // Only the total record count is used; the returned records themselves are ignored.
            result = (int) data.getTotalRecords();
        }

        return result;
    }

    private int queryByHealthStatus(String restype, String healthStatus) throws ServiceException {
        // Example with the 300000 ms slot: current = 10,000,000 gives 33 whole slots. So start =
        // (33 - 3) * 300000 = 9,000,000 and end = 31 * 300000 - 1 = 9,299,999. That is the single
        // slot three before the current one, inclusive at both ends.
        long current = System.currentTimeMillis();
        // 向前推三个周期统计
        long queryStartTime = (current / FIVE_MINUTES_MILLIS - FORWARD_PERIODS) * FIVE_MINUTES_MILLIS;
        long queryEndTime = ((current / FIVE_MINUTES_MILLIS - FORWARD_PERIODS + 1) * FIVE_MINUTES_MILLIS) - 1;

        NewModelRequest request = null;
        if (OtnResType.OCHTRAIL.getValue().equals(restype)) {
            request = buildOchRequest(queryStartTime, queryEndTime, healthStatus);
        } else if (OtnResType.FIBERLINK.getValue().equals(restype)) {
            request = buildFiberLinkRequest(queryStartTime, queryEndTime, healthStatus);
        } else {
            LOGGER.error("illegal resType {}", restype);
        }

        // Stays 0 for an unknown type, a null response, an empty result set or an empty row list.
        int result = 0;
        if (request != null) {
            NewModelResponse response = OlapQryService.qryOlapWithNewModel(request);
            if (response != null && CollectionUtils.isNotEmpty(response.getResultSet())) {
                // Only the first result and its first row are read, since the single count stat
                // yields one aggregated row.
                NewModelResult modelResult = response.getResultSet().get(0);
                List<NewModelRow> rows = modelResult.getRows();
                if (CollectionUtils.isNotEmpty(rows)) {
                    NewModelRow row = rows.get(0);
                    // The row's inventory is round-tripped through JSON to read the "count" stat
                    // by name; fastjson's getIntValue returns 0 when that key is absent.
                    result = JSONObject.parseObject(JSONObject.toJSONString(row.getInventory())).getIntValue("count");
                }
            }
        }

        return result;
    }

    /**
     * Builds a count(res_ins_id) request on the OCH trail table, OR-ing two health-status
     * expressions that receive the same operator and value.
     */
    private NewModelRequest buildOchRequest(long startTime, long endTime, String healthStatus) {
        NewModelRequest request = new NewModelRequest();
        request.setType("tbl_data_res_7117_5");

        Stat stat = new Stat();
        stat.setName("count");
        stat.setFormula("count(res_ins_id)");
        request.setStat(Lists.newArrayList(stat));

        Expression healthStatusExp = new Expression();
        healthStatusExp.setId("healthStatusExp");
        healthStatusExp.setName("r7117_i10040");

        Expression negativeHealthStatusExp = new Expression();
        negativeHealthStatusExp.setId("negativeHealthStatusExp");
        negativeHealthStatusExp.setName("r7117_i10041");
        // 健康状态为0时按小于1查询，否则按等值查询
        if (HEALTH_STATUS.equals(healthStatus)) {
            healthStatusExp.setOperator("<");
            healthStatusExp.setValue("1");

            negativeHealthStatusExp.setOperator("<");
            negativeHealthStatusExp.setValue("1");
        } else {
            healthStatusExp.setOperator("=");
            healthStatusExp.setValue(healthStatus);

            negativeHealthStatusExp.setOperator("=");
            negativeHealthStatusExp.setValue(healthStatus);
        }

        Condition cond = new Condition();
        // The criteria string refers to expressions by their ids, so renaming an id requires the
        // same change here.
        cond.setCriteria("( healthStatusExp or negativeHealthStatusExp ) ");
        cond.setCondList(Lists.newArrayList(healthStatusExp, negativeHealthStatusExp));

        Filter filter = new Filter();
        filter.setDataFilter(cond);

        request.setFilter(filter);

        // Both builders take the window computed by queryByHealthStatus unchanged.
        request.setStartTime(startTime);
        request.setEndTime(endTime);

        return request;
    }

    /**
     * Same shape as buildOchRequest but on the fiber-link table, with one health-status expression
     * instead of two.
     */
    private NewModelRequest buildFiberLinkRequest(long startTime, long endTime, String healthStatus) {
        NewModelRequest request = new NewModelRequest();
        request.setType("tbl_data_res_7129_5");

        Stat stat = new Stat();
        stat.setName("count");
        stat.setFormula("count(res_ins_id)");
        request.setStat(Lists.newArrayList(stat));

        Expression healthStatusExp = new Expression();
        healthStatusExp.setId("healthStatusExp");
        healthStatusExp.setName("r7129_i10034");
        if (HEALTH_STATUS.equals(healthStatus)) {
            healthStatusExp.setOperator("<");
            healthStatusExp.setValue("1");
        } else {
            healthStatusExp.setOperator("=");
            healthStatusExp.setValue(healthStatus);
        }

        Condition cond = new Condition();
        // The criteria is just the single expression's id, and it must match setId above.
        cond.setCriteria("healthStatusExp");
        cond.setCondList(Lists.newArrayList(healthStatusExp));

        Filter filter = new Filter();
        filter.setDataFilter(cond);

        request.setFilter(filter);

        request.setStartTime(startTime);
        request.setEndTime(endTime);

        return request;
    }
}
