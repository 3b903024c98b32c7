/*
 * Runs the ring discovery and ring query jobs over HTTP against a service started on an inventory
 * that start() fills. start() writes NEs, Ethernet ports, traffic ports, links and one raw ring
 * into the inventory store, boots the service and runs one discovery whose answer the first test
 * checks. The tests run in a fixed order because later ones build on state that earlier ones
 * leave: test 5 moves a port into R1, test 6 adds a fifth R1 link, and both rediscover. call()
 * posts to the ring delegate and unwraps the string it answers; discover() also waits until the
 * task manager reports the run finished. stop() clears the row and relation lists of the types it
 * names.
 */
package com.synonia.srv.otn.ring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.synonia.srv.otn.ring.common.CustomInvResIDMgr;
import com.synonia.srv.otn.ring.task.RingDiscoverTaskManager;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.sdk.idgen.IDGenerate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import standin.InventoryStore;
import standin.RestHost;

/**
 * The ring jobs over HTTP, on an inventory of an access ring R1 (NEs 1-4, links 501-504) whose NEs 1 and 3 also sit
 * on the aggregation ring A1 (NEs 1, 5, 3, 6), and a chain of NEs 7-9 whose links name no ring.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RingJobsTest {
    /**
     * The tests expect the stored R1 ring's uuid, and the ringID of its NEs and ports, to equal
     * this string, which is built from the name R1 through the ring id manager and IDGenerate.
     */
    private static final String R1 = String.valueOf(IDGenerate.getCommonLongID(
        CustomInvResIDMgr.getInstance().getRinGID("R1")));

    /**
     * The inventory types whose rows are cleared in both the ANLY and the RAW namespace after the
     * tests.
     */
    private static final String[] TYPES = {"OTN_NE", "OTN_Ethernetport", "OTN_TrafficPort", "L2Link", "Ring"};

    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    /**
     * The answer of the discovery run in start(), kept for the first test.
     */
    private static String firstAnswer;

    @BeforeAll
    static void start() throws Exception {
        // NE n gets uuid 10n and five ports with uuid "1" + n + port, so NE 2 port 3 is 123. Ports
        // 1-3 of NEs 1-4 run at 10^10 and every other port at 10^11; port 3 of NEs 1-4 is marked
        // UNI. Each port also gets a traffic port row with the same uuid.
        for (int ne = 1; ne <= 9; ne++) {
            add("OTN_NE", row("uuid", "10" + ne, "showName", "NE-" + ne, "dsrcResID", "NE=" + ne));
            for (int port = 1; port <= 5; port++) {
                String uuid = "1" + ne + port;
                add("OTN_Ethernetport", row("uuid", uuid, "showName", "P" + uuid, "devID", "10" + ne,
                    "deviceName", "NE-" + ne, "ifSpeed", ne > 4 || port > 3 ? "100000000000" : "10000000000",
                    "serviceRole", port == 3 && ne <= 4 ? "UNI" : null, "ringID", ""));
                add("OTN_TrafficPort", row("uuid", uuid));
            }
        }
        // R1 links use port 2 at the A end and port 1 at the Z end, A1 links use ports 5 and 4;
        // their uuids are 501-504 and 701-704, and each description gives a ring type and level as
        // TYPE:LEVEL.
        int[][] r1 = {{1, 2}, {2, 3}, {3, 4}, {4, 1}};
        int[][] a1 = {{1, 5}, {5, 3}, {3, 6}, {6, 1}};
        for (int i = 0; i < 4; i++) {
            link("50" + (i + 1), "R1:" + (i + 1), "ACCESS:1", r1[i][0], 2, r1[i][1], 1);
            link("70" + (i + 1), "A1:" + (i + 1), "AGGR:1", a1[i][0], 5, a1[i][1], 4);
        }
        // The chain links have an empty description, and NE 108 is expected to keep an empty
        // ringID after discovery.
        link("601", "chain-1", "", 7, 2, 8, 1);
        link("602", "chain-2", "", 8, 2, 9, 1);
        // A raw ring of its own, which the first test expects to find in ANLY.Ring under uuid 777
        // with the name CITY.
        add("RAW.Ring", row("uuid", "777", "showName", "CITY", "dsrcID", "City", "domainType", "otn",
            "cityResource", 1, "bandwidth", "0"));
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        // The port the service listens on is read back through host.getPort() in call().
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
        // Discovery runs before any test, and its answer is checked by the first one.
        firstAnswer = discover();
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
        for (String type : TYPES) {
            InventoryStore.rows("ANLY." + type).clear();
            InventoryStore.rows("RAW." + type).clear();
        }
        InventoryStore.relations("ANLY.L2Link").clear();
        InventoryStore.relations("ANLY.Ring").clear();
    }

    @Test
    @Order(1)
    void discoverAllRingWritesTheRingsOfTheLinks() {
        // The first run answers result 1. R1's bandwidth of 10^10 equals the speed of the ports
        // its links use; R1 gets inner type CSG and A1 gets ASG.
        assertEquals(1, JsonUtil.fromJson(firstAnswer, Map.class).get("result"));
        Map<String, Object> ring = find("ANLY.Ring", R1);
        assertEquals("CSG", ring.get("ringInnerType"));
        assertEquals("10000000000", ring.get("bandwidth"));
        assertEquals("ASG", InventoryStore.rows("ANLY.Ring").stream()
            .filter(r -> "A1".equals(r.get("showName"))).findFirst().get().get("ringInnerType"));
        assertEquals("CITY", find("ANLY.Ring", "777").get("showName"));
        // NE 102 lies only on R1, while NE 108 on the chain gets no ring. Port 112, R1's A end at
        // NE 1, carries R1 in crossNewPort, port 123 gets appType 30, and traffic port 121 carries
        // R1's ringID.
        assertEquals(R1, find("ANLY.OTN_NE", "102").get("ringID"));
        assertEquals("", find("ANLY.OTN_NE", "108").get("ringID"));
        assertEquals(R1, find("ANLY.OTN_Ethernetport", "112").get("crossNewPort"));
        assertEquals(30, find("ANLY.OTN_Ethernetport", "123").get("appType"));
        assertEquals(R1, find("ANLY.OTN_TrafficPort", "121").get("ringID"));
        // At least one chirenRingList relation is expected to point at R1.
        assertTrue(InventoryStore.relations("ANLY.Ring").stream()
            .anyMatch(r -> R1.equals(r.get("dst_uuid")) && "chirenRingList".equals(r.get("servicetype"))));
    }

    @Test
    @Order(2)
    void discoverAllRingIsRefusedWhileARunIsInProgress() throws Exception {
        // Setting the flag by hand makes the job refuse with error code 10003; the finally clears
        // it, since discover() in later tests polls until the flag is false.
        RingDiscoverTaskManager.getInstance().setDiscovering(true);
        try {
            assertEquals(10003, JsonUtil.fromJson(call("discoverAllRing", "[]"), Map.class).get("errorCode"));
        } finally {
            RingDiscoverTaskManager.getInstance().setDiscovering(false);
        }
    }

    @Test
    @Order(3)
    void queryRingInfoAnswersTheLinksOfTheRing() throws Exception {
        // The test expects R1's links in the order 501-504.
        assertEquals(List.of("501", "502", "503", "504"), uuids(call("queryRingInfo", "[\"" + R1 + "\"]")));
    }

    @Test
    @Order(4)
    void queryPortByRingIdAnswersThePortsOfTheRing() throws Exception {
        List<Map<String, Object>> ports = JsonUtil.fromJson(call("queryPortByRingId", "[\"" + R1 + "\"]"), List.class);
        List<String> uuids = ports.stream().map(p -> (String) p.get("uuid")).collect(Collectors.toList());
        // containsAll only requires these ports, while 115 and 124 must be absent; devName is
        // expected to carry the port's deviceName.
        assertTrue(uuids.containsAll(List.of("111", "112", "121", "122", "123", "131", "132", "141", "142", "143")));
        assertTrue(!uuids.contains("115") && !uuids.contains("124"));
        assertEquals("NE-2", ports.stream().filter(p -> "121".equals(p.get("uuid"))).findFirst().get().get("devName"));
    }

    @Test
    @Order(5)
    void mdyPort2RingInfoMovesAPortAndTheNextDiscoveryRecomputesTheBandwidth() throws Exception {
        // The single argument joins port 154, the target ring and a null third field with commas.
        // Right after the move the stored bandwidth reads "0"; the next discovery sets it back to
        // 10^10, so the 10^11 port 154, which no R1 link uses, is not counted.
        assertEquals(0, JsonUtil.fromJson(call("mdyPort2RingInfo", "[\"154," + R1 + ",null\"]"), Map.class)
            .get("result"));
        assertTrue(uuids(call("queryPortByRingId", "[\"" + R1 + "\"]")).contains("154"));
        assertEquals("0", find("ANLY.Ring", R1).get("bandwidth"));
        discover();
        assertEquals("10000000000", find("ANLY.Ring", R1).get("bandwidth"));
    }

    @Test
    @Order(6)
    void aSecondLinkToTheSameNeighbourAddsToTheRingBandwidth() throws Exception {
        // Link 505 joins NEs 1 and 4, already neighbours through link 504, over their port 3 at
        // 10^10, so R1's bandwidth grows from 10^10 to 2 * 10^10.
        link("505", "R1:5", "ACCESS:1", 1, 3, 4, 3);
        discover();
        assertEquals("20000000000", find("ANLY.Ring", R1).get("bandwidth"));
    }

    @Test
    @Order(7)
    void discoverAllRingKeepsOtherRingsRelationsToARingAndDropsItsStaleOnes() throws Exception {
        // Writes a child and a parent relation between ring 777 and R1 into both the RAW and the
        // ANLY relations. After discovery exactly one relation touching 777 is expected, and its
        // source is 777.
        for (String[] rel : new String[][] {{"777", R1, "chirenRingList"}, {R1, "777", "parentRingList"}}) {
            InventoryStore.relations("RAW.Ring-Ring").add(row("srcUuid", rel[0], "dstUuid", rel[1], "dstType", "Ring",
                "relation", "aggregation", "servicetype", rel[2]));
            InventoryStore.relations("ANLY.Ring").add(row("src_uuid", rel[0], "dst_uuid", rel[1], "dst_type", "Ring",
                "relation", "aggregation", "servicetype", rel[2]));
        }
        discover();
        assertEquals(List.of("777"), InventoryStore.relations("ANLY.Ring").stream()
            .filter(r -> "777".equals(r.get("src_uuid")) || "777".equals(r.get("dst_uuid")))
            .map(r -> r.get("src_uuid")).collect(Collectors.toList()));
    }

    /**
     * Polls every 50 ms until isDiscovering turns false, and returns the HTTP answer of the
     * request that started the run.
     */
    private static String discover() throws Exception {
        String answer = call("discoverAllRing", "[]");
        while (RingDiscoverTaskManager.getInstance().isDiscovering()) {
            Thread.sleep(50);
        }
        return answer;
    }

    /**
     * Posts the JSON argument array to the ring delegate and fails the test unless the status is
     * 200. The body decodes to a string that is itself JSON, which callers decode again.
     */
    private static String call(String method, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort()
            + "/rest/RingAppMgrServiceJMSResDelegate/" + method)).POST(HttpRequest.BodyPublishers.ofString(body)).build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        return JsonUtil.fromJson(response.body(), String.class);
    }

    /**
     * Reads a JSON array of objects and keeps their uuid fields in order.
     */
    private static List<String> uuids(String json) {
        List<Map<String, Object>> rows = JsonUtil.fromJson(json, List.class);
        return rows.stream().map(r -> (String) r.get("uuid")).collect(Collectors.toList());
    }

    /**
     * Compares through Objects.toString so that a uuid held as a number still matches; orElseThrow
     * fails the test when no row has the uuid.
     */
    private static Map<String, Object> find(String type, String uuid) {
        return InventoryStore.rows(type).stream().filter(r -> uuid.equals(Objects.toString(r.get("uuid"))))
            .findFirst().orElseThrow();
    }

    /**
     * Device and interface ids follow the same scheme as start(): NE a is 10a and its port aPort
     * is "1" + a + aPort, so NE 3 port 2 is 132.
     */
    private static void link(String uuid, String name, String description, int a, int aPort, int z, int zPort) {
        add("L2Link", row("uuid", uuid, "showName", name, "description", description, "aEndDeviceID", "10" + a,
            "zEndDeviceID", "10" + z, "aEndInterfaceID", "1" + a + aPort, "zEndInterfaceID", "1" + z + zPort));
    }

    /**
     * Types that already start with RAW. are used as given, and all others go into the ANLY.
     * namespace.
     */
    private static void add(String type, Map<String, Object> row) {
        InventoryStore.rows(type.startsWith("RAW.") ? type : "ANLY." + type).add(row);
    }

    /**
     * Arguments alternate key and value. A later duplicate key overwrites the earlier one, and
     * HashMap is needed because several values are null.
     */
    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }
}
