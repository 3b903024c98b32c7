// Stand-in for the platform's OLAP query client: answers from standin.OlapStore.
package com.utraffic.mbbcbb.qryolap.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.qryolap.model.NewModelRequestEx;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

import standin.OlapStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class OlapQryService {
    private OlapQryService() {
    }

    /**
     * Queries the dataset {@code tbl_data_res_<type>_<period in minutes>}; the range is 1-based and inclusive.
     * Properties come back as inventory, indicators and stats as data, one result per time.
     */
    public static Response qryOlap(LeasedLineRequest request) throws ServiceException {
        String dataset = "tbl_data_res_" + request.getType() + "_" + request.getPeriod() / 60;
        List<OlapStore.Hit> hits = query(dataset, request.getStartTime(), request.getEndTime(),
            row -> OlapStore.matches(row, request.getFilter()), request.getProperties(), request.getIndicators(),
            request.getStat(), request.getOrder());
        Response response = new Response();
        response.setTotal((long) hits.size());
        Map<Long, Result> results = new LinkedHashMap<>();
        for (OlapStore.Hit hit : page(hits, request.getRange(), 1)) {
            Row row = new Row();
            row.setResId(hit.resId);
            hit.properties.forEach((name, value) -> row.getInventory().put(name, OlapStore.text(value)));
            hit.indicators.forEach((name, value) -> row.getData().put(name, OlapStore.toDouble(value)));
            results.computeIfAbsent(hit.time, time -> {
                Result result = new Result();
                result.setTime(time);
                return result;
            }).getRows().add(row);
        }
        response.getResultSet().addAll(results.values());
        return response;
    }

    /**
     * Queries the dataset named by the request's type; the range is 0-based, its end excluded. Properties and
     * stats come back as inventory, indicators as data, one result per time.
     */
    public static NewModelResponse qryOlapWithNewModel(NewModelRequest request) throws ServiceException {
        Predicate<Map<String, Object>> filter = row -> OlapStore.matches(row, request.getFilter());
        if (request instanceof NewModelRequestEx) {
            filter = filter.and(row -> OlapStore.matches(row, ((NewModelRequestEx) request).getInvFilter()));
        }
        List<OlapStore.Hit> hits = query(request.getType(), request.getStartTime(), request.getEndTime(), filter,
            request.getProperties(), request.getIndicators(), request.getStat(), request.getOrder());
        NewModelResponse response = new NewModelResponse();
        response.setTotal(hits.size());
        Map<Long, NewModelResult> results = new LinkedHashMap<>();
        boolean hasStat = request.getStat() != null && !request.getStat().isEmpty();
        for (OlapStore.Hit hit : page(hits, request.getRange(), 0)) {
            NewModelRow row = new NewModelRow();
            row.getInventory().putAll(hit.properties);
            hit.indicators.forEach((name, value) -> (hasStat && request.getStat().stream()
                .anyMatch(stat -> name.equals(stat.getName())) ? row.getInventory() : row.getData()).put(name, value));
            results.computeIfAbsent(hit.time, time -> {
                NewModelResult result = new NewModelResult();
                result.setTime(time);
                return result;
            }).getRows().add(row);
        }
        response.getResultSet().addAll(results.values());
        return response;
    }

    private static List<OlapStore.Hit> query(String dataset, long start, long end,
        Predicate<Map<String, Object>> filter, List<String> properties, List<String> indicators,
        List<com.huawei.utraffic.mbbcbb.qryolap.model.Stat> stats, Order order) throws ServiceException {
        String orderColumn = order == null || order.getColumn() == null ? null : order.getColumn().getName();
        try {
            return OlapStore.query(dataset, start, end, filter, properties, indicators, stats, orderColumn,
                order != null && "desc".equalsIgnoreCase(order.getType()));
        } catch (IllegalArgumentException e) {
            throw new ServiceException(e.getMessage(), 400);
        }
    }

    private static List<OlapStore.Hit> page(List<OlapStore.Hit> hits, Range range, int base) {
        if (range == null) {
            return hits;
        }
        int from = Math.min(Math.max(range.getStart() - base, 0), hits.size());
        int to = Math.min(Math.max(range.getEnd(), from), hits.size());
        return hits.subList(from, to);
    }
}
