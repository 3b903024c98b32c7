/*
 * Starts the service once for the whole class, with its var directory pointed at a JUnit temporary
 * folder, then drives the licence, threshold, telemetry-instance, sub-health file, slope and
 * port-subscription jobs through POST requests to /rest/<delegate>/<method>. Test data goes in
 * three ways: SQL against the service database, rows added to InventoryStore, and JSON part files
 * under var/odae/<dataset>/<partition>. Results are read back through the same three channels. The
 * context and host are shared by every test, so the telemetry and handle-status rows a test adds
 * are deleted by that test. Jobs that finish later are polled for up to fifty 100 ms rounds.
 */
package com.synonia.srv.otn.subhealth;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;

import com.huawei.analyzer.srv.otn.subhealth.common.service.BasePeriodService;
import com.utraffic.cbb.common.util.SysEnvironment;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.InventoryStore;

import standin.RestHost;

/**
 * The licence, telemetry-instance, threshold and sub-health file jobs, called over HTTP on the started service.
 */
class SubhealthJobsTest {
    /**
     * Built once in start and shared by all tests; the sub-health test also reads the
     * BasePeriodService bean from it to get the period the service uses.
     */
    private static AnnotationConfigApplicationContext context;

    /**
     * Started on port 0, so every request URL reads the real port back from getPort.
     */
    private static RestHost host;

    /**
     * One folder for the whole class; write and read resolve odae datasets inside it.
     */
    @TempDir
    static Path var;

    /**
     * Kept so stop can put the JVM-wide property back after the class ends.
     */
    private static String previousVar;

    @BeforeAll
    static void start() throws Exception {
        previousVar = System.getProperty("service.var");
        // Set before the context is built at the next line, so the service writes its odae
        // datasets under the temporary folder where read looks for them.
        System.setProperty("service.var", var.toString());
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
        // When the property was unset before, it is set to "var" instead of being cleared.
        System.setProperty("service.var", previousVar == null ? "var" : previousVar);
    }

    /**
     * The body must be a JSON array holding the method's arguments in order.
     */
    private static String call(String delegate, String method, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(
            URI.create("http://127.0.0.1:" + host.getPort() + "/rest/" + delegate + "/" + method))
            .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        // Status and body are joined with one space, so a test can compare a whole answer such as
        // "200 null" in one assertion.
        return response.statusCode() + " " + response.body();
    }

    @Test
    void licenceCheckAnswersNoStartWhenTheLicenceServiceRefuses() throws Exception {
        assertEquals("200 {\"isNeedStart\":0}", call("LicenseCheckDelegate", "checkLicense", "[\"OTN_SUBHEALTH\"]"));
    }

    @Test
    void licenceItemsAreReportedAsNotExistingWhenTheLicenceServiceRefuses() throws Exception {
        // Both delegates must answer the same: only NCEANALYHealth03 is listed although two IDs
        // are asked, and the web delegate takes the list as one bracketed string instead of a JSON
        // array.
        assertEquals("200 [{\"licenseitemID\":\"NCEANALYHealth03\",\"errorCode\":10101}]",
            call("LicenseQueryServiceDelegate", "queryLicenseItemsStatus", "[[\"NCEANALYHealth03\",\"NCEANALYHealth04\"]]"));
        assertEquals("200 [{\"licenseitemID\":\"NCEANALYHealth03\",\"errorCode\":10101}]",
            call("LicenseQueryWebDelegate", "queryLicenseItemsStatus", "[\"[NCEANALYHealth03,NCEANALYHealth04]\"]"));
    }

