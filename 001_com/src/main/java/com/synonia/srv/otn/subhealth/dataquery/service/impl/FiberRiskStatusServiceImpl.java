/*
 * Counts how many fiber links sit at each risk level for attenuation, optical power jitter and
 * interruption over a time range. queryFiberRisk first validates the times with checkRequest.
 * formatOlapRequest then builds a fiberlink statistics request whose seven named stats are the
 * filtered-count formulas in QUERY_STAT_MAP, and no filter is set. The request goes to
 * OlapQryService, and toFiberRiskStatusResponse merges every returned row into one map from name
 * to count.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IFiberRiskStatusService;
import com.synonia.srv.otn.subhealth.dataquery.utils.RequestConvertUtil;
import com.google.common.collect.ImmutableMap;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FiberRiskStatusResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * 数据查询（单点）-OTN高危光纤查询出现每种抖动的光纤个数 服务的实现类
 *
 */
@Component("fiberRiskStatusService")
public class FiberRiskStatusServiceImpl implements IFiberRiskStatusService {

    private static final Logger LOGGER = OssLogFactory
            .getLogger(FiberRiskStatusServiceImpl.class);

    /**
     * Maps each stat name to its formula. Each formula counts the rows whose indicator equals one
     * level; for example, fiberAttenuationHigh counts rows where r7129_i10064 = 3 and
     * fiberAttenuationMedium counts rows where it equals 2.
     */
    private static final Map<String, String> QUERY_STAT_MAP;

    static {
        // 构建统计指标及公式
        QUERY_STAT_MAP = ImmutableMap.<String, String>builder()
                //衰耗故障状态
                .put("fiberAttenuationFault",
                        "count(r7129_i10064) filter (where r7129_i10064 = 4)")
                // 衰耗高危状态
                .put("fiberAttenuationHigh",
                        "count(r7129_i10064) filter (where r7129_i10064 = 3)")
                // 衰耗中危状态
                .put("fiberAttenuationMedium",
                        "count(r7129_i10064) filter (where r7129_i10064 = 2)")
                // 光功率抖动高危
                .put("opticalPowerJitterHigh",
                        "count(r7129_i10065) filter (where r7129_i10065 = 3)")
                // 光功率抖动中危
                .put("opticalPowerJitterMedium",
                        "count(r7129_i10065) filter (where r7129_i10065 = 2)")
                // 光纤中断高危预警
                .put("fiberInterruptRiskHigh",
                        "count(r7129_i10066) filter (where r7129_i10066 = 3)")
                // 光纤中断中危预警
                .put("fiberInterruptRiskMedium",
                        "count(r7129_i10066) filter (where r7129_i10066 = 2)")
                // 构建MAP
                .build();
    }

    @Override
    public FiberRiskStatusResponse queryFiberRisk(FiberRiskStatusRequest fiberRiskStatusRequest) throws ServiceException {
        // 检查请求参数
        checkRequest(fiberRiskStatusRequest);
        LOGGER.error("queryFiberRisk's request is {}", JsonUtil.toJson(fiberRiskStatusRequest));
        // 向CBB请求数据
        Response response = OlapQryService.qryOlap(formatOlapRequest(fiberRiskStatusRequest));
        // A null response ends the call with a NullPointerException carrying this message, not
        // with a ServiceException.
        Objects.requireNonNull(response, "the queryFiberRisk's response is null");
        LOGGER.error("queryFiberRisk's response is {}", JsonUtil.toJson(response));
        // 构造响应结果并返回
        return toFiberRiskStatusResponse(response);
    }

    /**
     * 检查请求参数(StartTime 和 endTime必填 且startTime不能大于endTime)
     *
     * @param fiberRiskStatusRequest fiberRiskStatusRequest
     */
    private void checkRequest(FiberRiskStatusRequest fiberRiskStatusRequest) throws ServiceException {
        // A null request gives an empty Optional and fails at the startTime check with the
        // startTime message. A null startTime or endTime fails the same way, because map turns a
        // null getter result into an empty Optional.
        Optional<FiberRiskStatusRequest> optionalRequest = Optional.ofNullable(fiberRiskStatusRequest);

        long startTime = optionalRequest.map(FiberRiskStatusRequest::getStartTime).orElseThrow(
                () -> new ServiceException("the queryFiberRisk request's startTime is null"));
        long endTime = optionalRequest.map(FiberRiskStatusRequest::getEndTime).orElseThrow(
                () -> new ServiceException("the queryFiberRisk request's endTime is null"));
        // Equal start and end times are accepted; only a start later than the end is rejected, so
        // a start of 2000 with an end of 1000 throws.
        if (startTime > endTime) {
            LOGGER.error("the request's startTime is greater than endTime");
            throw new ServiceException("the request's startTime is greater than endTime");
        }

    }

    /**
     * 构造olap请求体(不需要filter)
     *
     * @param fiberRiskStatusRequest 请求参数
     * @return olapRequest请求体
     */
    private LeasedLineRequest formatOlapRequest(FiberRiskStatusRequest fiberRiskStatusRequest) {
        // 1、构造lineRequest对象
        LeasedLineRequest request = new LeasedLineRequest();
        request.setType(OtnResType.FIBERLINK.getValue());
        // Period, start and end are copied as given; checkRequest has already ensured that start
        // is not after end.
        request.setPeriod(fiberRiskStatusRequest.getPeriod());
        request.setStartTime(fiberRiskStatusRequest.getStartTime());
        request.setEndTime(fiberRiskStatusRequest.getEndTime());
        // An initial capacity of 8 leaves room for the seven entries of QUERY_STAT_MAP.
        List<Stat> statList = new ArrayList<>(8);
        // 2、构造统计指标
        QUERY_STAT_MAP.forEach((statName, statFormula) -> {
            Stat stat = new Stat();
            stat.setName(statName);
            stat.setFormula(statFormula);
            statList.add(stat);
        });
        request.setStat(statList);
        // 3、转换请求
        RequestConvertUtil.convertRequest(request);
        LOGGER.error("the request is {}", JsonUtil.toJson(request));
        return request;
    }

    /**
     * 构造响应体
     *
     * @param response CBB请求响应
     * @return FiberRiskStatusResponse
     */
    private FiberRiskStatusResponse toFiberRiskStatusResponse(Response response) {
        FiberRiskStatusResponse fiberRiskStatusResponse = new FiberRiskStatusResponse();
        List<Result> resultList = response.getResultSet();
        // Sizing the map by result count only sets the initial capacity. Every row's data goes
        // into this one map, so when two rows carry the same stat name, the later row's value
        // overwrites the earlier one.
        Map<String, Double> riskStatusMap = new HashMap<>(resultList.size());
        fiberRiskStatusResponse.setRiskStatusMap(riskStatusMap);
        for (Result result : resultList) {
            for (Row row : result.getRows()) {
                Map<String, Double> data = row.getData();
                riskStatusMap.putAll(data);
            }
        }
        return fiberRiskStatusResponse;
    }
}
