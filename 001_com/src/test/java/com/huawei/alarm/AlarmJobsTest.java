/*
 * Starts the whole service once inside a Spring annotation context, then drives its alarm tasks by
 * POSTing to the TaskServiceDelegate REST methods and checks what they leave in the alarm, stream
 * and inventory stores. Each test first seeds input, by appending JSON records to a stream topic,
 * adding inventory relations and rows, or merging an interrupt record through the DAO bean. It
 * then calls a task and queries open or cleared alarms by alarm id. All tests share one context
 * and the same static stores, so each test uses its own resource uuids and filters every result by
 * them.
 */
package com.huawei.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberInterruptDao;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.AlarmQueryParam;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QFilterElement;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QueryContext;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptRecord;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.mbbcbb.qryalarm.model.AlarmDefinition;
import com.utraffic.mbbcbb.qryalarm.service.AlarmDefinitionAccessService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.AlarmStore;
import standin.InventoryStore;
import standin.RestHost;
import standin.StreamStore;

/**
 * The alarm jobs of the started service: definitions at start, and the reports of the REST task calls.
 */
class AlarmJobsTest {
    /**
     * Built once in start() and shared by every test, which also fetch beans such as the interrupt
     * DAO from it.
     */
    private static AnnotationConfigApplicationContext context;

    /**
     * Handle returned when the service starts; call() takes its port from here.
     */
    private static RestHost host;

    /**
     * Builds the context from ServiceConfiguration and starts the service on it with port 0;
     * call() then reads the port to use from host.getPort().
     */
    @BeforeAll
    static void start() throws Exception {
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    /**
     * Stops the host first and only then closes the context it was started from.
     */
    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
    }