    @Test
    void thresholdUpdateKeepsTheOldValueInHistoryAndRejectsAnOutOfRangeValue() throws Exception {
        String delegate = "OTNSubhealthThresholdConfigServiceDelegate";
        // The seeded middle value is 3.0, which the history check and the final restore rely on.
        assertTrue(call(delegate, "query", "[\"7029\",\"702900000002\",null]").contains("\"middle\":3.0"));
        String changed = "[[{\"thresholdId\":702900000002,\"resType\":\"7029\",\"indicatorIds\":\"r7029_i10039\","
            + "\"useType\":\"subhealth\",\"high\":5,\"middle\":%s}]]";
        assertEquals("200 null", call(delegate, "update", String.format(changed, "4")));
        try (Stream<Path> partitions = Files.list(var.resolve("odae").resolve("otn_customer_threshold"))) {
            // The newest partition is picked by comparing directory names.
            Path sent = partitions.max(Comparator.comparing(Path::getFileName)).orElseThrow();
            // After setting middle to 4, the sent line holds high and middle with six decimals,
            // joined by an underscore: 5.000000_4.000000.
            assertTrue(read("otn_customer_threshold/" + sent.getFileName()).contains("r7029_i10039,>,5.000000_4.000000"));
        }
        String history = call(delegate, "queryHistory", "[{\"thresholdId\":702900000002},false]");
        assertTrue(history.contains("\"middle\":3.0") && history.contains("\"middle\":4.0"), history);
        // A middle of 70 must be rejected with a 500 answer.
        assertTrue(call(delegate, "update", String.format(changed, "70")).startsWith("500 "));
        // Puts middle back to 3 so the threshold ends at its starting value.
        assertEquals("200 null", call(delegate, "update", String.format(changed, "3")));
    }

    @Test
    void enablingTelemetryRecordsASuccessPerNeAndSkipsWhatIsAlreadyEnabled() throws Exception {
        // Three NEs: tel-ne-1 with nothing enabled, tel-ne-2 with OTS already enabled and detail
        // 'kept', and tel-ne-3 with no nePhyId.
        sql("INSERT INTO tbl_ne_telemetry_instance(resInsId, neUuid, showName, nePhyId, otsEnableStatus, "
            + "ochEnableStatus, otsOperateResult, ochOperateResult, otsDetail) VALUES "
            + "(901, 'tel-ne-1', 'TEL-NE-1', '9001', 0, 0, 0, 0, null), (902, 'tel-ne-2', 'TEL-NE-2', '9002', 1, 0, 2, 0, 'kept'), "
            + "(903, 'tel-ne-3', 'TEL-NE-3', null, 0, 0, 0, 0, null)");
        for (int i = 1; i <= 3; i++) {
            // Map.of is immutable, so it is copied into a HashMap before putAll adds the remaining
            // attributes.
            Map<String, Object> ne = new HashMap<>(Map.of("res_ins_id", "90" + i, "1902", "tel-ne-" + i));
            ne.putAll(Map.of("1002", "TEL-NE-" + i, "1041", "900" + i, "1245", "TRUE", "status", 0));
            InventoryStore.rows("7001").add(ne);
            // Each group row's physicalId matches the "1041" value 900i of the inventory row
            // beside it.
            InventoryStore.rows("SubHealthNEGroup").add(Map.of("physicalId", "900" + i, "ownerType", "4041",
                "ownerHandle", "h9", "group", "g9"));
        }
        assertEquals("200 null", call("TelemetryInstanceServiceDelegate", "operateTelemetryInstance",
            "[\"create\",{\"neUuidList\":[\"tel-ne-1\",\"tel-ne-2\",\"tel-ne-3\"]}]"));
        // One page of 50 rows sorted by showName holds all three NEs in one answer.
        String query = "[{\"filterInfo\":[],"
            + "\"sortInfo\":{\"sortField\":\"showName\",\"sortType\":\"asc\"},\"pageInfo\":{\"pageNum\":1,\"pageSize\":50}}]";
        String rows = "";
        // Two occurrences of the text split the answer into three parts, so polling ends once two
        // NEs report OCH success, or after 50 rounds of 100 ms (about 5 s).
        for (int i = 0; i < 50 && rows.split("OCH operation succeeded").length < 3; i++) {
            Thread.sleep(100);
            rows = call("TelemetryInstanceServiceDelegate", "queryTelemetryInstance", query);
        }
        // The rows are deleted before the assertions, so a failed check still leaves the table
        // clean for the other tests.
        sql("DELETE FROM tbl_ne_telemetry_instance WHERE neUuid LIKE 'tel-ne-%'");
        assertTrue(rows.contains("\"neUuid\":\"tel-ne-1\"") && rows.contains("OTS operation succeeded"), rows);
        // tel-ne-2 was already OTS-enabled, so its detail 'kept' and enable status 1 must come
        // through unchanged.
        assertTrue(rows.contains("\"otsDetail\":\"kept\",\"otsEnableStatus\":1"), rows);
        assertTrue(rows.contains("\"ochDetail\":\"OCH enabling failed\""), rows);
        assertEquals(3, rows.split("OCH operation succeeded").length, rows);
    }

