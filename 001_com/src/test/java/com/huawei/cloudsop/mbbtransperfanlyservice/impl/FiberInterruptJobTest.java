package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberInterruptDao;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptRecord;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.mbbcbb.qryalarm.service.CurrentAlarmQryService;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.InventoryStore;
import standin.OlapStore;
import standin.RestHost;
import standin.StreamStore;

/**
 * Fibre interrupts through the REST host: fibre-interrupt alarms in the alarm store joined to a fibre of the
 * inventory.
 */
class FiberInterruptJobTest {
    private static final long FIVE_MINUTES = 300000L;

    private static final String FIBER = "fi-fiber-1";

    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        Map<String, Object> fibre = new HashMap<>();
        fibre.put("res_ins_id", FIBER);
        fibre.put("1106", "1");
        fibre.put("1902", "fi-uuid-1");
        fibre.put("1002", "Fibre 1");
        InventoryStore.rows("7029").add(fibre);
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
    }

    private static Record alarm(String matchKey, long occurUtc, int category) {
        Record record = new Record();
        record.setAlarmId("186");
        record.setAlarmGroupId("268374017");
        record.setMatchKey(matchKey);
        record.setCategory(category);
        record.setOccurUtc(occurUtc);
        record.setExtParams(Collections.singletonMap("fiberuuid", "fi-uuid-1"));
        return record;
    }

    private static HttpResponse<String> post(String method, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort()
            + "/rest/FiberInterruptServiceDelegate/" + method)).POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    private static JsonNode records(String resInsId) throws Exception {
        String request = "[{\"startTime\": 0, \"endTime\": " + (System.currentTimeMillis() + FIVE_MINUTES)
            + ", \"properties\": [\"1002\"], \"filter\": {\"invFilter\": {\"criteria\": \"c1\", \"condList\": "
            + "[{\"id\": \"c1\", \"name\": \"res_ins_id\", \"operator\": \"=\", \"value\": \"" + resInsId + "\"}]}}}]";
        HttpResponse<String> response = post("getInterruptRecord", request);
        assertEquals(200, response.statusCode(), response.body());
        return JsonUtil.getMapper().readTree(response.body());
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.call(), what);
    }

    @Test
    void interruptAlarmsBecomeRecordsThatAreSentAndRead() throws Exception {
        long end = System.currentTimeMillis() / FIVE_MINUTES * FIVE_MINUTES;
        CurrentAlarmQryService.reportAlarm(Arrays.asList(alarm("cut-1", end - 20 * 60000L, 1),
            alarm("cut-1", end - 60000L, 2), alarm("cut-2", end - 10 * 60000L, 1)));
        assertEquals(200, post("generateRecord", "[]").statusCode());
        waitFor("two interrupt records", () -> records(FIBER).get("total").asInt() == 2);

        JsonNode datas = records(FIBER).get("datas");
        long cleared = 0;
        for (JsonNode record : datas) {
            cleared += record.get("handleStatus").asInt() == 0 ? 1 : 0;
            assertEquals("fi-uuid-1", record.get("fiberUuid").asText());
            assertTrue(record.get("extParam").asText().contains(FIBER));
        }
        assertEquals(1, cleared);
        assertTrue(StreamStore.read("topic_data_res_7029_interrupt_5", 0).stream()
            .anyMatch(message -> message.contains(FIBER)));
        assertEquals(0, records("fi-other").get("total").asInt());
        assertEquals(400, post("getInterruptRecord", "[{\"startTime\": 0, \"endTime\": 1, \"properties\": "
            + "[\"1002\"], \"filter\": {\"invFilter\": {\"criteria\": \"c1\", \"condList\": [{\"id\": \"c1\", "
            + "\"name\": \"ne\", \"operator\": \"=\", \"value\": \"x\"}]}}}]").statusCode());

        long now = System.currentTimeMillis();
        for (long time : new long[] {now / FIVE_MINUTES * FIVE_MINUTES - 2 * FIVE_MINUTES,
            now / FIVE_MINUTES * FIVE_MINUTES - FIVE_MINUTES}) {
            Map<String, Object> row = new HashMap<>();
            row.put("time_id", time);
            row.put("res_ins_id", FIBER);
            row.put("1002", "Fibre 1");
            row.put("10039", 7.5);
            OlapStore.rows("tbl_data_res_7129_5").add(row);
        }
        HttpResponse<String> quality = post("getRecoveryQuality", "[{\"startTime\": 0, \"endTime\": "
            + (now + FIVE_MINUTES) + ", \"period\": 300, \"properties\": [\"1002\"], \"indicators\": [\"10039\"], "
            + "\"range\": {\"start\": 0, \"end\": 10}}]");
        assertEquals(200, quality.statusCode(), quality.body());
        JsonNode first = JsonUtil.getMapper().readTree(quality.body()).get("datas").get(0);
        assertEquals(FIBER, first.get("res_ins_id").asText());
        assertEquals(2, first.get("interruptTimes").asInt());
        assertEquals(7.5, first.get("r7029_i10039").asDouble(), 1e-9);
    }

    @Test
    void ageManageDeletesRecordsEndedLongAgo() throws Exception {
        FiberInterruptRecord old = new FiberInterruptRecord();
        old.setRecordId(900001);
        old.setResInsId("fi-old");
        old.setStartTime(1000L);
        old.setEndTime(2000L);
        context.getBean(FiberInterruptDao.class).mergeInterruptRecord(Collections.singletonList(old));
        assertEquals(1, records("fi-old").get("total").asInt());
        assertEquals(200, post("ageManage", "[]").statusCode());
        waitFor("the old record deleted", () -> records("fi-old").get("total").asInt() == 0);
    }
}