    private static int call(String method) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(
            URI.create("http://127.0.0.1:" + host.getPort() + "/rest/TaskServiceDelegate/" + method))
            .POST(HttpRequest.BodyPublishers.ofString("[]")).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).statusCode();
    }

    /**
     * Builds a query with the single filter alarmId in alarmIds and returns the detail records,
     * with isCleared choosing cleared or open alarms; for example alarms(false, "71291", "71292")
     * returns every open alarm of either id from all tests, which is why callers also filter by MO
     * DN.
     */
    private static List<Record> alarms(boolean isCleared, String... alarmIds) {
        QFilterElement filter = new QFilterElement();
        filter.setField("alarmId");
        filter.setOperator("in");
        filter.setValues(Arrays.asList(alarmIds));
        QueryContext query = new QueryContext();
        query.setFilters(Collections.singletonList(filter));
        AlarmQueryParam param = new AlarmQueryParam();
        param.setQuery(query);
        return AlarmStore.details(AlarmStore.query(param, isCleared));
    }

    /**
     * Builds one fibre record as JSON text: uuid goes into r7129_p1902 and r7129_p1002 and into
     * the DN as NE=1,FIBER=uuid, healthStatus goes into r7129_i10034, two further fields are fixed
     * at 1 and 3, and time becomes time_id.
     */
    private static String fiber(String uuid, int healthStatus, long time) {
        return "{\"r7129_p1902\":\"" + uuid + "\",\"r7129_p1001\":\"NE=1,FIBER=" + uuid
            + "\",\"r7129_p1002\":\"fibre " + uuid + "\",\"r7129_i10034\":" + healthStatus
            + ",\"r7129_i10035\":1,\"r7129_i10043\":3,\"time_id\":" + time + "}";
    }

    /**
     * Builds one inventory relation row from src to dst with the given dst resource type and
     * servicetype, copied into a HashMap so the row stays mutable, unlike the Map.of result.
     */
    private static Map<String, Object> rel(String src, String dst, String dstType, String serviceType) {
        return new HashMap<>(Map.of("src_uuid", src, "dst_uuid", dst, "dst_restype", dstType, "servicetype",
            serviceType));
    }

    /**
     * Polls up to 50 times with 100 ms sleeps, at most about 5 seconds, until at least six
     * definitions exist; if they never arrive the loop just ends and the equality check fails. The
     * ids must match these six in this exact order.
     */
    @Test
    void definitionsAreRegisteredAtStart() throws Exception {
        for (int i = 0; i < 50 && AlarmDefinitionAccessService.getDefinitions().size() < 6; i++) {
            Thread.sleep(100);
        }
        List<String> ids = AlarmDefinitionAccessService.getDefinitions().stream().map(AlarmDefinition::getAlarmId)
            .collect(Collectors.toList());
        assertEquals(Arrays.asList("71171", "71172", "71291", "71292", "71293", "71294"), ids);
    }

    /**
     * Raises one alarm per fibre from its health status, then clears an alarm when a later record
     * for the same fibre reports status 0.
     */
    @Test
    void alarmReportRaisesAndClearsFibreAlarms() throws Exception {
        long time = 1700000000000L;
        // f-sub gets health status 1 and f-fault gets 2 at the same time_id; one alarmReport call
        // must open 71291 for the first and 71292 for the second.
        StreamStore.append("topic_data_res_7129_5", Arrays.asList(fiber("f-sub", 1, time), fiber("f-fault", 2, time)));
        assertEquals(200, call("alarmReport"));
        // Keeps only this test's two fibres, because the alarm store is shared with the other
        // tests.
        List<Record> open = alarms(false, "71291", "71292").stream()
            .filter(r -> r.getMoDn().matches("f-sub|f-fault")).collect(Collectors.toList());
        assertEquals(2, open.size());
        Record sub = open.stream().filter(r -> "f-sub".equals(r.getMoDn())).findFirst().orElseThrow();
        assertEquals("71291", sub.getAlarmId());
        // The occur time must be the record's time_id, not the time of the call.
        assertEquals(time, sub.getOccurTime());
        assertEquals("Fiber sub-health", sub.getAlarmName());
        String info = sub.getAdditionalInformation();
        // The additional information must contain "Warning time: 3," and no exclamation mark; the
        // info text itself is the failure message.
        assertTrue(info.contains("Warning time: 3,") && !info.contains("!"), info);
        assertTrue(open.stream().anyMatch(r -> "f-fault".equals(r.getMoDn()) && "71292".equals(r.getAlarmId())));

        // Five minutes later (time + 300000 ms) f-sub reports status 0, which must clear its
        // alarm, while f-fault, missing from this batch, stays open.
        StreamStore.append("topic_data_res_7129_5", Collections.singletonList(fiber("f-sub", 0, time + 300000)));
        assertEquals(200, call("alarmReport"));
        List<Record> stillOpen = alarms(false, "71291", "71292").stream()
            .filter(r -> r.getMoDn().matches("f-sub|f-fault")).collect(Collectors.toList());
        assertEquals(1, stillOpen.size());
        assertEquals("f-fault", stillOpen.get(0).getMoDn());
        // The cleared f-sub alarm is found among the cleared records of 71291.
        assertTrue(alarms(true, "71291").stream().anyMatch(r -> "f-sub".equals(r.getMoDn())));
    }

    /**
     * A record without r7129_i10034 comes first in the batch, before a valid one; the call must
     * still return 200, open 71292 for f-other and open nothing for f-none.
     */
    @Test
    void aFibreRecordWithoutHealthStatusDoesNotStopTheBatch() throws Exception {
        String noStatus = "{\"r7129_p1902\":\"f-none\",\"r7129_p1001\":\"FIBER=f-none\",\"time_id\":1}";
        StreamStore.append("topic_data_res_7129_5", Arrays.asList(noStatus, fiber("f-other", 2, 1700000000000L)));
        assertEquals(200, call("alarmReport"));
        assertTrue(alarms(false, "71292").stream().anyMatch(r -> "f-other".equals(r.getMoDn())));
        assertTrue(alarms(false, "71291", "71292").stream().noneMatch(r -> "f-none".equals(r.getMoDn())));
    }

    /**
     * The jitter task must leave 71293 unraised for ttp-1 after its first two calls and raise it
     * after the third; it must also publish exactly one record for fibre 702900123 to
     * topic_data_res_7029_shake.
     */
    @Test
    void fiberJitterAlarmTaskReportsAJitterOnItsThirdPass() throws Exception {
        String jitter = "{\"res_ins_id\":\"ttp-1\",\"r7024_p1001\":\"NE=1,PORT=ttp-1\",\"r7024_p1002\":\"OTS 1\","
            + "\"shakeMax\":\"-3.5\",\"shakeMin\":\"-9.0\",\"powerDirection\":1,\"time_id\":1700000000000}";
        // ttp-1 ends OTS ots-j on OCh och-j after ttp-p (OTS ots-p); the cross-site OTS ots-m between them
        // carries the cross-site fibre 702900123. ttp-2 of the same batch lies on och-x, which has no OTS trail.
        String other = jitter.replace("ttp-1", "ttp-2");
        InventoryStore.relations("OCHTrail").add(rel("och-x", "ttp-2", "OTSTTP", "00001OCHTrail00001a"));
        InventoryStore.relations("OCHTrail").addAll(Arrays.asList(rel("och-j", "ttp-p", "OTSTTP", "00001OCHTrail00001a"),
            rel("och-j", "ttp-1", "OTSTTP", "00001OCHTrail00002z"), rel("och-j", "ots-p", "OTSTrail", "00001OCHTrail00001"),
            rel("och-j", "ots-m", "OTSTrail", "00001OCHTrail00002"), rel("och-j", "ots-j", "OTSTrail", "00001OCHTrail00003")));
        InventoryStore.relations("OTSTrail").addAll(Arrays.asList(rel("ots-j", "ttp-1", "OTSTTP", "aTTPList"),
            rel("ots-p", "ttp-p", "OTSTTP", "zTTPList"), rel("ots-m", "702900123", "FiberLink", "")));
        InventoryStore.rows("7014").addAll(Arrays.asList(new HashMap<>(Map.of("res_ins_id", "ttp-1", "1007", "d1")),
            new HashMap<>(Map.of("res_ins_id", "ttp-p", "1007", "d2"))));
        // Column 1029 is the attribute number that OtsTrail.IN_SITE carries; only ots-m sets it,
        // to FALSE, matching the cross-site OTS described in the comment above.
        InventoryStore.rows("7013").addAll(Arrays.asList(new HashMap<>(Map.of("res_ins_id", "ots-j")),
            new HashMap<>(Map.of("res_ins_id", "ots-p")), new HashMap<>(Map.of("res_ins_id", "ots-m", "1029", "FALSE"))));
        InventoryStore.rows("7029").add(new HashMap<>(Map.of("res_ins_id", "702900123", "1106", "1")));
        StreamStore.append("topic_data_res_7024_shake_5", Arrays.asList(jitter, other));
        // All three passes run against the same batch; the absence check before each call means
        // the alarm may appear only after the third call.
        for (int pass = 1; pass <= 3; pass++) {
            assertTrue(alarms(false, "71293").stream().noneMatch(r -> "ttp-1".equals(r.getMoDn())));
            assertEquals(200, call("fiberJitterAlarmTask"));
        }
        assertTrue(alarms(false, "71293").stream().anyMatch(r -> "ttp-1".equals(r.getMoDn())));
        // Reads the fibre jitter topic and keeps only the messages whose resId is 702900123,
        // comparing as long values so any numeric JSON type matches.
        List<Map<String, Object>> fibres = StreamStore.read("topic_data_res_7029_shake", 0).stream()
            .map(m -> JsonUtil.fromJson(m, Map.class)).map(m -> (Map<String, Object>) m)
            .filter(m -> Long.valueOf(702900123L).equals(((Number) m.get("resId")).longValue()))
            .collect(Collectors.toList());
        // Exactly one fibre record despite three passes, and it carries the jitter record's
        // time_id as timeId.
        assertEquals(1, fibres.size());
        assertEquals(1700000000000L, ((Number) fibres.get(0).get("timeId")).longValue());
        // shakeMax minus shakeMin must be 5.5, the spread of the inputs -3.5 and -9.0 (-3.5 -
        // (-9.0) = 5.5); both inputs are exact in binary, so an exact double comparison holds. The
        // fibre record must also keep the OTS name from r7024_p1002.
        assertEquals(5.5, ((Number) fibres.get(0).get("shakeMax")).doubleValue()
            - ((Number) fibres.get(0).get("shakeMin")).doubleValue());
        assertEquals("OTS 1", fibres.get(0).get("r7024_p1002"));
    }

    /**
     * A single OCh record with r7117_i10040 = 2 and r7117_i10041 = 1 must open both 71171 and
     * 71172 for och-1; matching by MO DN prefix also accepts DNs that extend och-1.
     */
    @Test
    void alarmReportRaisesOchAlarmsPerDirection() throws Exception {
        String och = "{\"r7117_p1902\":\"och-1\",\"r7117_p1001\":\"NE=1,OCH=och-1\",\"r7117_i10040\":2,"
            + "\"r7117_i10041\":1,\"time_id\":1700000000000}";
        StreamStore.append("topic_data_res_7117_5", Collections.singletonList(och));
        assertEquals(200, call("alarmReport"));
        List<String> ids = alarms(false, "71171", "71172").stream().filter(r -> r.getMoDn().startsWith("och-1"))
            .map(Record::getAlarmId).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("71171", "71172"), ids);
    }

    /**
     * An interrupt record that ended two hours ago with handle status 0 must, after alarmReport,
     * show up as a cleared 71294 alarm for fi-1 and drop out of the unhandled records.
     */
    @Test
    void alarmReportTurnsAnUnhandledInterruptIntoAnEvent() throws Exception {
        FiberInterruptDao dao = context.getBean("fiberInterruptDao", FiberInterruptDao.class);
        FiberInterruptRecord record = new FiberInterruptRecord();
        record.setRecordId(9001);
        record.setResInsId("fi-1");
        record.setFiberUuid("fi-1");
        record.setDsrcResID("NE=1,FIBER=fi-1");
        record.setShowName("Fibre I");
        record.setExtParam("{\"1027\":\"NE-A\",\"1030\":\"NE-B\"}");
        // The end time is two hours (7200000 ms) before now and the start one minute (60000 ms)
        // before that, so the interrupt has already ended when the task runs.
        record.setEndTime(System.currentTimeMillis() - 7200000);
        record.setStartTime(record.getEndTime() - 60000);
        record.setHandleStatus(0);
        // Seeded through the DAO bean of the shared context, so the task run by the service sees
        // the same record.
        dao.mergeInterruptRecord(Collections.singletonList(record));
        assertEquals(200, call("alarmReport"));
        assertTrue(alarms(true, "71294").stream().anyMatch(r -> "fi-1".equals(r.getMoDn())));
        // Record 9001 must no longer be among the records that are unhandled as of now.
        assertTrue(dao.queryUnhandledInterruptRecords(System.currentTimeMillis()).stream()
            .noneMatch(r -> r.getRecordId() == 9001));
    }

    /**
     * Sends three reports for f-chg: status 2, status 2 again five minutes later, then status 1.
     * The repeated status must keep the first 71292 alarm; the change must clear that alarm and
     * open 71291.
     */
    @Test
    void anUnchangedFibreKeepsItsAlarmAndAChangedOneIsReplaced() throws Exception {
        StreamStore.append("topic_data_res_7129_5", Collections.singletonList(fiber("f-chg", 2, 1700000000000L)));
        assertEquals(200, call("alarmReport"));
        Record first = alarms(false, "71292").stream().filter(r -> "f-chg".equals(r.getMoDn())).findFirst()
            .orElseThrow();
        StreamStore.append("topic_data_res_7129_5", Collections.singletonList(fiber("f-chg", 2, 1700000300000L)));
        assertEquals(200, call("alarmReport"));
        StreamStore.append("topic_data_res_7129_5", Collections.singletonList(fiber("f-chg", 1, 1700000600000L)));
        assertEquals(200, call("alarmReport"));
        List<Record> open = alarms(false, "71291", "71292").stream().filter(r -> "f-chg".equals(r.getMoDn()))
            .collect(Collectors.toList());
        assertEquals(1, open.size());
        assertEquals("71291", open.get(0).getAlarmId());
        List<Record> cleared = alarms(true, "71292").stream().filter(r -> "f-chg".equals(r.getMoDn()))
            .collect(Collectors.toList());
        assertEquals(1, cleared.size());
        // The single cleared 71292 alarm has the CSN of the first one raised, so the second report
        // with an unchanged status did not replace it.
        assertEquals(first.getCsn(), cleared.get(0).getCsn());
    }
}
