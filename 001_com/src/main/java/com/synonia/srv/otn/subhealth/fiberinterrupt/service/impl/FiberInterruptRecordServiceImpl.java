/*
 * Serves two queries over fiber interrupt data. getInterruptRecord reads the single res_ins_id
 * condition from the inventory filter and returns the DAO's stored records for that id, using the
 * request's time span and order. getRecoveryQuality first queries the OLAP service for a window
 * that starts ten minutes before the latest five-minute boundary. It then pages recovery-quality
 * rows from the DAO and fills each one with OLAP columns, taken first from that initial result and
 * then from per-id batch queries run on the task executor. Rows whose id was batch-queried but
 * came back empty are dropped, and the page is topped up with OLAP rows that matched no database
 * row. The helpers share no state beyond the injected beans; they pass data by changing the lists
 * and maps handed to them.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.service.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.utils.GuassOlapQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.synonia.srv.otn.subhealth.fiberinterrupt.service.inf.IFiberInterruptRecordService;
import com.synonia.srv.otn.subhealth.fiberinterrupt.utils.InterruptQryUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberInterruptDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

@Service("fiberInterruptRecordService")
public class FiberInterruptRecordServiceImpl implements IFiberInterruptRecordService {

    private static final Logger LOGGER = OssLogFactory.getLogger(FiberInterruptRecordServiceImpl.class);

    /**
     * Five minutes in milliseconds; current time is floored to a multiple of this before building
     * the OLAP window.
     */
    private static final long FIVE_MINUTES = 300000L;

    /**
     * Ten minutes, subtracted from the floored time so the window starts two periods back.
     */
    private static final long DOUBLE_FIVE_MINUTES = 2 * FIVE_MINUTES;

    /**
     * Largest id list sent in one OLAP query; longer lists are split into chunks of this size and
     * run in parallel.
     */
    private static final int MAX_QRY_IDS_LENGTH = 200;

    /**
     * Runs the chunked id queries of parallelBatchQry concurrently.
     */
    @Autowired
    @Qualifier("prototypeTaskExecutor")
    private ThreadPoolTaskExecutor taskExecutor;

    @Autowired
    @Qualifier("fiberInterruptDao")
    private FiberInterruptDao fiberInterruptDao;

    @Override
    public OlapResponse getInterruptRecord(OlapRequest olapRequest) throws ServiceException {
        checkRequestParams(olapRequest);
        // A missing filter, inventory filter or condition list all become an empty list, which the
        // next check rejects.
        List<Expression> conditionList = Optional.ofNullable(olapRequest.getFilter())
            .map(Filter::getInvFilter)
            .map(Condition::getCondList)
            .orElse(Collections.emptyList());
        if (CollectionUtils.isEmpty(conditionList)) {
            LOGGER.error("[ERROR] condList is empty");
            throw new ServiceException("condList is empty.");
        }

        // Collects values of every condition named res_ins_id, ignoring case; exactly one is needed.
        List<String> resInsIds = conditionList.stream()
            .filter(o -> CommonColumn.RES_INS_ID.getName().equalsIgnoreCase(o.getName()))
            .map(Expression::getValue).collect(Collectors.toList());
        // Both zero and several res_ins_id conditions fail with 400, even when the repeated
        // conditions carry the same value.
        if (CollectionUtils.isEmpty(resInsIds) || resInsIds.size() != 1) {
            LOGGER.error("[ERROR] res_ins_id is not in the filter");
            throw new ServiceException("res_ins_id is not in the filter.", 400);
        }

        String resInsId = resInsIds.get(0);

        // A null DAO result is treated as no records, giving a response with total 0 and an empty
        // list.
        List<Map<String, Object>> records = Optional
            .ofNullable(fiberInterruptDao.queryInterruptRecord(resInsId, olapRequest.getStartTime(),
                olapRequest.getEndTime(), GuassOlapQueryUtil.formatOrders(olapRequest.getOrder())))
            .orElse(Collections.emptyList());

        LOGGER.warn("[WARN] the number of interrupt record is {}.", records.size());

        OlapResponse olapResponse = new OlapResponse();
        // The total is the number of rows returned, not a separate count, since this query is not
        // paged.
        olapResponse.setTotal(records.size());
        olapResponse.setDatas(records);
        return olapResponse;
    }

    @Override
    public OlapResponse getRecoveryQuality(OlapRequest olapRequest) throws ServiceException {
        checkRequestParams(olapRequest);
        OlapResponse response = new OlapResponse();
        // Example: now = 1,000,123,456 ms floors to 999,900,000 (3333 periods), minus 600,000
        // gives a start of 999,300,000.
        long currentStartTime = (System.currentTimeMillis() / FIVE_MINUTES) * FIVE_MINUTES - DOUBLE_FIVE_MINUTES;
        Response druidResponse = qryDruid(olapRequest, currentStartTime);

        // With no OLAP rows the database is not queried and the response keeps its default total
        // and data.
        if (druidResponse.getTotal() <= 0) {
            return response;
        }

        // qryInterruptSummaryRecord removes from this list every row it matched to a database
        // record, so the loops below append only unmatched OLAP rows.
        List<Row> druidResult = InterruptQryUtil.getResultRows(druidResponse);
        List<Map<String, Object>> recordsList = qryInterruptSummaryRecord(olapRequest, druidResult, currentStartTime);

        if (CollectionUtils.isNotEmpty(recordsList)) {
            // Range end caps the page: with end 20 and 15 database rows, at most 5 OLAP rows are
            // appended; at 20 or more, none are.
            int leftCount = olapRequest.getRange().getEnd() - recordsList.size();
            for (Row row : druidResult) {
                if (leftCount <= 0) {
                    break;
                }
                recordsList.add(InterruptQryUtil.convertRowToMap(row));
                leftCount--;
            }
        }
        else {
            // No database rows means every remaining OLAP row is appended; qryDruid already
            // limited that query to range end rows.
            for (Row row : druidResult) {
                recordsList.add(InterruptQryUtil.convertRowToMap(row));
            }
        }

        // The reported total is the OLAP total, not the size of the returned list.
        response.setTotal(druidResponse.getTotal());
        response.setDatas(recordsList);
        return response;
    }

    /**
     * querying summary info of records.
     *
     * @param olapRequest -
     * @param druidResult -
     * @param currentStartTime -
     * @return List Map
     */
    @Override
    public List<Map<String, Object>> qryInterruptSummaryRecord(OlapRequest olapRequest,
        List<Row> druidResult, long currentStartTime) {
        // Offset is range start and page size is end minus start; range 10..30 reads 20 rows from
        // offset 10.
        Page page = new Page();
        page.setOffset(olapRequest.getRange().getStart());
        page.setPageNum(olapRequest.getRange().getEnd() - olapRequest.getRange().getStart());

        // 查询恢复质量
        List<Map<String, Object>> recordList =
            fiberInterruptDao.queryRecoveryQuality(olapRequest.getStartTime(), olapRequest.getEndTime(),
                null, GuassOlapQueryUtil.formatOrders(olapRequest.getOrder()), page);

        // Returns a new mutable list because getRecoveryQuality appends OLAP rows to the result.
        if (CollectionUtils.isEmpty(recordList)) {
            return new ArrayList<>();
        }

        // The index holds the same map objects as recordList, so filling an indexed map also fills
        // the row in the list.
        Map<String, Map<String, Object>> recordsMap = convertToMap(recordList);
        // resInsId列表
        List<String> ids = getNeedQryDruidIds(recordsMap, druidResult);

        // 根据条件去查druid
        List<Row> idsDruidResult = parallelBatchQry(olapRequest, currentStartTime, ids);

        // Must follow the batch query: it copies batch columns in and drops rows whose queried id
        // returned nothing.
        mergeRecord(recordList, recordsMap, idsDruidResult, ids);

        return recordList;
    }

    /**
     * Only ids that went to the batch query can cause removal; rows already filled from the first
     * OLAP result are not in ids and always stay.
     */
    private void mergeRecord(List<Map<String, Object>> recoveryQualityList,
        Map<String, Map<String, Object>> interruptRecords, List<Row> rows, List<String> ids) {
        // Ids that the batch query actually returned, used below to detect rows with no OLAP data.
        Set<String> existIds = new HashSet<>(rows.size());
        for (Row row : rows) {
            existIds.add(row.getResId());
            if (interruptRecords.containsKey(row.getResId())) {
                interruptRecords.get(row.getResId())
                                .putAll(InterruptQryUtil.convertRowToMap(row));
            }
        }

        Iterator<Map<String, Object>> iterator = recoveryQualityList.listIterator();
        while (iterator.hasNext()) {
            Object resInsId = iterator.next().get(CommonColumn.RES_INS_ID.getName());
            // Rows without a res_ins_id are never removed.
            if (null == resInsId) {
                continue;
            }

            if (!existIds.contains(resInsId.toString()) && ids.contains(resInsId.toString())) {
                iterator.remove();
                // Keeps the id index in step with the list after a row is dropped.
                interruptRecords.remove(resInsId);
            }
        }
    }

    /**
     * If two rows share a res_ins_id, the later one wins the index slot, so only that row receives
     * OLAP columns.
     */
    private Map<String, Map<String, Object>> convertToMap(List<Map<String, Object>> recoveryQualityList) {
        Map<String, Map<String, Object>> mapResult = new HashMap<>(recoveryQualityList.size());

        for (Map<String, Object> map : recoveryQualityList) {
            Object id = map.get(CommonColumn.RES_INS_ID.getName());
            if (id == null) {
                continue;
            }
            mapResult.put(id.toString(), map);
        }
        return mapResult;
    }

    /**
     * Example: database ids {A,B,C} and OLAP rows [A,X]: A's row gets row A's columns, row A
     * leaves druidResult, and B and C are returned in no set order, leaving druidResult as [X].
     */
    private List<String> getNeedQryDruidIds(Map<String, Map<String, Object>> interruptRecords, List<Row> druidResult) {
        Set<String> ids = new HashSet<>(interruptRecords.keySet());
        if (CollectionUtils.isEmpty(druidResult)) {
            return new ArrayList<>(ids);
        }

        Iterator<Row> iterator = druidResult.iterator();
        while (iterator.hasNext()) {
            Row row = iterator.next();
            // An id is removed after its first match, so a second OLAP row with the same id stays
            // in druidResult and is later appended as its own row.
            if (ids.contains(row.getResId())) {
                interruptRecords.get(row.getResId()).putAll(InterruptQryUtil.convertRowToMap(row));
                ids.remove(row.getResId());
                iterator.remove();
            }
        }
        return new ArrayList<>(ids);
    }

    private Response qryDruid(OlapRequest olapRequest, long startTime) throws ServiceException {
        // Size is range end, so this first query can cover every row up to the end of the
        // requested page.
        int size = olapRequest.getRange().getEnd();
        LeasedLineRequest request = InterruptQryUtil.initQryRequest(olapRequest, startTime, size);
        return OlapQryService.qryOlap(request);
    }

    private List<Row> parallelBatchQry(OlapRequest olapRequest, long startTime, List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        int totalCount = ids.size();
        // Up to 200 ids run on the calling thread with no executor task.
        if (totalCount <= MAX_QRY_IDS_LENGTH) {
            return qryDruidByIds(olapRequest, startTime, ids);
        }

        List<Future<List<Row>>> futures = new ArrayList<>(ids.size() / MAX_QRY_IDS_LENGTH);

        // Example: 450 ids give chunks [0,200), [200,400) and [400,450), so three tasks.
        for (int count = 0; count < totalCount; count += MAX_QRY_IDS_LENGTH) {
            int end = Math.min(count + MAX_QRY_IDS_LENGTH, totalCount);
            // Sublists are views of ids, which is only read while the tasks run.
            List<String> subIds = ids.subList(count, end);
            futures.add(taskExecutor.submit(() -> qryDruidByIds(olapRequest, startTime, subIds)));
        }

        List<Row> druidResult = new ArrayList<>(ids.size());
        try {
            // Waits on each future in submission order; the first failure ends collection with an
            // IllegalStateException.
            for (Future<List<Row>> future : futures) {
                List<Row> rows = future.get();
                if (CollectionUtils.isNotEmpty(rows)) {
                    druidResult.addAll(rows);
                }
            }
        }
        catch (InterruptedException e) {
            // Restores the interrupt flag that future.get cleared before wrapping the exception.
            Thread.currentThread().interrupt();
            LOGGER.error("Get future result interrupted.", e);
            throw new IllegalStateException("Get future result interrupted.", e);
        }
        catch (ExecutionException e) {
            LOGGER.error("Get future result error.", e);
            // Unwraps the task's exception, so a failure in qryDruidByIds becomes the cause.
            throw new IllegalStateException("Get future result error.", e.getCause());
        }
        return druidResult;
    }

    /**
     * A ServiceException is logged and rethrown as an unchecked exception.
     */
    private List<Row> qryDruidByIds(OlapRequest olapRequest, long startTime, List<String> ids) {
        List<Row> rows = new ArrayList<>(ids.size());
        try {
            // The requested size equals the number of ids in this chunk.
            LeasedLineRequest request = InterruptQryUtil.initQryRequest(olapRequest, startTime, ids.size());
            InterruptQryUtil.addIdsFilter(request, ids);
            Response response = OlapQryService.qryOlap(request);
            // Rows from every result set are concatenated into one list.
            for (Result result : response.getResultSet()) {
                rows.addAll(result.getRows());
            }
        }
        catch (ServiceException e) {
            LOGGER.error("ServiceException:Qry druid by ids.", e);
            throw new IllegalStateException("Qry druid by ids failed.", e);
        }
        return rows;
    }

    /**
     * Both public queries call this first; empty properties fail with 400 before the shared
     * request checks run.
     */
    private void checkRequestParams(OlapRequest olapRequest) throws ServiceException {
        if (CollectionUtils.isEmpty(olapRequest.getProperties())) {
            throw new ServiceException("properties is empty", 400);
        }
        ParamsCheckUtil.checkOlapRequest(olapRequest);
    }
}
