/*
 * Builds an inventory where och-1 runs from ne-1 to ne-2 through its two OCh TTPs, over one OMS
 * trail whose two OTS trails, ne-1 to ne-3 and ne-3 to ne-2, each carry one fibre, plus OLAP
 * health rows for the OCh and both fibres at T. After the context and host start once, a single
 * topology query for och-1 is checked at both levels. The OCh link is checked for name, colour and
 * end nodes, and each fibre for name, colour, end node and order along the route. row and relation
 * build the maps InventoryStore takes.
 */
package com.synonia.srv.otn.subhealth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.utraffic.cbb.common.util.JsonUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.InventoryStore;
import standin.OlapStore;
import standin.RestHost;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OCh topology job over HTTP: the OCh layer from the OLAP row and the OCh TTPs, the fibre layer from the routes
 * (OCh, OMS and OTS trails down to fibres) the route service stand-in reads from the inventory the test writes.
 */
class SubhealthTopoJobsTest {
    /**
     * The time of every OLAP row and of the topology query, so the query finds them.
     */
    private static final long T = 1_699_999_200_000L;

    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        // Forward health 1.0 and reverse 0.0; the OCh link is expected in orange.
        OlapStore.rows("tbl_data_res_7117_15").add(new HashMap<>(Map.of("time_id", T, "res_ins_id", "och-1",
            "1002", "OCh 1", "1013", "UNI", "1023", "snc-och", "10040", 1.0, "10041", 0.0)));
        InventoryStore.rows("7017").add(row("och-1", "1023", "snc-och"));
        // The a-end and z-end TTPs decide the OCh's end NEs, ne-1 and ne-2, through their "1007"
        // values.
        relation("OCHTrail", "och-1", "ttp-a", "OChTTP", "aTTPList");
        relation("OCHTrail", "och-1", "ttp-z", "OChTTP", "zTTPList");
        InventoryStore.rows("7021").add(row("ttp-a", "1007", "ne-1", "1015", "p-a"));
        InventoryStore.rows("7021").add(row("ttp-z", "1007", "ne-2", "1015", "p-z"));
        for (int i = 1; i <= 3; i++) {
            // The "1001" values of the NEs appear in the expected node ids, e.g.
            // "och:null:OTNEM,NE=1".
            InventoryStore.rows("7001").add(row("ne-" + i, "1001", "OTNEM,NE=" + i, "1002", "NE " + i));
        }
        // OCh -> OMS (ne-1 to ne-2) -> OTS ne-1 to ne-3 and ne-3 to ne-2 -> one fibre each
        InventoryStore.rows("7019").add(row("oms-1", "1023", "snc-oms", "aEndDeviceID", "ne-1", "zEndDeviceID", "ne-2"));
        relation("OCHTrail", "och-1", "oms-1", "OMSTrail", null);
        // Each span is an index, an a-end NE and a z-end NE; the order of this array is the route
        // order the test expects.
        String[][] spans = {{"1", "ne-1", "ne-3"}, {"2", "ne-3", "ne-2"}};
        for (String[] span : spans) {
            InventoryStore.rows("7013").add(row("ots-" + span[0], "1023", "snc-ots-" + span[0],
                "aEndDeviceID", span[1], "zEndDeviceID", span[2]));
            relation("OMSTrail", "oms-1", "ots-" + span[0], "OTSTrail", null);
            Map<String, Object> fibre = row("fl-" + span[0], "1001", "OTNEM,fiber=" + span[0], "1002", "Fibre " + span[0],
                "aEndDeviceID", span[1], "zEndDeviceID", span[2]);
            // Copied into the HashMap from row because a single map needs more attributes than the
            // row call supplies.
            fibre.putAll(Map.of("aPortName", "1-3-0-" + span[0], "zPortName", "1-4-0-" + span[0], "1106", "1",
                "1027", "out-" + span[0], "1030", "in-" + span[0]));
            InventoryStore.rows("7029").add(fibre);
            relation("OTSTrail", "ots-" + span[0], "fl-" + span[0], "FiberLink", null);
            // Health equals the span index, 1.0 for fl-1 and 2.0 for fl-2, which the expected
            // colours orange and red follow.
            OlapStore.rows("tbl_data_res_7129_15").add(new HashMap<>(Map.of("time_id", T, "res_ins_id", "fl-" + span[0],
                "1001", "OTNEM,fiber=" + span[0], "1106", "1", "10034", Double.valueOf(span[0]))));
        }
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
    }

    /**
     * Both res_ins_id and "1902" hold the uuid; values are read as key, value pairs, so an odd
     * count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> row(String uuid, String... values) {
        Map<String, Object> row = new HashMap<>(Map.of("res_ins_id", uuid, "1902", uuid));
        for (int i = 0; i < values.length; i += 2) {
            row.put(values[i], values[i + 1]);
        }
        return row;
    }

    /**
     * Relations are stored under "ANLY." + source type with status 0; servicetype is added only
     * when not null.
     */
    private static void relation(String srcType, String src, String dst, String dstType, String serviceType) {
        Map<String, Object> relation = new HashMap<>(Map.of("src_uuid", src, "dst_uuid", dst, "dst_restype", dstType,
            "status", 0));
        if (serviceType != null) {
            relation.put("servicetype", serviceType);
        }
        InventoryStore.relations("ANLY." + srcType).add(relation);
    }

    @Test
    @SuppressWarnings("unchecked")
    void topologyShowsTheOChAndTheFibresOfItsRoute() throws Exception {
        // The body is a one-element array holding the query map for och-1 at T with period 900.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort()
            + "/rest/TopoQueryResourceDelegate/query")).POST(HttpRequest.BodyPublishers.ofString(
            JsonUtil.toJson(new Object[] {Map.of("ochTrailId", "och-1", "time", T, "period", 900)}))).build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        Map<String, Object> topo = (Map<String, Object>) JsonUtil.fromJson(response.body(), Map.class).get("levelTopo");
        Map<String, Object> och = links(topo, "och").get("och-1");
        // The OCh's end nodes come from the NEs of its a-end and z-end TTPs.
        assertEquals(List.of("OCh 1", "orange", "och:null:OTNEM,NE=1", "och:null:OTNEM,NE=2"),
            List.of(och.get("name"), och.get("status"), och.get("srcNodeId"), och.get("dstNodeId")));
        // the two spans in route order, coloured by their health (1 sub-healthy, 2 faulty)
        Map<String, Map<String, Object>> fibres = links(topo, "fiber");
        // Fibre links are keyed by their "1001" value; fibre 1 ends at ne-3 and comes first in the
        // route.
        assertEquals(List.of("Fibre 1", "orange", "fiber:null:OTNEM,NE=3", 1), List.of(fibres.get("OTNEM,fiber=1").get("name"),
            fibres.get("OTNEM,fiber=1").get("status"), fibres.get("OTNEM,fiber=1").get("dstNodeId"),
            ((Map<String, Object>) fibres.get("OTNEM,fiber=1").get("entity")).get("order")));
        assertEquals(List.of("Fibre 2", "red", "fiber:null:OTNEM,NE=3", 2), List.of(fibres.get("OTNEM,fiber=2").get("name"),
            fibres.get("OTNEM,fiber=2").get("status"), fibres.get("OTNEM,fiber=2").get("srcNodeId"),
            ((Map<String, Object>) fibres.get("OTNEM,fiber=2").get("entity")).get("order")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> links(Map<String, Object> topo, String level) {
        return (Map<String, Map<String, Object>>) ((Map<String, Object>) ((Map<String, Object>) topo.get(level))
            .get("links")).get("posWorkLinks");
    }
}
