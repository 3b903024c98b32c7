/*
 * Exercises report export over HTTP on a started service. manualExport creates a task,
 * queryProcess is polled until SUCCESS or FAILURE, and /download returns a zip holding one CSV or
 * XLSX file. ageManage ages old task records. start inserts two history rows into the service
 * database through JDBC and adds two OLAP rows, all at TIME. Some tests insert rows of their own,
 * and the handle-status rows are deleted again so that other exports see none. service.var points
 * at a temporary folder and is set before the context is created.
 */
package com.synonia.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.mbbtransperfanlyservice.MBBTransPerfAnlyServiceApplication;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.utraffic.cbb.common.util.SysEnvironment;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.OlapStore;
import standin.RestHost;

/**
 * Report export through the started service: create, status, download and age clean.
 */
class ExportJobTest {
    /**
     * A fixed epoch time in milliseconds shared by history rows, OLAP rows and interrupt records;
     * filters and expected dates are derived from it.
     */
    private static final long TIME = 1700000100000L;

    private static AnnotationConfigApplicationContext context;

    private static RestHost host;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("service.var", Files.createTempDirectory("export").toString());
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
        host = MBBTransPerfAnlyServiceApplication.start(context, 0);
        // f1 has healthStatus 2, handleStatus 1 and attenuation 3.14159, and f2 has 0, 0 and
        // 1.005. The CSV export must show them rounded to two decimals as 3.14 and 1.01.
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "");
            Statement statement = connection.createStatement()) {
            statement.executeUpdate("INSERT INTO t_fiberlink_history (resInsId, showName, healthStatus, handleStatus,"
                + " fiberAttenuation, timeId) VALUES ('f1', 'Fiber-A', 2, 1, 3.14159, " + TIME + "),"
                + " ('f2', 'Fiber-B', 0, 0, 1.005, " + TIME + ")");
        }
        List<Map<String, Object>> olap = OlapStore.rows("tbl_data_res_7129_15");
        olap.add(olapRow("f1", "Fiber-A", 4.25));
        olap.add(olapRow("f2", "Fiber-B", 1.5));
    }

    /**
     * Each row is stamped at TIME. The export shows its 1002, 1027 and 1030 values as Fiber name,
     * Source and Sink, and 10039 as the average attenuation.
     */
    private static Map<String, Object> olapRow(String id, String name, double attenuation) {
        Map<String, Object> row = new HashMap<>();
        row.put("time_id", TIME);
        row.put("res_ins_id", id);
        row.put("1002", name);
        row.put("1027", "NE-" + id);
        row.put("1030", "NE-9");
        row.put("10039", attenuation);
        return row;
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        context.close();
    }

    /**
     * A null body means GET, anything else a POST. The body is kept as bytes because downloads are
     * zip archives.
     */
    private static HttpResponse<byte[]> call(String path, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort() + path));
        request = body == null ? request.GET() : request.POST(HttpRequest.BodyPublishers.ofString(body));
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    private static String text(HttpResponse<byte[]> response) {
        return new String(response.body(), StandardCharsets.UTF_8);
    }

    /**
     * The delegate takes positional JSON arguments: file type, the business type "BASIC", report
     * id and the request object.
     */
    private static HttpResponse<byte[]> export(String fileType, String reportId, String request) throws Exception {
        return call("/rest/ExportServiceWebDelegate/manualExport",
            "[\"" + fileType + "\", \"BASIC\", \"" + reportId + "\", " + request + "]");
    }

    /**
     * Starts the export, waits for it to succeed and answers the single file of the downloaded zip.
     */
    private static byte[] exportAndDownload(String fileType, String reportId, String request) throws Exception {
        HttpResponse<byte[]> created = export(fileType, reportId, request);
        assertEquals(200, created.statusCode(), text(created));
        // The answer is a JSON string, so stripping the quotes leaves the bare task id.
        String taskId = text(created).replace("\"", "");
        String status = "";
        // Up to 100 polls, 100 ms apart. Statuses keep their JSON quotes, and the loop also stops
        // on FAILURE so the assert below reports it at once.
        for (int i = 0; i < 100 && !status.equals("\"SUCCESS\"") && !status.equals("\"FAILURE\""); i++) {
            Thread.sleep(100);
            status = text(call("/rest/ExportServiceWebDelegate/queryProcess", "[\"" + taskId + "\"]"));
        }
        assertEquals("\"SUCCESS\"", status);
        HttpResponse<byte[]> download = call("/download?taskId=" + taskId, null);
        assertEquals(200, download.statusCode());
        // Only the first zip entry is read; its extension must match the requested file type.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(download.body()))) {
            ZipEntry entry = zip.getNextEntry();
            assertTrue(entry.getName().endsWith(fileType.equals("CSV") ? ".csv" : ".xlsx"), entry.getName());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            zip.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    void csvExportOfHistoryRowsHoldsTranslatedHeaderAndHandledValues() throws Exception {
        // Reads the history table for resType 7029_h through the GUASS query. Criteria "c1 and
        // c10" combine the conditions by id, and ordering by showName ascending puts Fiber-A
        // first. Tracing f1: healthStatus 2 becomes Faulty and handleStatus 1 becomes To be
        // processed; f2's zeros both become Healthy. Time is formatted in the default zone.
        byte[] csv = exportAndDownload("CSV", "3e5b7d9f1a2c4e6b8d0a2c4e6f8b0d2a", "{\"resType\": \"7029_h\","
            + " \"startTime\": 1, \"endTime\": 1800000000000, \"period\": 900, \"queryType\": \"GUASS\","
            + " \"properties\": [\"showName\", \"healthStatus\", \"handleStatus\", \"fiberAttenuation\", \"timeId\"],"
            + " \"order\": {\"column\": \"showName\", \"type\": \"ASC\"}, \"filter\": {\"invFilter\": {\"criteria\":"
            + " \"c1 and c10\", \"condList\": [{\"id\": \"c1\", \"name\": \"timeId\", \"operator\": \"=\", \"value\": \""
            + TIME + "\"}, {\"id\": \"c10\", \"name\": \"healthStatus\", \"operator\": \">=\", \"value\": \"0\"}]}}}");
        // The expected time column is TIME formatted with this pattern in the default zone.
        String time = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(TIME);
        assertEquals(Arrays.asList("Fiber name,Health status,Handling status,Fiber attenuation (dB),Time",
            "Fiber-A,Faulty,To be processed,3.14," + time, "Fiber-B,Healthy,Healthy,1.01," + time),
            Arrays.asList(new String(csv, StandardCharsets.UTF_8).split("\r\n")));
    }

    @Test
    void gaussHistoryQueryComparesFilterValuesAsValues() throws Exception {
        // The "=" condition compares the text Fiber-B and "in (0,1)" compares healthStatus as
        // numbers, so only f2 passes.
        HttpResponse<byte[]> response = call("/rest/SingleTableResourceDelegate/list", "[\"list\", {\"resType\":"
            + " \"7029_h\", \"startTime\": 1, \"endTime\": 1800000000000, \"queryType\": \"GUASS\", \"properties\":"
            + " [\"showName\"], \"filter\": {\"invFilter\": {\"criteria\": \"c1 and c2\", \"condList\": [{\"id\": \"c1\","
            + " \"name\": \"showName\", \"operator\": \"=\", \"value\": \"Fiber-B\"}, {\"id\": \"c2\", \"name\":"
            + " \"healthStatus\", \"operator\": \"in\", \"value\": \"(0,1)\"}]}}}]");
        assertEquals("{\"total\":1,\"datas\":[{\"showName\":\"Fiber-B\"}]}", text(response));
        // Groups by healthStatus (0 and 2). having max(healthStatus) > 1 keeps only group 2, which
        // is f1. Its filtered count is 1 because f1's handleStatus 1 is above 0.
        HttpResponse<byte[]> counted = call("/rest/SingleTableResourceDelegate/list", "[\"list\", {\"resType\":"
            + " \"7029_h\", \"startTime\": 1, \"endTime\": 1800000000000, \"queryType\": \"GUASS\", \"properties\":"
            + " [\"healthStatus\"], \"stat\": [{\"name\": \"faulty\", \"formula\": \"count(resInsId) filter (where"
            + " handleStatus > 0)\"}], \"having\": \"max(healthStatus) > 1\"}]");
        assertEquals("{\"total\":1,\"datas\":[{\"healthStatus\":2,\"faulty\":1}]}", text(counted));
    }

    @Test
    void xlsxExportOfOlapRowsHoldsTranslatedHeaderAndRows() throws Exception {
        // Reads the OLAP table for resType 7029 through the DRUID query. Sorting 10039 in
        // descending order puts Fiber-A's 4.25 first, and values are shown with two decimals, so
        // 1.5 becomes 1.50. Handling status is "--" while no handle-status row exists.
        byte[] xlsx = exportAndDownload("XLSX", "5a1f0c3e9b7d4e2a8c6b1d0f3e2a4b6c", "{\"resType\": \"7029\","
            + " \"startTime\": 1, \"endTime\": 1800000000000, \"period\": 900, \"queryType\": \"DRUID\","
            + " \"properties\": [\"1002\", \"1027\", \"1030\"], \"indicators\": [\"10039\"],"
            + " \"order\": {\"column\": \"10039\", \"type\": \"DESC\"}}");
        List<String> rows = new ArrayList<>();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheetAt(0);
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                // getStringCellValue throws on numeric cells, so this passes only if every cell
                // was written as text.
                row.forEach(cell -> cells.add(cell.getStringCellValue()));
                rows.add(String.join(",", cells));
            }
        }
        assertEquals(Arrays.asList("Fiber name,Source,Sink,Average fiber attenuation (dB),Handling status",
            "Fiber-A,NE-f1,NE-9,4.25,--", "Fiber-B,NE-f2,NE-9,1.50,--"), rows);
    }

    @Test
    void statusExportWithAHandleStatusConditionKeepsTheOtherConditions() throws Exception {
        // Marks both fibres with handleStatus 1 at TIME, which the BOTH query can join to the OLAP
        // rows.
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "");
            Statement statement = connection.createStatement()) {
            statement.executeUpdate("INSERT INTO tbl_fiberlink_handlestatus (resInsId, timeId, handleStatus) VALUES"
                + " ('f1', " + TIME + ", 1), ('f2', " + TIME + ", 1)");
        }
        try {
            // The ext-filter condition on handleStatus holds for both fibres, but the inventory
            // condition on the name still applies, so only Fiber-A is left. Its handling status
            // shows as To be processed.
            byte[] csv = exportAndDownload("CSV", "5a1f0c3e9b7d4e2a8c6b1d0f3e2a4b6c", "{\"resType\": \"7029\","
                + " \"startTime\": " + TIME + ", \"endTime\": 1800000000000, \"period\": 900, \"queryType\": \"BOTH\","
                + " \"properties\": [\"1002\", \"1027\", \"1030\"], \"indicators\": [\"10039\"], \"filter\":"
                + " {\"invFilter\": {\"criteria\": \"c1\", \"condList\": [{\"id\": \"c1\", \"name\": \"1002\","
                + " \"operator\": \"=\", \"value\": \"Fiber-A\"}]}, \"extFilter\": {\"condList\": [{\"id\": \"c2\","
                + " \"name\": \"handleStatus\", \"operator\": \"=\", \"value\": \"1\"}]}}}");
            assertEquals(Arrays.asList("Fiber name,Source,Sink,Average fiber attenuation (dB),Handling status",
                "Fiber-A,NE-f1,NE-9,4.25,To be processed"),
                Arrays.asList(new String(csv, StandardCharsets.UTF_8).split("\r\n")));
        } finally {
            // Removes the marks so other exports find no handle status and show "--".
            try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "");
                Statement statement = connection.createStatement()) {
                statement.executeUpdate("DELETE FROM tbl_fiberlink_handlestatus WHERE resInsId IN ('f1', 'f2')");
            }
        }
    }

    @Test
    void interruptLowExportShowsTimesAsDatesAndTheDurationWithItsUnit() throws Exception {
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "");
            Statement statement = connection.createStatement()) {
            // Both records end at TIME. f1 lasted 3600 s from TIME minus one hour, and f2 lasted
            // 90 s.
            statement.executeUpdate("INSERT INTO t_fiber_interrupt_record (recordId, resInsId, showName, startTime,"
                + " endTime, duration, recoveryQualityAnalysisResult) VALUES (1, 'f1', 'Fiber-A', " + (TIME - 3600000)
                + ", " + TIME + ", 3600, 1), (2, 'f2', 'Fiber-B', " + (TIME - 90000) + ", " + TIME + ", 90, 1)");
        }
        // INTERRUPT_LOW prints start and end as dates and the duration with a unit: 3600 s gives
        // 1.0h and 90 s gives 1.5min. Three "--" columns follow, then the OLAP attenuation (4.25,
        // 1.50). Lines are matched with contains, so other lines and their order do not matter.
        byte[] csv = exportAndDownload("CSV", "91c31ef814fe48fdb63c33b1cf2d8ed2", "{\"resType\": \"7029\","
            + " \"startTime\": 1, \"endTime\": " + (TIME + 900000) + ", \"period\": 900,"
            + " \"queryType\": \"INTERRUPT_LOW\", \"properties\": [\"1002\"], \"indicators\": [\"10039\"]}");
        FastDateFormat format = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
        List<String> lines = Arrays.asList(new String(csv, StandardCharsets.UTF_8).split("\r\n"));
        assertTrue(lines.contains("Fiber-A," + format.format(TIME - 3600000) + "," + format.format(TIME) + ",1.0h,"
            + "--,--,--,4.25"), lines.toString());
        assertTrue(lines.contains("Fiber-B," + format.format(TIME - 90000) + "," + format.format(TIME) + ",1.5min,"
            + "--,--,--,1.50"), lines.toString());
    }

    @Test
    void unknownFileOrBusinessTypeAnswers400() throws Exception {
        String request = "{\"resType\": \"7029\", \"startTime\": 1, \"endTime\": 2, \"properties\": [\"1002\"]}";
        // An unknown file type (PDF) is rejected with 400 on the web delegate, and an unknown
        // business type (MAIL) likewise on ExportServiceDelegate.
        assertEquals(400, export("PDF", "5a1f0c3e9b7d4e2a8c6b1d0f3e2a4b6c", request).statusCode());
        assertEquals(400, call("/rest/ExportServiceDelegate/manualExport",
            "[\"CSV\", \"MAIL\", \"5a1f0c3e9b7d4e2a8c6b1d0f3e2a4b6c\", " + request + "]").statusCode());
    }

    @Test
    void ageManageRemovesTasksEndedBeforeTheAgeLimit() throws Exception {
        // Two days before now. After ageManage, queryProcess answers FAILURE for the old task and
        // still SUCCESS for the one that has just ended, so the age limit lies between those two
        // ages.
        long old = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "");
            Statement statement = connection.createStatement()) {
            statement.executeUpdate("INSERT INTO tbl_export_task_record (id, status, fileName, startTime, endTime)"
                + " VALUES ('old', 'SUCCESS', 'old.zip', " + old + ", " + old + "), ('new', 'SUCCESS', 'new.zip', "
                + System.currentTimeMillis() + ", " + System.currentTimeMillis() + ")");
        }
        assertEquals(200, call("/rest/ExportServiceDelegate/ageManage", "[]").statusCode());
        assertEquals("\"FAILURE\"", text(call("/rest/ExportServiceDelegate/queryProcess", "[\"old\"]")));
        assertEquals("\"SUCCESS\"", text(call("/rest/ExportServiceDelegate/queryProcess", "[\"new\"]")));
    }
}
