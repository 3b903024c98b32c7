/*
 * Exercises the OTN sub-health HTTP jobs: detail, NE inventory sync, instance counts, history,
 * affected services, fibre jitter and handling status. start() puts all rows into the OLAP and
 * inventory stores before it starts the service, so they are in place from the first request.
 * Tests that need the database read and write it with plain JDBC on the configured URL. The tests
 * share one service and one database, so the NE sync tests put the inventory back and delete the
 * NE rows they create, and the handling test deletes its rows. post() sends the arguments as the
 * body, and body() requires status 200 before decoding.
 */
package com.synonia.srv.otn.subhealth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NEThresholdStatusDao;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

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
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OTN sub-health detail, count and affected-service jobs over HTTP, on rows put in by the test.
 */
class SubhealthDetailJobsTest {
    /**
     * The start of a day in the JVM's default zone; the detail, base-period and jitter rows of
     * fl-9 sit at this time.
     */
    private static final long DAY_END = at(2025, 3, 31);

    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        // sub-healthy and fault counts (10050, 10051) per month, and the detail row at the end of March
        month(at(2024, 3, 1), 100);
        // The detail test expects a count of 7: the rows of 4 and 2 plus the 1 of the detail row.
        // The row of 100 lies more than twelve months before DAY_END's month and is left out.
        month(at(2024, 4, 1), 4);
        month(at(2025, 2, 1), 2);
        OlapStore.rows("tbl_data_res_7129_15").add(new HashMap<>(Map.of("time_id", DAY_END, "res_ins_id", "fl-9",
            "1002", "fibre 9", "10034", 1, "10050", 1, "10051", 0)));
        // the five-minute rows of the last hour
        for (int i = 0; i < 3; i++) {
            // The loop starts twelve slots before the current five-minute slot and runs up to now,
            // so each of fl-0 to fl-2 gets 13 rows; fl-0 reads 0 and the others 1. All three
            // fibres support sub-health.
            for (long slot = (System.currentTimeMillis() / 300_000L - 12) * 300_000L; slot < System.currentTimeMillis();
                slot += 300_000L) {
                OlapStore.rows("tbl_data_res_7129_5").add(new HashMap<>(Map.of("time_id", slot, "res_ins_id", "fl-" + i,
                    "10034", i == 0 ? 0 : 1)));
            }
            InventoryStore.rows("ANLY.FiberLink").add(new HashMap<>(Map.of("res_ins_id", "fl-" + i,
                "extendAttribute", String.valueOf(i), "isSupportSubHealth", "1")));
        }
        // Ties service trail st-9 to fibre fl-9, which the affected-service test expects to read
        // back.
        InventoryStore.relations("ANLY.OTN_ServiceTrail").add(new HashMap<>(Map.of("src_uuid", "st-9",
            "dst_uuid", "fl-9", "dst_restype", "FiberLink", "servicetype", "fiberLinkList", "status", 0)));
        InventoryStore.rows("ANLY.OTN_ServiceTrail").add(new HashMap<>(Map.of("res_ins_id", "st-9", "uuid", "st-9",
            "name", "service 9")));
        // Only NE 101 combines an OTNNE product name with TRUE in field 1245, and the sync test
        // expects only 101 to be kept.
        String[][] nes = {{"101", "OTNNE-A", "TRUE"}, {"102", "OTHER-NE", "TRUE"}, {"103", "OTNNE-B", "FALSE"}};
        for (String[] ne : nes) {
            InventoryStore.rows("7001").add(new HashMap<>(Map.of("res_ins_id", Long.valueOf(ne[0]), "1902",
                "ne-" + ne[0], "1002", "NE " + ne[0], "1012", "10.0.0." + ne[0], "1017", ne[1], "1019", "V1",
                "1245", ne[2], "1041", ne[0], "1043", ne[0])));
        }
        // the base-period (5-minute) row that handling fl-9 snapshots
        OlapStore.rows("tbl_data_res_7129_5").add(new HashMap<>(Map.of("time_id", DAY_END, "res_ins_id", "fl-9",
            "1002", "fibre 9", "10034", 1, "10035", 0)));
        // jitter records of fl-9 (one before the asked hour) and of another fibre
        long[][] shakes = {{DAY_END + 1_800_000L, 7}, {DAY_END - 1_000L, 9}, {DAY_END + 600_000L, 5}};
        // The records of fl-9 fall half an hour into, one second before and ten minutes into the
        // hour from DAY_END; the jitter test expects only the 10-minute (5) and 30-minute (7)
        // records of fl-9, in time order.
        for (long[] shake : shakes) {
            OlapStore.rows("tbl_data_res_7029_shake_original").add(new HashMap<>(Map.of("time_id", DAY_END,
                "res_ins_id", "fl-9", "shakeTime", shake[0], "portName", "port 9", "shakeMax", shake[1])));
        }
        OlapStore.rows("tbl_data_res_7029_shake_original").add(new HashMap<>(Map.of("time_id", DAY_END,
            "res_ins_id", "fl-1", "shakeTime", DAY_END + 600_000L, "shakeMax", 1)));
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        // The service is started only after every row above is in place.
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
    }

    /**
     * Midnight of the given day in the JVM's default zone, as epoch milliseconds.
     */
    private static long at(int year, int month, int day) {
        return LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * One monthly row of fl-9 with the given sub-healthy count and no faults.
     */
    private static void month(long time, int subhealthTimes) {
        OlapStore.rows("tbl_data_res_7129_43200").add(new HashMap<>(Map.of("time_id", time, "res_ins_id", "fl-9",
            "10050", subhealthTimes, "10051", 0)));
    }

    /**
     * Sends the arguments, serialised together by JsonUtil.toJson, as the body of a POST to the
     * given path.
     */
    private static HttpResponse<String> post(String path, Object... args) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort() + path))
            .POST(HttpRequest.BodyPublishers.ofString(JsonUtil.toJson(args))).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Fails the test unless the status is 200, then decodes the body into whatever JSON shape it
     * holds.
     */
    private static Object body(HttpResponse<String> response) {
        assertEquals(200, response.statusCode(), response.body());
        return JsonUtil.fromJson(response.body(), Object.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    void detailInfoCountsTheLastTwelveMonthsFromTheFirstOfTheMonth() throws Exception {
        // A 15-minute window starting at DAY_END whose end is inclusive, hence the -1. Values come
        // back under keys prefixed with the resource type, and the indicator is read as a double.
        Map<String, Object> request = Map.of("startTime", DAY_END, "endTime", DAY_END + 900_000L - 1, "period", 900,
            "properties", List.of("1002"), "indicators", List.of("10034"));
        Map<String, Object> detail = (Map<String, Object>) body(
            post("/rest/DetailResourceDelegate/detailInfo", "7029", "fl-9", request));
        assertEquals("fibre 9", detail.get("r7029_p1002"));
        assertEquals(1.0, detail.get("r7029_i10034"));
        assertEquals(7.0, detail.get("r7029_i10050"));
        assertEquals(0, detail.get("handleStatus"));
        // A window whose end lies before its start is answered with 400.
        Map<String, Object> reversed = new HashMap<>(request);
        reversed.put("endTime", DAY_END - 1);
        assertEquals(400, post("/rest/DetailResourceDelegate/detailInfo", "7029", "fl-9", reversed).statusCode());
    }

    @Test
    void neSyncKeepsTheNesOfSupportedProductsWithSubHealth() throws Exception {
        assertEquals(200, post("/rest/OTNSubHealthSyncInvDelegate/syncNEInv").statusCode());
        // Only NE 101 meets both conditions set in start().
        assertEquals(List.of("101"), context.getBean(NETelemetryInstanceDao.class).getExistNE());
        // an inventory without NEs removes the stored ones
        List<Map<String, Object>> inventory = new ArrayList<>(InventoryStore.rows("7001"));
        InventoryStore.rows("7001").clear();
        try {
            assertEquals(200, post("/rest/OTNSubHealthSyncInvDelegate/syncNEInv").statusCode());
        } finally {
            InventoryStore.rows("7001").addAll(inventory);
        }
        assertEquals(List.of(), context.getBean(NETelemetryInstanceDao.class).getExistNE());
        // the database is shared by the test classes
        context.getBean(NETelemetryInstanceDao.class).deleteNE(List.of("101"));
        context.getBean(NEThresholdStatusDao.class).deleteStatusByResInsIds(List.of("101"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void neSyncSendsTheThresholdsOfNewNesAndTheIncrementalSyncAppliesDeletesChangesAndAdds() throws Exception {
        NETelemetryInstanceDao nes = context.getBean(NETelemetryInstanceDao.class);
        List<Map<String, Object>> inventory = InventoryStore.rows("7001");
        Map<String, Object> first = inventory.get(0);
        // changed copies NE 101 as NE 105, created at 1000, and goes into the inventory before the
        // full sync; added is NE 104, created at 5000, and only joins before the incremental sync.
        Map<String, Object> changed = ne(first, 105L, 1_000L);
        Map<String, Object> added = ne(first, 104L, 5_000L);
        inventory.add(changed);
        List<Map<String, Object>> groups = List.of(group("101"), group("105"));
        // Group rows for NEs 101 and 105. After the full sync the loop polls up to 50 times at 100
        // ms, about 5 s, until exactly two status rows have all three threshold statuses at 0.
        InventoryStore.rows("SubHealthNEGroup").addAll(groups);
        try {
            assertEquals(200, post("/rest/OTNSubHealthSyncInvDelegate/syncNEInv").statusCode());
            String sent = "SELECT COUNT(*) FROM tbl_ne_threshold_status "
                + "WHERE fiberThresholdStatus = 0 AND ochThresholdStatus = 0 AND shakeThresholdStatus = 0";
            for (int i = 0; i < 50 && !query(sent).equals("2;"); i++) {
                Thread.sleep(100);
            }
            Map<String, Object> status = (Map<String, Object>) body(
                post("/rest/TelemetryInstanceServiceDelegate/getThresholdStatus", 1, true, Map.of()));
            // Both NEs are counted, none in progress and both successful.
            assertEquals(List.of(2, 0, 2), List.of(status.get("total"), status.get("countInProgress"),
                status.get("countSuccess")));
            LocalTime now = LocalTime.now();
            // assumeFalse skips the rest of the test, rather than failing it, inside the window
            // its message names.
            assumeFalse(now.isAfter(LocalTime.of(5, 49)) && now.isBefore(LocalTime.of(6, 6)), "the incremental sync skips 05:50-06:05");
            // Status -1 marks NE 101 deleted, and NE 105 gets a new name and address; all three
            // updates carry time 5000, later than the create times.
            Map<String, Object> deleted = new HashMap<>(first);
            deleted.putAll(Map.of("status", -1, "UPDATE_TIME", 5_000L));
            inventory.set(0, deleted);
            changed.putAll(Map.of("1002", "NE 105 renamed", "1012", "10.0.1.105", "UPDATE_TIME", 5_000L));
            inventory.add(added);
            assertEquals(200, post("/rest/OTNSubHealthSyncInvDelegate/syncNEIncrement").statusCode());
            Map<String, Object> rows = (Map<String, Object>) body(
                post("/rest/TelemetryInstanceServiceDelegate/queryTelemetryInstance", Map.of()));
            // After the incremental sync only NEs 104 and 105 are listed. NE 104 is a copy of NE
            // 101's row, so it keeps that row's address, and the largest create time becomes 5000
            // from NE 104.
            assertEquals(List.of("NE 104 10.0.0.101", "NE 105 renamed 10.0.1.105"),
                ((List<Map<String, Object>>) rows.get("rowList")).stream().map(row -> row.get("showName") + " "
                    + row.get("neIp")).toList());
            assertEquals(5_000L, nes.getMaxCreateTime());
        } finally {
            // Restores the inventory and removes every group, NE and status row this test added,
            // whether or not an assertion failed.
            inventory.set(0, first);
            inventory.removeAll(List.of(changed, added));
            InventoryStore.rows("SubHealthNEGroup").removeAll(groups);
            nes.deleteNE(List.of("101", "104", "105"));
            context.getBean(NEThresholdStatusDao.class).deleteStatusByResInsIds(List.of("101", "104", "105"));
        }
    }

    /**
     * Copies another NE row and overrides its ids, names and both times, so the copy keeps the
     * other fields, such as product and address.
     */
    private static Map<String, Object> ne(Map<String, Object> like, long id, long time) {
        Map<String, Object> ne = new HashMap<>(like);
        ne.putAll(Map.of("res_ins_id", id, "1902", "ne-" + id, "1002", "NE " + id, "1041", String.valueOf(id),
            "CREATE_TIME", time, "UPDATE_TIME", time));
        return ne;
    }

    /**
     * A group row for the given NE; the full sync test adds one for NE 101 and one for NE 105.
     */
    private static Map<String, Object> group(String physicalId) {
        return Map.of("physicalId", physicalId, "ownerType", "4041", "ownerHandle", "h1", "group", "g1");
    }

    @Test
    void instanceCountByHealthStatusOrBySupport() throws Exception {
        // The second argument selects by the 10034 value of the five-minute rows: two fibres hold
        // 1 and one holds 0, and an empty argument is also answered with 2.
        assertEquals(2, body(post("/rest/DetailResourceDelegate/otnInstanceCount", "7029", "1")));
        assertEquals(1, body(post("/rest/DetailResourceDelegate/otnInstanceCount", "7029", "0")));
        assertEquals(2, body(post("/rest/DetailResourceDelegate/otnInstanceCount", "7029", "")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void webDetailHistoryWithoutThresholdsAnswersThePointsAndTheUntaggedPredictions() throws Exception {
        // Starts at the 15-minute boundary one hour before the current one, so the window holds
        // the single 15-minute row added here. The prediction is expected back with only its time
        // and value.
        long start = System.currentTimeMillis() / 900_000L * 900_000L - 3_600_000L;
        OlapStore.rows("tbl_data_res_7129_15").add(new HashMap<>(Map.of("time_id", start, "res_ins_id", "fl-1",
            "10039", 3.5)));
        OlapStore.rows("tbl_data_res_7029_predict_day").add(new HashMap<>(Map.of("time_id", start, "res_ins_id",
            "fl-1", "predictTimeId", start + 86_400_000L, "predictValue", 4.5)));
        Map<String, Object> request = Map.of("startTime", start, "endTime", start + 3_599_999L, "period", 900,
            "properties", List.of("1002"), "indicators", List.of("10039"));
        Map<String, Object> history = (Map<String, Object>) body(post("/rest/DetailWebResourceDelegate/detailHistory",
            "7029", "fl-1", request, "fiber_detail_history"));
        assertEquals(1, ((List<?>) history.get("datas")).size());
        assertEquals(List.of(Map.of("predictTimeId", start + 86_400_000L, "predictValue", 4.5)), history.get("predict"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void affectedServicesOfAFibreComeFromTheInventory() throws Exception {
        // HashMap rather than Map.of, because resType is changed afterwards; with resource type
        // 7001 the job answers 400.
        Map<String, Object> request = new HashMap<>(Map.of("resType", "7029", "properties", List.of("name"),
            "indicators", List.of("name"), "range", Map.of("start", 0, "end", 10), "startTime", 0, "endTime", 1));
        Map<String, Object> list = (Map<String, Object>) body(
            post("/rest/AffectedServiceResourceDelegate/list", "fl-9", request));
        assertEquals(List.of(Map.of("res_ins_id", "st-9", "name", "service 9")), list.get("datas"));
        request.put("resType", "7001");
        assertEquals(400, post("/rest/AffectedServiceResourceDelegate/list", "fl-9", request).statusCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    void fibreJitterListsTheRecordsOfTheHourByJitterTime() throws Exception {
        // The hour from DAY_END, which leaves out the record one second before it.
        Map<String, Object> request = Map.of("startTime", DAY_END, "endTime", DAY_END + 3_600_000L);
        List<Map<String, Object>> rows = (List<Map<String, Object>>) ((Map<String, Object>) body(
            post("/rest/FiberJitterServiceDelegate/detailFiberJitter", "fl-9", request))).get("datas");
        assertEquals(List.of(5, 7), rows.stream().map(row -> ((Number) row.get("shakeMax")).intValue()).toList());
        assertEquals("port 9", rows.get(0).get("portName"));
    }

    @Test
    void handlingAFibreWritesItsStatusAndForProcessedASnapshot() throws Exception {
        // Seeds a handling status of 1. Changing it to 2 updates the row without writing history,
        // while 3 also writes a history row with the base-period row's name and health status 1.
        sql("INSERT INTO tbl_fiberlink_handlestatus (resInsId, timeId, handleStatus) VALUES ('fl-9', " + DAY_END + ", 1)");
        assertEquals(200, post("/rest/DetailResourceDelegate/changeStatus", "7029", "fl-9", DAY_END, 2).statusCode());
        assertEquals("2;", query("SELECT handleStatus FROM tbl_fiberlink_handlestatus WHERE resInsId = 'fl-9'"));
        assertEquals("", query("SELECT showName FROM t_fiberlink_history WHERE resInsId = 'fl-9'"));
        assertEquals(200, post("/rest/DetailResourceDelegate/changeStatus", "7029", "fl-9", DAY_END, 3).statusCode());
        assertEquals("3;", query("SELECT handleStatus FROM tbl_fiberlink_handlestatus WHERE resInsId = 'fl-9'"));
        assertEquals("fibre 9;", query("SELECT showName FROM t_fiberlink_history WHERE resInsId = 'fl-9' "
            + "AND handleStatus = 3 AND healthStatus = 1"));
        // The wrong resource type is refused with 400.
        assertEquals(400, post("/rest/DetailResourceDelegate/changeStatus", "7001", "fl-9", DAY_END, 3).statusCode());
        // The rows are deleted by hand because the database is shared by the test classes.
        sql("DELETE FROM tbl_fiberlink_handlestatus WHERE resInsId = 'fl-9'");
        sql("DELETE FROM t_fiberlink_history WHERE resInsId = 'fl-9'");
    }

    private static void sql(String statement) throws Exception {
        // Opens a new connection for each statement on the configured URL; try-with-resources
        // closes it after the statement runs.
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "")) {
            connection.createStatement().execute(statement);
        }
    }

    /**
     * Concatenates column one of each row, each value followed by a semicolon, so no rows give ""
     * and one row holding 2 gives "2;".
     */
    private static String query(String select) throws Exception {
        String found = "";
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "");
            ResultSet rs = connection.createStatement().executeQuery(select)) {
            while (rs.next()) {
                found += rs.getString(1) + ";";
            }
        }
        return found;
    }
}
