/*
 * Reads and maintains fiber interruption records. The time-window queries return rows as maps
 * rather than typed records. queryRecoveryQuality also filters by recovery quality and applies
 * ordering and paging, while queryInterruptRecord narrows to one resource and orders without
 * paging. Unhandled records come back as typed FiberInterruptRecord objects, and
 * mergeInterruptRecord takes a list of the same type.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.dataquery.model.Order;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptRecord;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.FiberInterruptMapper;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("fiberInterruptDao")
public class FiberInterruptDao extends AbstractDao {
    public List<Map<String, Object>> queryRecoveryQuality(long startTime, long endTime, String recoveryQuality, List<Order> orders, Page page) {
        FiberInterruptMapper fiberInterruptMapper = getMapper(FiberInterruptMapper.class);
        return fiberInterruptMapper.queryRecoveryQuality(startTime, endTime, recoveryQuality, orders, page);
    }

    public List<Map<String, Object>> queryInterruptRecord(String resInsId, long startTime, long endTime, List<Order> orders) {
        FiberInterruptMapper fiberInterruptMapper = getMapper(FiberInterruptMapper.class);
        return fiberInterruptMapper.queryInterruptRecord(resInsId, startTime, endTime, orders);
    }

    /**
     * Purges records by the endTime cut-off; the comparison lives in the mapper.
     */
    public void deleteRecordByEndTime(long endTime) {
        FiberInterruptMapper fiberInterruptMapper = getMapper(FiberInterruptMapper.class);
        fiberInterruptMapper.deleteRecordByEndTime(endTime);
    }

    /**
     * Takes only an end time, unlike the other queries, which take both a start and an end.
     */
    public List<FiberInterruptRecord> queryUnhandledInterruptRecords(long endTime) {
        FiberInterruptMapper fiberInterruptMapper = getMapper(FiberInterruptMapper.class);
        return fiberInterruptMapper.queryUnhandledInterruptRecords(endTime);
    }

    public void mergeInterruptRecord(List<FiberInterruptRecord> list) {
        FiberInterruptMapper fiberInterruptMapper = getMapper(FiberInterruptMapper.class);
        fiberInterruptMapper.mergeInterruptRecord(list);
    }

    /**
     * Uses the same start and end window as the other queries, but with no filter, ordering or
     * paging.
     */
    public List<Map<String, Object>> queryInterruptForSomeTime(long startTime, long endTime) {
        FiberInterruptMapper fiberInterruptMapper = getMapper(FiberInterruptMapper.class);
        return fiberInterruptMapper.queryInterruptForSomeTime(startTime, endTime);
    }
}
