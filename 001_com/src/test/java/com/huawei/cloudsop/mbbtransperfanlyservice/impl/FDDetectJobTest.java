/*
 * Runs fiber detection end to end through the REST host. Before the context starts, fibres are put
 * in the inventory store with their OTS and OSC trails, OSC TTP and card. The detection peer bean
 * records each detection the service starts, and the tests write that detection's SOR or .err file
 * themselves, then call queryDetectResult so the service reads it. One context and host serve all
 * tests, and each test mostly uses its own fibre.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.synonia.srv.otn.subhealth.fdcheck.SorFiles;
import com.synonia.srv.otn.subhealth.fdcheck.task.CompensationRunner;
import com.utraffic.cbb.common.util.JsonUtil;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.FdDetectPeer;
import standin.InventoryStore;
import standin.OlapStore;
import standin.RestHost;

/**
 * Fibre detection through the REST host: a fibre, its OSC TTP and card in the inventory, the detection
 * service's SOR file written by the test.
 */
class FDDetectJobTest {
    @TempDir
    static Path var;

    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        // The property and the first two fibres are set before the configuration is loaded and the
        // host started.
        System.setProperty("service.var", var.toString());
        addFibre("fd-fiber-1", "fd-ne-1", "NE=1001,FR=1,S=3,PP=|a|7|", "11AST2");
        addFibre("fd-fiber-2", "fd-ne-2", "NE=1002,FR=1,S=3,PP=|a|7|", "12ST2");
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
    }

    /**
     * Adds one fibre: a 7029 row naming its NE, a 7035 TTP row with the FDN, "TM2-OSC", the NE and
     * the card, a 7002 card row with the card type, and relations linking the OTS trail to the
     * fibre and the OSC trail to both that OTS trail and the TTP.
     */
    private static void addFibre(String fiber, String ne, String ttpFdn, String cardType) {
        InventoryStore.rows("7029").add(row("res_ins_id", fiber, "1018", ne));
        InventoryStore.rows("7035").add(row("res_ins_id", fiber + "-ttp", "1001", ttpFdn, "1002", "TM2-OSC",
            "1007", ne, "1014", fiber + "-card"));
        InventoryStore.rows("7002").add(row("res_ins_id", fiber + "-card", "1010", cardType));
        InventoryStore.relations("OTSTrail").add(row("src_uuid", fiber + "-ots", "dst_uuid", fiber,
            "dst_restype", "FiberLink"));
        InventoryStore.relations("OSCTrail").add(row("src_uuid", fiber + "-osc", "dst_uuid", fiber + "-ots",
            "dst_restype", "OTSTrail"));
        InventoryStore.relations("OSCTrail").add(row("src_uuid", fiber + "-osc", "dst_uuid", fiber + "-ttp",
            "dst_restype", "OSCTTP"));
    }

    /**
     * Reads the arguments as key, value pairs; an odd count fails on keyValues[i + 1].
     */
    private static Map<String, Object> row(String... keyValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private static JsonNode call(String method, String body) throws Exception {
        return call("FDDetectResourceDelegate", method, body);
    }

    /**
     * Every call must answer 200, with the body as the failure message; an empty body gives null
     * instead of a parse error.
     */
    private static JsonNode call(String delegate, String method, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort()
            + "/rest/" + delegate + "/" + method)).POST(HttpRequest.BodyPublishers.ofString(body)).build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        return response.body().isEmpty() ? null : JsonUtil.getMapper().readTree(response.body());
    }

    @Test
    void detectionStartsOnceAndItsSorFileGivesTheEvents() throws Exception {
        JsonNode started = call("startDetectTask", "[\"fd-fiber-1\"]");
        // The first start answers 10000 with a sorID, and the peer records detect_model 8 for it;
        // a second start of the same fibre answers 10001.
        assertEquals(10000, started.get("errorCode").asLong());
        String sorId = started.get("data").get("sorID").asText();
        assertEquals(8, context.getBean(FdDetectPeer.class).getDetections().get(sorId).get("detect_model"));
        assertEquals(10001, call("startDetectTask", "[\"fd-fiber-1\"]").get("errorCode").asLong());

        call("queryDetectResult", "[]");
        // Polling before any SOR file exists leaves the detection at status -1.
        assertEquals(-1, call("queryDetectResultBySorID", "[\"" + sorId + "\"]").get("data").get("status").asInt());

        Path sor = FdDetectPeer.sorFile(sorId).toPath();
        Files.createDirectories(sor.getParent());
        // Three event triples go into the SOR file; the one at 5.0 is expected back as event type
        // 0 at position 5.0, and the fiber length as 12.5.
        Files.write(sor, SorFiles.build(true, "OM20", new double[] {0.0, 0.5, -45}, new double[] {5.0, 0.1, 0},
            new double[] {12.5, 0.4, -40}));
        call("queryDetectResult", "[]");
        JsonNode latest = call("queryLatestDetectResult", "[\"fd-fiber-1\", \"0\"]");
        assertEquals(20000, latest.get("errorCode").asLong());
        JsonNode data = latest.get("data");
        assertEquals(sorId, data.get("sorID").asText());
        assertEquals(12.5, data.get("fiberLength").asDouble(), 0.01);
        List<JsonNode> events = JsonUtil.getMapper().convertValue(data.get("detectEventItems"),
            JsonUtil.getMapper().getTypeFactory().constructCollectionType(List.class, JsonNode.class));
        assertEquals(3, events.size());
        assertTrue(events.stream().anyMatch(e -> "0".equals(e.get("eventType").asText())
            && Math.abs(e.get("position").asDouble() - 5.0) < 0.01));
        // Once the result is in, the same fibre can be started again with 10000.
        assertEquals(10000, call("startDetectTask", "[\"fd-fiber-1\"]").get("errorCode").asLong());
    }

    @Test
    void fibreWithoutOscTtpOrWithAnUnknownCardIsRefused() throws Exception {
        // An unknown fibre is refused on start and on query with different codes; a fibre whose
        // card type 99XX is unknown is refused with a third code.
        assertEquals(10101, call("startDetectTask", "[\"no-such-fiber\"]").get("errorCode").asLong());
        assertEquals(20200, call("queryLatestDetectResult", "[\"no-such-fiber\", \"0\"]").get("errorCode").asLong());
        addFibre("fd-fiber-3", "fd-ne-3", "NE=1003,FR=1,S=3,PP=|a|7|", "99XX");
        assertEquals(10102, call("startDetectTask", "[\"fd-fiber-3\"]").get("errorCode").asLong());
    }

    /**
     * Writes the SOR file with the given loss on the middle event and returns the sorId so a call
     * can be wrapped in it.
     */
    private static String writeSor(String sorId, double spliceLoss) throws Exception {
        Path sor = FdDetectPeer.sorFile(sorId).toPath();
        Files.createDirectories(sor.getParent());
        Files.write(sor, SorFiles.build(true, "OM20", new double[] {0.0, 0.5, -45},
            new double[] {5.0, spliceLoss, 0}, new double[] {12.5, 0.4, -40}));
        return sorId;
    }

    @Test
    void baselineOfAHealthyFibreMarksTheChangedEventsOfLaterDetections() throws Exception {
        addFibre("fd-fiber-4", "fd-ne-4", "NE=1004,FR=1,S=3,PP=|a|7|", "11AST2");
        long period = 300000L;
        for (long back = 3; back >= 2; back--) {
            Map<String, Object> row = row("res_ins_id", "fd-fiber-4");
            // With a 5-minute period, the rows sit 3 and 2 period boundaries back: if now is
            // 1000000 ms, 1000000 / 300000 = 3 gives time ids 0 and 300000. Column 10034 is 0 in
            // both.
            row.put("time_id", (System.currentTimeMillis() / period - back) * period);
            row.put("10034", 0);
            OlapStore.rows("tbl_data_res_7129_5").add(row);
        }
        call("processBaseLine", "[]");
        String baseSor = context.getBean(FdDetectPeer.class).getDetections().keySet().stream()
            .filter(id -> id.startsWith("1004_")).findFirst().orElseThrow();
        writeSor(baseSor, 0.1);
        call("queryBaseEventResult", "[]");

        // The baseline's middle loss is 0.1 and the later detection's is 0.6, so only the second
        // event is expected with eventResultType 1 and isNewEvent false, and the first has no
        // result type.
        String sorId = writeSor(call("startDetectTask", "[\"fd-fiber-4\"]").get("data").get("sorID").asText(), 0.6);
        call("queryDetectResult", "[]");
        JsonNode events = call("queryDetectResultBySorID", "[\"" + sorId + "\"]").get("data").get("detectEventItems");
        assertEquals(1, events.get(1).get("eventResultType").asInt());
        assertEquals(false, events.get(1).get("isNewEvent").asBoolean());
        assertTrue(events.get(0).get("eventResultType").isNull());
    }

    @Test
    void startFromTheWebLogsAReadableAuditRecord() throws Exception {
        addFibre("fd-fiber-5", "fd-ne-5", "NE=1005,FR=1,S=3,PP=|a|7|", "11AST2");
        InventoryStore.rows("7029").stream().filter(r -> "fd-fiber-5".equals(r.get("res_ins_id")))
            .forEach(r -> r.put("1002", "Fibre 5"));
        // System.err is swapped to capture the audit line and restored in finally, even when the
        // call fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            call("FDDetectAppResourceDelegate", "startDetectTask", "[\"fd-fiber-5\"]");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("source=Fiber detection management operation=Start fiber detection"
            + " detail=Start a fiber detection on Fibre 5"), log.toString());
    }

    @Test
    void aDetectionFailedOnTheOmsLockConflictIsStartedAgainByTheCompensationRunner() throws Exception {
        String sorId = call("startDetectTask", "[\"fd-fiber-2\"]").get("data").get("sorID").asText();
        // The .err file sits beside the detection's SOR file and holds the code written below.
        Path err = FdDetectPeer.sorFile(sorId).toPath().resolveSibling(sorId + ".err");
        Files.createDirectories(err.getParent());
        Files.writeString(err, "1140850840");
        call("queryDetectResult", "[]");
        // After the failure is polled, one run of the compensation runner adds exactly one
        // detection, on the same NE and port prefix but with a new id.
        int before = context.getBean(FdDetectPeer.class).getDetections().size();
        context.getBean(CompensationRunner.class).run();
        assertEquals(before + 1, context.getBean(FdDetectPeer.class).getDetections().size());
        assertTrue(context.getBean(FdDetectPeer.class).getDetections().keySet().stream()
            .anyMatch(id -> id.startsWith("1002_65539_7_") && !id.equals(sorId)));
    }
}
