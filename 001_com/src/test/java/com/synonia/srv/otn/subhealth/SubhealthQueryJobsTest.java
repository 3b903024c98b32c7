/*
 * Seeds OlapStore with 15-minute rows for fibre links and OCh trails, adds service-trail relations
 * to InventoryStore, and inserts fibre-link handle statuses through HandleStatusDao. It then
 * starts the service once and queries the union list, status statistics, risk counts and
 * environment endpoints over HTTP. post serializes the method arguments as a JSON array, and json
 * checks for status 200 before parsing the body into a map. Every expected value comes from the
 * rows seeded at T and T + QUARTER.
 */
package com.synonia.srv.otn.subhealth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.HandleStatusDao;
import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OTN sub-health query jobs over HTTP, on OLAP rows, inventory relations and handle statuses put in by the test.
 */
class SubhealthQueryJobsTest {
    /**
     * The period start that all seeded rows and query windows use.
     */
    private static final long T = 1_699_999_200_000L;

    /**
     * 900000 ms, one 15-minute period, matching the period value 900 (seconds) in the requests.
     */
    private static final long QUARTER = 900_000L;

    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        // fibre links at T (15-minute rows): health 10034, alarm 10035, jitter risk 10065, interrupt risk 10066
        olap("tbl_data_res_7129_15", T, "fl-1", 1, 1, 3, 2);
        olap("tbl_data_res_7129_15", T, "fl-2", 0, 0, 2, 0);
        olap("tbl_data_res_7129_15", T, "fl-3", 2, 1, 3, 3);
        // fl-1's second row lies one quarter later, so windows ending at T + QUARTER - 1 leave it
        // out and only the two-period statistics query counts it.
        olap("tbl_data_res_7129_15", T + QUARTER, "fl-1", 1, 0, 0, 0);
        // OCh trails: forward and reverse health (10040, 10041)
        int[][] ochs = {{1, 0}, {2, 1}, {0, 0}, {0, 1}};
        for (int i = 0; i < ochs.length; i++) {
            OlapStore.rows("tbl_data_res_7117_15").add(new HashMap<>(Map.of("time_id", T, "res_ins_id", "och-" + i,
                "1002", "och " + i, "10040", ochs[i][0], "10041", ochs[i][1])));
        }
        // Two service trails point at fl-1, which is why its r7029_p1035 value is expected to be
        // 2.
        for (String service : new String[] {"st-1", "st-2"}) {
            InventoryStore.relations("ANLY.OTN_ServiceTrail").add(new HashMap<>(Map.of("src_uuid", service,
                "dst_uuid", "fl-1", "dst_restype", "FiberLink", "servicetype", "fiberLinkList", "status", 0)));
        }
        // The context must exist before the handle statuses go in, because they are written
        // through its HandleStatusDao bean; the host starts only after that.
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        List<TblHandleStatus> statuses = new ArrayList<>();
        statuses.add(handleStatus("fl-1", 2));
        statuses.add(handleStatus("fl-2", 3));
        context.getBean(HandleStatusDao.class).insert("tbl_fiberlink_handlestatus", statuses);
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
    }

    /**
     * Puts one row at the given time, with the values under indicator keys 10034, 10035, 10065 and
     * 10066 and the name "name-" + id.
     */
    private static void olap(String dataset, long time, String id, int health, int alarm, int jitter, int interrupt) {
        OlapStore.rows(dataset).add(new HashMap<>(Map.of("time_id", time, "res_ins_id", id, "1002", "name-" + id,
            "10034", health, "10035", alarm, "10065", jitter, "10066", interrupt)));
    }

    private static TblHandleStatus handleStatus(String id, int status) {
        TblHandleStatus handleStatus = new TblHandleStatus();
        handleStatus.setResInsId(id);
        handleStatus.setTimeId(T);
        handleStatus.setHandleStatus(status);
        return handleStatus;
    }

    /**
     * The varargs become the JSON array of method arguments, e.g. a request map followed by
     * "list".
     */
    private static HttpResponse<String> post(String path, Object... args) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort() + path))
            .POST(HttpRequest.BodyPublishers.ofString(JsonUtil.toJson(args))).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(HttpResponse<String> response) {
        assertEquals(200, response.statusCode(), response.body());
        return JsonUtil.fromJson(response.body(), Map.class);
    }

    /**
     * The window covers exactly the quarter at T; rows are ordered by health descending and cut to
     * the range start to end.
     */
    private static Map<String, Object> unionRequest(int start, int end) {
        Map<String, Object> request = new HashMap<>();
        request.put("resType", "7029");
        request.put("startTime", T);
        request.put("endTime", T + QUARTER - 1);
        request.put("period", 900);
        request.put("properties", List.of("1002"));
        request.put("indicators", List.of("10034"));
        request.put("order", Map.of("column", "r7029_i10034", "type", "DESC"));
        request.put("range", Map.of("start", start, "end", end));
        request.put("filter", Map.of());
        return request;
    }

    @Test
    @SuppressWarnings("unchecked")
    void unionListMergesHealthHandleStatusAndAffectedServicesOnEveryPage() throws Exception {
        // At T the health values are fl-3 2, fl-1 1 and fl-2 0, so the first page (0 to 2) holds
        // fl-3 then fl-1, and the total counts all 3.
        Map<String, Object> first = json(post("/rest/UnionQueryResourceDelegate/query", unionRequest(0, 2), "list"));
        assertEquals(3, ((Number) first.get("total")).intValue());
        List<Map<String, Object>> rows = (List<Map<String, Object>>) first.get("datas");
        assertEquals(List.of("fl-3", "fl-1"), List.of(rows.get(0).get("res_ins_id"), rows.get(1).get("res_ins_id")));
        assertEquals(2, rows.get(1).get("handleStatus"));
        assertEquals(2, rows.get(1).get("r7029_p1035"));
        assertEquals("name-fl-1", rows.get(1).get("r7029_p1002"));
        // The second page (2 to 4) holds only fl-2, and it must still carry its handle status 3.
        Map<String, Object> second = json(post("/rest/UnionQueryResourceDelegate/query", unionRequest(2, 4), "list"));
        Map<String, Object> row = ((List<Map<String, Object>>) second.get("datas")).get(0);
        assertEquals("fl-2", row.get("res_ins_id"));
        assertEquals(3, row.get("handleStatus"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void unionListOfOChsKeepsThoseWhoseWorseDirectionHasTheAskedHealth() throws Exception {
        Map<String, Object> request = unionRequest(0, 10);
        request.put("resType", "7017");
        request.put("indicators", List.of("10040", "10041"));
        request.put("order", Map.of("column", "res_ins_id", "type", "ASC"));
        // healthStatus 1 combined with the ids och-0, och-2 and och-3 keeps och-0 and och-3, whose
        // worse direction is 1; och-2's worse direction is 0.
        request.put("filter", Map.of("extFilter", Map.of("condList",
            List.of(Map.of("id", "h", "name", "healthStatus", "operator", "=", "value", "1"))),
            "dataFilter", Map.of("criteria", "o0 or o2 or o3", "condList", List.of(
                Map.of("id", "o0", "name", "res_ins_id", "operator", "=", "value", "och-0"),
                Map.of("id", "o2", "name", "res_ins_id", "operator", "=", "value", "och-2"),
                Map.of("id", "o3", "name", "res_ins_id", "operator", "=", "value", "och-3")))));
        List<Map<String, Object>> rows = (List<Map<String, Object>>) json(
            post("/rest/UnionQueryResourceDelegate/query", request, "list")).get("datas");
        assertEquals(List.of("och-0", "och-3"), rows.stream().map(row -> row.get("res_ins_id")).toList());
        assertEquals(0, rows.get(0).get("r7017_p1043"));
    }

    @Test
    void unionListRejectsStartAfterEnd() throws Exception {
        Map<String, Object> request = unionRequest(0, 2);
        // An end time before the start time must be rejected with 400.
        request.put("endTime", T - 1);
        assertEquals(400, post("/rest/UnionQueryResourceDelegate/query", request, "list").statusCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    void statisticsCountsFibresByHealthStatusPerPeriod() throws Exception {
        // The window covers two quarters, so one statistics entry comes back per period.
        Map<String, Object> request = Map.of("resType", "7029", "startTime", T, "endTime", T + 2 * QUARTER - 1,
            "period", 900, "statusType", "HEALTHSTATUS");
        List<Map<String, Object>> datas = (List<Map<String, Object>>) json(
            post("/rest/StatisticsResourceDelegate/status", request)).get("datas");
        assertEquals(2, datas.size());
        // The first period counts one fibre each at health 0, 1 and 2; the second has only fl-1's
        // row, with health 1.
        assertEquals(Map.of("0", 1.0, "1", 1.0, "2", 1.0), ((List<Object>) datas.get(0).get("objs")).get(0));
        assertEquals(Map.of("1", 1.0), ((List<Object>) datas.get(1).get("objs")).get(0));
        Map<String, Object> unknown = new HashMap<>(request);
        // An unsupported resType must be rejected with 400.
        unknown.put("resType", "7001");
        assertEquals(400, post("/rest/StatisticsResourceDelegate/status", unknown).statusCode());
    }

    @Test
    void riskStatusCountsFibresPerRiskLevel() throws Exception {
        Map<String, Object> request = Map.of("startTime", T, "endTime", T + QUARTER - 1, "period", 900);
        // Jitter values 3, 2 and 3 give two high and one medium; interrupt values 2, 0 and 3 give
        // one high and one medium, so level 3 counts as high and 2 as medium.
        Map<String, Object> risk = (Map<String, Object>) json(
            post("/rest/FiberRiskStatusResourceDelegate/riskStatus", request)).get("riskStatusMap");
        assertEquals(2.0, risk.get("opticalPowerJitterHigh"));
        assertEquals(1.0, risk.get("opticalPowerJitterMedium"));
        assertEquals(1.0, risk.get("fiberInterruptRiskHigh"));
        assertEquals(1.0, risk.get("fiberInterruptRiskMedium"));
    }

    @Test
    void secondLevelFollowsTheBasePeriodSetting() throws Exception {
        // The service must report second-level support as 1.
        assertEquals(1, ((Number) json(post("/rest/EnvCfgQueryServiceDelegate/querySupportSecondLevel"))
            .get("supportSecondLevel")).intValue());
    }
}