    @Test
    void subhealthFilesOfTheLastPeriodAreMergedIntoHandleStatuses() throws Exception {
        // getInterval is in seconds; multiplying by 1000 gives the period in milliseconds.
        long period = context.getBean(BasePeriodService.class).getBasePeriod().getInterval() * 1000L;
        String periodName = context.getBean(BasePeriodService.class).getBasePeriod().getPeriodName();
        // Rounds down to the current period start, e.g. period 300000 and now 1000123456 give 3333
        // * 300000 = 999900000.
        long timeId = System.currentTimeMillis() / period * period;
        for (String resType : new String[] {"7029", "7017"}) {
            // Files are written for the one and two periods before the current one; the blank line
            // and the {"timeId":0} row without resInsId go in with each file.
            for (long start : new long[] {timeId - period, timeId - 2 * period}) {
                write("json_subhealth_res_" + resType + "_" + periodName, start, "{\"timeId\":" + start
                    + ",\"resInsId\":\"file-" + resType + "\",\"healthStatus\":0,\"lastPeriodHealthStatus\":0,"
                    + "\"showName\":\"F1\"}\n\n{\"timeId\":0}\n");
            }
        }
        assertEquals("200 null", call("TaskServiceDelegate", "fiberlinkProcess", "[]"));
        assertEquals("200 null", call("TaskServiceDelegate", "ochtrailProcess", "[]"));
        for (String table : new String[] {"tbl_fiberlink_handlestatus", "tbl_ochtrail_handlestatus"}) {
            String found = "";
            for (int i = 0; i < 50 && found.isEmpty(); i++) {
                Thread.sleep(100);
                // Each row is rendered as the number of periods between its timeId and the current
                // period start, then handleStatus and showName.
                found = query("SELECT timeId, handleStatus, showName FROM " + table + " WHERE resInsId LIKE 'file-%'",
                    rs -> (timeId - rs.getLong(1)) / period + " " + rs.getInt(2) + " " + rs.getString(3) + ";");
            }
            sql("DELETE FROM " + table + " WHERE resInsId LIKE 'file-%'");
            // Exactly one merged row with handleStatus 1 and name F1 must appear, taken from
            // either written period.
            assertTrue(found.equals("1 1 F1;") || found.equals("2 1 F1;"), table + ": " + found);
        }
    }

    @Test
    void slopeTasksRepublishTheShiftedSlotAsCsvAndThresholdsGoToTheDataLake() throws Exception {
        // Rounds down to a 5-minute slot, e.g. 1000123456 gives 999900000.
        long slot = System.currentTimeMillis() / 300000L * 300000L;
        for (long start : new long[] {slot, slot + 300000L}) {
            // The shifts are 7 days, 12 h, 24 h and 48 h; dividing by 3600000 names the rows s168,
            // s12, s24 and s48.
            for (long shift : new long[] {7 * 86400000L, 43200000L, 86400000L, 172800000L}) {
                String row = "{\"time_id\":" + (start - shift) + ",\"res_ins_id\":\"s" + shift / 3600000L
                    + "\",\"r7129_i10039\":2.5,\"r7129_i10039_ratio\":0.5,\"r7117_i10039\":1.5}\n";
                // The 7129 files start with an "old" row with time_id 1 and use CRLF line ends;
                // the 7117 copies use plain LF.
                write("json_slope_sink_7129_5", start - shift, "{\"time_id\":1,\"res_ins_id\":\"old\"}\r\n"
                    + row.replace("\n", "\r\n"));
                write("json_slope_sink_7117_5", start - shift, row.replace("7129", "7117"));
            }
        }
        // The tasks are called one after another in this order and must each answer "200 null".
        for (String task : new String[] {"fiberSequentialTask", "fiberSlopeTask", "ochSlopeTask", "sendToOdae"}) {
            assertEquals("200 null", call("TaskServiceDelegate", task, "[]"));
        }
        // The chain-ratio output must hold only the 7-day row s168 with its ratio 0.5, and the 720
        // slope output only the 12-hour row s12 with value 2.5.
        assertTrue(read("csv_chain_ratio_7129_5").matches("\\d+,s168,0.5\\s*"), read("csv_chain_ratio_7129_5"));
        assertTrue(read("csv_slope_7129_720_5").matches("\\d+,s12,2.5\\s*"), read("csv_slope_7129_720_5"));
        assertTrue(read("csv_slope_7129_2880_5").contains(",s48,2.5"), read("csv_slope_7129_2880_5"));
        assertTrue(read("csv_slope_7117_1440_5").contains(",s24,"), read("csv_slope_7117_1440_5"));
        // The threshold dataset must also have been published, holding the r7029_i10039 line.
        assertTrue(read("otn_customer_threshold").contains("r7029_i10039,>,"), read("otn_customer_threshold"));
    }

