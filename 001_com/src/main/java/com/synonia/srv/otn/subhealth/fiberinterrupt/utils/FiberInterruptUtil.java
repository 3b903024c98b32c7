/*
 * Builds the query objects and inventory lookups used by fiber interrupt and attenuation handling.
 * buildOlapRequest creates a performance request for one fiber link, selected by resource instance
 * id. getPropertiesByUuid pages through fiber link inventory limited to sub-health-capable links
 * and condenses each entry, via buildFiberInfo and handleFiberInfo, into a flat property map keyed
 * by fiber uuid. generateAlarmQueryParam builds the history alarm query that
 * FiberInterruptQueryServiceImpl.queryCleared sends. The class keeps no state beyond its logger
 * and page size.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.utils;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryUtil;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.Order;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.AlarmQueryParam;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QFilterElement;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QSortField;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QueryContext;
import com.utraffic.cbb.data.inventory.InvCondition;
import com.utraffic.cbb.data.inventory.InvQueryData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class FiberInterruptUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(FiberInterruptUtil.class);
    /**
     * Page size for inventory queries; the page token also advances by this amount, so it doubles
     * as the offset step.
     */
    private static final int MAX_PAGE_SIZE = 500;

    private FiberInterruptUtil() {
    }

    /**
     * 构建查询条件，查询光纤的有用性能
     *
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param resInsId      资源实例id
     * @param period 粒度
     * @return olap请求
     */
    public static OlapRequest buildOlapRequest(long startTime, long endTime, String resInsId, long period) {
        // Produces a request over startTime to endTime for fiber link resources, asking for
        // average attenuation, EOL and second-level-sample support indicators plus the show name
        // property, and filtered to the single resource instance resInsId.
        OlapRequest olapRequest = new OlapRequest();
        olapRequest.setQueryType(OlapRequest.QueryTypeEnum.DRUID);
        olapRequest.setStartTime(startTime);
        olapRequest.setEndTime(endTime);
        olapRequest.setResType(OtnResType.FIBERLINK.getValue());
        // period is narrowed to int, so values beyond Integer.MAX_VALUE wrap.
        olapRequest.setPeriod((int) period);

        olapRequest.setIndicators(Lists.newArrayList(
            FiberLink.FIBER_ATTENUATION_AVG.getValue(),
            FiberLink.EOL.getValue(),
            FiberLink.IS_SUPPORT_SECOND_LVL_SAMPLE.getValue()
        ));

        olapRequest.setProperties(Lists.newArrayList(
            FiberLink.SHOW_NAME.getValue()
        ));

        Expression expression = new Expression();
        // The condition's criteria refers to the expression by this id, so both strings must stay
        // equal.
        expression.setId("idFilter");
        expression.setName("res_ins_id");
        expression.setOperator("=");
        expression.setValue(resInsId);
        List<Expression> expressions = Collections.singletonList(expression);
        Condition condition = new Condition();
        condition.setCriteria("idFilter");
        condition.setCondList(expressions);
        Filter filter = new Filter();
        filter.setInvFilter(condition);
        olapRequest.setFilter(filter);

        return olapRequest;
    }

    /**
     * 分页查询支持亚健康的光纤，按光纤uuid索引
     *
     * @return 光纤详细信息
     */
    public static Map<String, Map<String, String>> getPropertiesByUuid() {
        // The inventory condition keeps only fiber links whose sub-health support property is "1"
        // or "2".
        InvCondition invCondition = new InvCondition();
        invCondition.setId("invCondi");
        invCondition.setResSpecID(OtnResType.FIBERLINK.getValue());
        invCondition.setInvProperty(FiberLink.SUPPORT_SUB_HEALTHY.getValue());
        invCondition.setOperator("in");
        invCondition.setValues(Arrays.asList("1", "2"));

        Map<String, Map<String, String>> resultMap = new HashMap<>();

        try {
            // Pages are requested with a numeric offset as token (0, 500, 1000 and so on) until a
            // page comes back null or empty.
            int pageToken = 0;
            while (true) {
                InvQueryData invQueryData = InvQueryUtil.qryInvDataByCondi(OtnResType.FIBERLINK.getValue(),
                    Arrays.asList(FiberLink.SHOW_NAME.getValue(),
                        FiberLink.DSRC_RES_ID.getValue(),
                        FiberLink.FIBER_UUID.getValue(),
                        FiberLink.SOURCE.getValue(),
                        FiberLink.SINK.getValue()
                    ),
                    invCondition, MAX_PAGE_SIZE, String.valueOf(pageToken));
                Map<String, Map<String, List<String>>> map = Optional.ofNullable(invQueryData)
                    .map(InvQueryData::getInvAddedData)
                    .orElse(Collections.emptyMap());
                if (MapUtils.isEmpty(map)) {
                    break;
                }

                // Entries without a usable fiber uuid give an empty map and are dropped; when two
                // entries share a uuid, the one processed later overwrites the earlier.
                map.forEach((k, v) -> {
                    Map<String, String> fiberInfo = buildFiberInfo(k, v);
                    if (fiberInfo.isEmpty()) {
                        return;
                    }
                    resultMap.put(fiberInfo.get(FiberLink.FIBER_UUID.getValue()), fiberInfo);
                });
                pageToken = pageToken + MAX_PAGE_SIZE;
            }
        } catch (ServiceException e) {
            LOGGER.error("[ERROR] some exception occurred while querying inv data.", e);
        }

        return resultMap;
    }

    /**
     * Returns an empty map when the uuid list is missing or empty, or when its first value is
     * empty. Otherwise the map always holds the uuid and the resource instance id (the inventory
     * key), plus whatever optional properties handleFiberInfo finds.
     */
    private static Map<String, String> buildFiberInfo(String key, Map<String, List<String>> value) {
        List<String> fiberUuidList = value.get(FiberLink.FIBER_UUID.getValue());
        if (CollectionUtils.isEmpty(fiberUuidList)) {
            return Collections.emptyMap();
        }

        // Only the first value of each multi-valued inventory property is used.
        String fiberUuid = fiberUuidList.get(0);
        if (StringUtils.isEmpty(fiberUuid)) {
            return Collections.emptyMap();
        }

        Map<String, String> fiberInfo = new HashMap<>();
        fiberInfo.put(FiberLink.FIBER_UUID.getValue(), fiberUuid);

        handleFiberInfo(fiberInfo, value, fiberUuidList);

        fiberInfo.put(CommonColumn.RES_INS_ID.getName(), key);

        return fiberInfo;
    }

    /**
     * Copies the first non-empty value of DSRC_RES_ID, SHOW_NAME, SOURCE and SINK into fiberInfo
     * under the same property names. Absent or empty ones are left out, so readers must expect any
     * of these keys to be missing.
     */
    private static void handleFiberInfo(Map<String, String> fiberInfo, Map<String, List<String>> value, List<String> fiberUuidList) {
        List<String> dsrcResIDList = value.get(FiberLink.DSRC_RES_ID.getValue());
        if (CollectionUtils.isNotEmpty(dsrcResIDList)) {
            String dsrcResID = dsrcResIDList.get(0);
            if (StringUtils.isNotEmpty(dsrcResID)) {
                fiberInfo.put(FiberLink.DSRC_RES_ID.getValue(), dsrcResID);
            }
        }

        List<String> fiberNameList = value.get(FiberLink.SHOW_NAME.getValue());
        if (CollectionUtils.isNotEmpty(fiberNameList)) {
            String fiberName = fiberNameList.get(0);
            if (StringUtils.isNotEmpty(fiberName)) {
                fiberInfo.put(FiberLink.SHOW_NAME.getValue(), fiberName);
            }
        }

        List<String> sourceList = value.get(FiberLink.SOURCE.getValue());
        if (CollectionUtils.isNotEmpty(sourceList)) {
            String source = sourceList.get(0);
            if (StringUtils.isNotEmpty(source)) {
                fiberInfo.put(FiberLink.SOURCE.getValue(), source);
            }
        }

        List<String> sinkList = value.get(FiberLink.SINK.getValue());
        if (CollectionUtils.isNotEmpty(sinkList)) {
            String sink = sinkList.get(0);
            if (StringUtils.isNotEmpty(sink)) {
                fiberInfo.put(FiberLink.SINK.getValue(), sink);
            }
        }
    }

    /**
     * 根据起止时间构建查询历史告警的参数
     */
    public static AlarmQueryParam generateAlarmQueryParam(long startTime, long endTime) {
        // Builds a history alarm query for alarms whose CLEARUTC lies between startTime and
        // endTime, restricted to fixed STREXT10 and ALARMID values, with the latest clears first.
        AlarmQueryParam alarmQueryParam = new AlarmQueryParam();
        alarmQueryParam.setDataType("history");

        QFilterElement qfeTime = new QFilterElement();
        qfeTime.setName("CLEARUTC");
        qfeTime.setField("CLEARUTC");
        qfeTime.setOperator("between");
        qfeTime.setValues(Arrays.asList(String.valueOf(startTime), String.valueOf(endTime)));

        QFilterElement qfeAlarmGroupID = new QFilterElement();
        qfeAlarmGroupID.setName("STREXT10");
        qfeAlarmGroupID.setField("STREXT10");
        qfeAlarmGroupID.setOperator("=");
        qfeAlarmGroupID.setValues(Collections.singletonList("268374017"));

        QFilterElement qfeAlarmID = new QFilterElement();
        qfeAlarmID.setName("ALARMID");
        qfeAlarmID.setField("ALARMID");
        qfeAlarmID.setOperator("=");
        qfeAlarmID.setValues(Collections.singletonList("186"));

        QueryContext qc = new QueryContext();
        qc.setFilters(Arrays.asList(qfeTime, qfeAlarmGroupID, qfeAlarmID));
        alarmQueryParam.setQuery(qc);

        QSortField qf = new QSortField();
        qf.setField("CLEARUTC");
        // The sort order is the name of the Order enum's DESC constant, so the alarm query
        // receives the string "DESC".
        qf.setOrder(Order.TypeEnum.DESC.name());
        alarmQueryParam.setSort(Collections.singletonList(qf));

        return alarmQueryParam;
    }
}
