/*
 * Turns alarm details into fiber interrupt records and publishes recent records.
 * generateFiberInterruptRecord fetches details for the given csns and keeps alarms whose fiberuuid
 * extra parameter is a key of the inventory map in the parameter. It builds one record per such
 * alarm and merges the batch through the DAO. sendFiberInterruptRecord reads the month of records
 * before endTime and sends them to a Kafka dataset through the stream producer. The scheduler
 * calls generation once per chunk, then sends once per run.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.task.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptParam;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptRecord;
import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IFiberInterruptAlarmService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberInterruptDao;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryalarm.service.CurrentAlarmQryService;
import com.utraffic.mbbcbb.selfcollect.producer.OdaeProducerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("fiberInterruptAlarmService")
public class FiberInterruptAlarmServiceImpl implements IFiberInterruptAlarmService {

    private static final Logger LOGGER = OssLogFactory.getLogger(FiberInterruptAlarmServiceImpl.class);

    /**
     * Thirty days in milliseconds (30 × 86,400,000), the span of records sent each run.
     */
    private static final long ONE_MONTH_FOR_MILLIS = 2592000000L;

    /**
     * Dataset the stream producer publishes the records to.
     */
    private static final String KAFKA_DATASET = "topic_data_res_7029_interrupt_5";

    private static final long MILLS_TO_SECONDS = 1000L;

    @Autowired
    @Qualifier("fiberInterruptDao")
    private FiberInterruptDao fiberInterruptDao;

    @Override
    public void generateFiberInterruptRecord(boolean isCleared, List<Integer> csns,
        FiberInterruptParam fiberInterruptParam) {
        try {
            List<Record> records = CurrentAlarmQryService.qryAlarmLogsDetail(csns);

            // Synchronized because the parallel stream below adds from several threads; the list
            // order need not follow the alarm order.
            List<FiberInterruptRecord> recordList = Collections.synchronizedList(new ArrayList<>(records.size()));

            records.parallelStream().filter(Objects::nonNull).forEach(r -> {
                // Missing extra parameters are treated as an empty map, which gives a null
                // fiberuuid.
                String fiberUuid = (String) Optional.of(r).map(Record::getExtParams).orElse(Collections.emptyMap())
                    .get("fiberuuid");
                if (fiberInterruptParam.getInvData().containsKey(fiberUuid)) {
                    Map<String, String> fiberMap = fiberInterruptParam.getInvData().get(fiberUuid);

                    FiberInterruptRecord record = new FiberInterruptRecord();
                    record.setRecordId(r.getCsn());
                    // Each record is stamped with the wall clock at build time, so records in one
                    // batch can differ by a few milliseconds.
                    record.setTimeId(System.currentTimeMillis());
                    record.setResInsId(fiberMap.get(CommonColumn.RES_INS_ID.getName()));
                    record.setStartTime(r.getOccurUtc());

                    // Cleared alarms end at their clear time; open ones end at this run's window
                    // end, so each run recomputes their duration. Example: start 12:00:00.000 and
                    // end 12:05:00.000 give 300,000 ms / 1000 = 300 s; integer division drops the
                    // remainder, so 1,999 ms becomes 1 s.
                    record.setEndTime(isCleared ? r.getClearUtc() : fiberInterruptParam.getEndTime());
                    record.setDuration((record.getEndTime() - record.getStartTime()) / MILLS_TO_SECONDS);
                    record.setSubhealthConfig(fiberInterruptParam.getSubhealthConfig());
                    // 0 marks a cleared interrupt, -1 one that is still open.
                    record.setHandleStatus(isCleared ? 0 : -1);
                    record.setFiberUuid(fiberMap.get(FiberLink.FIBER_UUID.getValue()));
                    record.setDsrcResID(fiberMap.get(FiberLink.DSRC_RES_ID.getValue()));
                    // Keeps the whole inventory entry for the fiber as JSON alongside the selected
                    // columns.
                    record.setExtParam(JsonUtil.toJson(fiberMap));
                    recordList.add(record);
                }
            });

            // Empty when no alarm's fiberuuid matched the inventory, and then nothing is written.
            if (CollectionUtils.isEmpty(recordList)) {
                LOGGER.warn("[WARN] no record will generated, please check fiberuuid in the alarm.");
                return;
            }

            LOGGER.warn("[WARN] it will generated {} interrupted records", recordList.size());
            fiberInterruptDao.mergeInterruptRecord(recordList);
        }
        catch (ServiceException e) {
            LOGGER.error("[ERROR] some exception occurred while generating fiber interrupt record.", e);
            // A failed chunk of cleared alarms must keep the old start in the cache, as in handleAlarm.
            if (isCleared) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void sendFiberInterruptRecord(long endTime) {
        List<Map<String, Object>> fiberInterruptRecordList = fiberInterruptDao
            .queryInterruptForSomeTime(endTime - ONE_MONTH_FOR_MILLIS, endTime);
        // Nothing is sent when the DAO returns no records for the month.
        if (CollectionUtils.isEmpty(fiberInterruptRecordList)) {
            LOGGER.warn("[WARN] no interrupt record in last one month");
            return;
        }

        try {
            // A send failure is only logged, so the caller's run still finishes and caches its end
            // time.
            OdaeProducerProxy.getStreamProducer().send(KAFKA_DATASET, fiberInterruptRecordList);
            LOGGER.warn("[WARN] it will send {} records to Kafka.", fiberInterruptRecordList.size());
        }
        catch (ServiceException e) {
            LOGGER.error("[ERROR] some exception occurred while sending data to dataset -{}.", KAFKA_DATASET, e);
        }
    }
}