    @Test
    void addedPortsOfEnabledNesAreSubscribed() throws Exception {
        // The NE has OTS and OCh both enabled, so its newly added ports are expected to be
        // subscribed.
        sql("INSERT INTO tbl_ne_telemetry_instance(resInsId, neUuid, showName, nePhyId, otsEnableStatus, "
            + "ochEnableStatus, otsOperateResult, ochOperateResult) VALUES (911, 'port-ne', 'PORT-NE', '9011', 1, 1, 2, 2)");
        long now = System.currentTimeMillis();
        // CREATE_TIME and UPDATE_TIME are set to now so the ports show up as recently added.
        InventoryStore.rows("7024").add(new HashMap<>(Map.of("res_ins_id", "ots-911", "1009", "911", "status", 0,
            "CREATE_TIME", now, "UPDATE_TIME", now)));
        InventoryStore.rows("7021").add(new HashMap<>(Map.of("res_ins_id", "och-911", "1007", "911", "status", 0,
            "CREATE_TIME", now, "UPDATE_TIME", now)));
        // The OCh sync runs on a second thread while the OTS sync runs on this one; join waits for
        // it before the result table is read.
        Thread other = new Thread(() -> assertDoesNotThrow(() -> call("OTNSubHealthSyncInvDelegate", "syncOChTTPInv", "[]")));
        other.start();
        assertEquals("200 null", call("OTNSubHealthSyncInvDelegate", "syncOtsTTPInv", "[]"));
        other.join();
        sql("DELETE FROM tbl_ne_telemetry_instance WHERE resInsId = 911");
        // One result row per port type, each with status 1, sorted by resType.
        assertEquals("7021 1;7024 1;", query("SELECT resType, status FROM tbl_added_port_subscribe_result "
            + "WHERE neId = '911' ORDER BY resType", rs -> rs.getString(1) + " " + rs.getInt(2) + ";"));
    }

    /**
     * Each call writes odae/<dataset>/<partition>/part-0.json, creating missing directories and
     * replacing an earlier file of the same name.
     */
    private static void write(String dataset, long partition, String content) throws Exception {
        Path part = Files.createDirectories(var.resolve("odae").resolve(dataset).resolve(String.valueOf(partition)));
        Files.write(part.resolve("part-0.json"), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Concatenates every regular file under the dataset, in Files.walk order; Files.walk throws
     * when the dataset directory does not exist.
     */
    private static String read(String dataset) throws Exception {
        try (Stream<Path> files = Files.walk(var.resolve("odae").resolve(dataset))) {
            return files.filter(Files::isRegularFile).map(file -> assertDoesNotThrow(() -> Files.readString(file)))
                .collect(Collectors.joining());
        }
    }

    /**
     * Turns the current result-set row into text; it may throw any checked exception.
     */
    private interface Row {
        String text(ResultSet rs) throws Exception;
    }

    /**
     * Appends the text of every row in order and returns an empty string when none match, which
     * the polling loops use as "not ready yet".
     */
    private static String query(String select, Row row) throws Exception {
        String found = "";
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "");
            ResultSet rs = connection.createStatement().executeQuery(select)) {
            while (rs.next()) {
                found += row.text(rs);
            }
        }
        return found;
    }

    /**
     * Runs one statement on a fresh connection that is closed afterwards.
     */
    private static void sql(String statement) throws Exception {
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "")) {
            connection.createStatement().execute(statement);
        }
    }
}
