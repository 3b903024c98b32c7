/*
 * Builds the service's Spring configuration once and tests the DAO beans it holds against the
 * service's database: rows seeded with it, such as report templates, thresholds and common config,
 * are read back, and what each DAO writes is read again through its own query methods or through
 * OlapQueryDao. All tests share one context and database, and each uses its own ids, mostly
 * prefixed dao-. Columns read through OlapQueryDao come back upper-case, for example HANDLESTATUS,
 * unless they are aliased in double quotes.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FilterInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.PageInfo;
import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.model.FiberLinkObj;
import com.synonia.srv.otn.subhealth.dataquery.model.HandleStatusParam;
import com.synonia.srv.otn.subhealth.dataquery.model.Order;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.dataquery.model.StatusCount;
import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;
import com.synonia.srv.otn.subhealth.dataquery.model.OChTrailObj;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskSelector;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventStatus;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptRecord;
import com.synonia.srv.otn.subhealth.instanceoperation.model.AddedPortSubscribeResult;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NEOperationResult;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NeInstanceProcessLogModel;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectEventItem;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskDto;
import com.utraffic.mbbcbb.export.model.ExportReportTemplate;
import com.utraffic.mbbcbb.export.model.ExportTaskRecord;
import com.utraffic.mbbcbb.export.setting.ExportStatus;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The DAO beans of the start's configuration on the service's database: seed rows, and what they write read back.
 */
class DaoTest {
    /**
     * Created before all tests and closed after them; every bean lookup goes through it.
     */
    private static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    /**
     * Runs an unpaged OlapQueryDao query on a table with an SQL-style filter and a column list.
     * Each row is a map keyed by the column names as the database returns them, so unquoted names
     * and aliases must be looked up in upper case.
     */
    private static List<Map<String, Object>> query(String table, String filter, String... columns) {
        OlapQueryModel model = new OlapQueryModel();
        model.setTableName(table);
        model.setFilter(filter);
        model.setColumns(Arrays.asList(columns));
        return context.getBean(OlapQueryDao.class).query(model);
    }

    @Test
    void exportTaskRecordsAndSeededReportTemplates() {
        ExportTaskDao dao = context.getBean(ExportTaskDao.class);
        // Both template ids come from the seed data; the second template is expected to have nine
        // export headers.
        ExportReportTemplate template = dao.getExportReportTemplateById("91c31ef814fe48fdb63c33b1cf2d8ed2");
        assertEquals("t_fiber_interrupt_record.showName", template.getReportContent().getExportHeaders().get(0).getId());
        assertEquals(9, dao.getExportReportTemplateById("da07dc39a3d74cfa9f28ae3c8a85a0b0").getReportContent()
            .getExportHeaders().size());

        // The record is created as RUNNING and then updated with SUCCESS, a file name and an end
        // time; the read-back checks that the update replaced both status and file name.
        ExportTaskRecord record = new ExportTaskRecord();
        record.setId("dao-test-task");
        record.setStatus(ExportStatus.RUNNING);
        record.setStartTime(1000L);
        dao.createTaskRecord(record);
        record.setStatus(ExportStatus.SUCCESS);
        record.setFileName("report.zip");
        record.setEndTime(2000L);
        dao.updateTaskRecord(record);
        ExportTaskRecord read = dao.getTaskRecordById("dao-test-task");
        assertEquals(ExportStatus.SUCCESS, read.getStatus());
        assertEquals("report.zip", read.getFileName());
        // The record ends at 2000: cleaning at 2000 keeps it and cleaning at 2001 removes it, so
        // only end times strictly below the bound are cleaned.
        dao.cleanTaskRecordByEndTime(2000L);
        assertEquals("report.zip", dao.getTaskRecordById("dao-test-task").getFileName());
        dao.cleanTaskRecordByEndTime(2001L);
        assertNull(dao.getTaskRecordById("dao-test-task"));
    }

    @Test
    void fiberBaseEventStatusFollowsTheBaselineDetection() {
        FiberBaseEventStatusDao dao = context.getBean(FiberBaseEventStatusDao.class);
        // A row with eventStatus -1 is expected among selectHaveNotGotResults.
        dao.insert(FiberBaseEventStatus.builder().resInsId("dao-fiber-1").sorId("sor-1").time(60000L).eventStatus(-1)
            .healthStatus(0).createTime(1L).updateTime(1L).build());
        assertTrue(dao.selectHaveNotGotResults().stream().anyMatch(s -> "dao-fiber-1".equals(s.getResInsId())));
        // The update is keyed by sorId, not resInsId; it sets status 0 and update time 5 and must
        // leave the time of 60000 unchanged.
        dao.updateFiberBaseLineStatus(Collections.singletonList("sor-1"), 0, 5L);
        FiberBaseEventStatus read = dao.selectByResInsId("dao-fiber-1");
        assertEquals(0, read.getEventStatus());
        assertEquals(5L, read.getUpdateTime());
        assertEquals(60000L, read.getTime());
        assertEquals(1, dao.selectExistResInList(Collections.singletonList("dao-fiber-1")).size());
    }

    @Test
    void handleStatusSnapshotsGoToTheHistoryTablesTheGaussQueriesRead() {
        FiberLinkObj fiber = new FiberLinkObj();
        fiber.setResInsId("dao-hist-fiber");
        fiber.setHandleStatus(4);
        fiber.setFiberAttenuation(12.5);
        // A fiber snapshot goes into the history table, which is then read through OlapQueryDao
        // like any other table.
        context.getBean(FiberLinkHistDao.class).insert(fiber);
        OlapQueryModel model = new OlapQueryModel();
        model.setTableName("t_fiberlink_history");
        model.setFilter("resInsId = 'dao-hist-fiber'");
        // The quoted alias keeps the key fiberAttenuation, while the bare handleStatus comes back
        // as HANDLESTATUS.
        model.setColumns(Arrays.asList("fiberAttenuation as \"fiberAttenuation\"", "handleStatus"));
        Page page = new Page();
        page.setPageNum(10);
        model.setPage(page);
        OlapQueryDao olapQueryDao = context.getBean(OlapQueryDao.class);
        // A page is set on the model, and count still finds exactly the one inserted row.
        assertEquals(1, olapQueryDao.count(model));
        Map<String, Object> row = olapQueryDao.query(model).get(0);
        assertEquals(12.5, row.get("fiberAttenuation"));
        assertEquals(4, row.get("HANDLESTATUS"));

        OChTrailObj och = new OChTrailObj();
        och.setResInsId("dao-hist-och");
        och.setDirection("sink");
        och.setHandleStatus(3);
        context.getBean(OChTrailHistDao.class).insert(och);
        // The unaliased direction column is read back under the key DIRECTION.
        assertEquals("sink", query("t_ochtrail_history", "resInsId = 'dao-hist-och'", "direction").get(0).get("DIRECTION"));
    }

    @Test
    void seededThresholdsAreReadByIdAndAnUpdateKeepsTheOldValueInTheHistory() {
        ThresholdConfigDao dao = context.getBean(ThresholdConfigDao.class);
        // Ids of seeded threshold rows; get must return each one with the same id.
        for (long id : new long[] {700000000001L, 700000000002L, 701700000002L, 701700000004L, 702900000001L,
            702900000002L, 702900000006L, 702900000007L, 702900000008L, 702900000010L}) {
            assertEquals(id, dao.get(id).getThresholdId());
        }
        assertEquals(5, dao.get(700000000001L).getClear().intValue());
        Map<String, Object> byIndicator = Collections.singletonMap("indicatorIds", "r7029_i10039");
        // With an indicatorIds filter of r7029_i10039 and these arguments, the first match is the
        // seeded row 702900000002.
        assertEquals(702900000002L, dao.query(byIndicator, null, true).get(0).getThresholdId());

        // Two separate reads are taken. The assertions expect 4 for the updated row and 3 in the
        // history, so they rely on the second read not changing the first object.
        TblThresholdConfig old = dao.get(702900000007L);
        TblThresholdConfig changed = dao.get(702900000007L);
        changed.setClear(BigDecimal.valueOf(4));
        changed.setValidTime(2000L);
        old.setCreateTime(1000L);
        dao.update(Collections.singletonList(changed));
        // The pre-update copy with create time 1000 is written to the history.
        dao.insertHistory(Collections.singletonList(old));
        assertEquals(4, dao.get(702900000007L).getClear().intValue());
        assertEquals(3, dao.queryHistoryById(702900000007L).get(0).getClear().intValue());
        // After the update, a query by thresholdId still finds one row, so the update replaced the
        // row rather than adding one.
        assertEquals(1, dao.query(Collections.singletonMap("thresholdId", 702900000007L), null, false).size());
        // The history row was created at 1000, so deleting below 1001 removes it.
        dao.deleteByCreateTime(1001L);
        assertTrue(dao.queryHistoryById(702900000007L).isEmpty());
    }

    @Test
    void berPowerRangeIsSeeded() {
        // The seeded value of this config key is the text "3,5,8".
        assertEquals("3,5,8", context.getBean(CommonConfigDao.class).queryByKey("BEFORE_BER_POWER_RANGE").get(0)
            .getConfigValue());
    }

    @Test
    void handleStatusesAreMergedCountedAndFilteredPerTime() {
        HandleStatusDao dao = context.getBean(HandleStatusDao.class);
        String table = "tbl_ochtrail_handlestatus";
        // Merging is keyed by resource and time: och-1 gets rows at 100 and 50 and och-2 a row at
        // 100, and the second merge changes och-2 at 100 from 2 to 1 instead of adding a row.
        dao.mergeHandleStatus(table, Arrays.asList(new TblHandleStatus("och-1", 100L, 1),
            new TblHandleStatus("och-2", 100L, 2), new TblHandleStatus("och-1", 50L, 4)));
        dao.mergeHandleStatus(table, Collections.singletonList(new TblHandleStatus("och-2", 100L, 1)));
        // queryMaxTimeId returns the largest time that does not exceed the bound: 120 gives 100,
        // and 99 gives 50.
        assertEquals(100L, dao.queryMaxTimeId(table, 120L));
        assertEquals(50L, dao.queryMaxTimeId(table, 99L));
        // At time 100 both rows now hold status 1, so the first group is status "1", as a string,
        // with a count of 2.
        StatusCount count = dao.countByHandleStatus(table, 100L).get(0);
        assertEquals("1", count.getStatus());
        assertEquals(2L, count.getCount());
        // och-1 at time 100 is changed to status 3, so the filter on handleStatus 3 finds it.
        dao.update(table, new TblHandleStatus("och-1", 100L, 3));
        HandleStatusParam param = new HandleStatusParam();
        param.setHandleStatus(3);
        assertEquals("och-1", dao.query(table, param, 100L, null, null).get(0).getResInsId());
        // Counting at time 100 with no status parameter over both ids gives 2.
        assertEquals(2L, dao.count(table, null, 100L, Arrays.asList("och-1", "och-2")));
        // Deleting at time 100 also removes the och-1 row at time 50, so the count at 50 is 0.
        dao.delete(table, 100L);
        assertEquals(0L, dao.count(table, null, 50L, null));
    }

    @Test
    void interruptRecordsAreSummedPerFiber() {
        FiberInterruptDao dao = context.getBean(FiberInterruptDao.class);
        FiberInterruptRecord first = new FiberInterruptRecord();
        // first ends at 2000 with handle status 0; second ends at 3000 with handle status 1 and
        // recovery result 1.
        first.setRecordId(9001);
        first.setResInsId("dao-fiber-int");
        first.setStartTime(1000L);
        first.setEndTime(2000L);
        first.setDuration(1L);
        first.setHandleStatus(0);
        FiberInterruptRecord second = new FiberInterruptRecord();
        second.setRecordId(9002);
        second.setResInsId("dao-fiber-int");
        second.setEndTime(3000L);
        second.setDuration(2L);
        second.setHandleStatus(1);
        second.setRecoveryQualityAnalysisResult(1);
        dao.mergeInterruptRecord(Arrays.asList(first, second));
        // At 2500 only first qualifies: it ends at 2000 and has handle status 0, while second has
        // handle status 1.
        assertEquals(9001, dao.queryUnhandledInterruptRecords(2500L).get(0).getRecordId());
        first.setHandleStatus(1);
        first.setRecoveryQualityAnalysisResult(0);
        // Merging the same record id again updates the row, so with handle status 1 it drops out
        // of the unhandled list.
        dao.mergeInterruptRecord(Collections.singletonList(first));
        assertTrue(dao.queryUnhandledInterruptRecords(2500L).isEmpty());

        Order order = new Order();
        order.setColumn("endTime");
        order.setType("DESC");
        // Ordering endTime DESC puts the 3000 record first.
        assertEquals(3000L, dao.queryInterruptRecord("dao-fiber-int", 0L, 5000L, Collections.singletonList(order))
            .get(0).get("endTime"));
        // The summary sums the fiber's records: 2 interruptions, total duration 1 + 2 = 3, and 1
        // recovery-not-achieved, matching the one record left with recovery result 1.
        Map<String, Object> summary = dao.queryRecoveryQuality(0L, 5000L, null, null, null).get(0);
        assertEquals("dao-fiber-int", summary.get("res_ins_id"));
        assertEquals(2L, ((Number) summary.get("interruptTimes")).longValue());
        assertEquals(3L, ((Number) summary.get("totalDuration")).longValue());
        assertEquals(1L, ((Number) summary.get("recoveryNotAchievedTimes")).longValue());
        // Unquoted alias res_ins_id is read back as RES_INS_ID.
        List<Map<String, Object>> low = query("t_fiber_interrupt_record",
            "endTime BETWEEN 0 AND 5000 AND recoveryQualityAnalysisResult=1", "duration", "resInsId as res_ins_id");
        assertEquals("dao-fiber-int", low.get(0).get("RES_INS_ID"));
        // Both records end at or before 5000, and neither is found afterwards in 0 to 5000.
        dao.deleteRecordByEndTime(5000L);
        assertTrue(dao.queryInterruptForSomeTime(0L, 5000L).isEmpty());
    }

    @Test
    void detectionTasksEventsAndBaselines() {
        FDDetectDao dao = context.getBean(FDDetectDao.class);
        FDDetectTaskDto task = new FDDetectTaskDto();
        task.setSorID("dao-sor-1");
        task.setResInsId("dao-port-1");
        task.setStartTime(10L);
        dao.insertFDDetectTask(task);
        // The task is updated by sorId to status 2 with a fiber length of 12.5; the last argument
        // is null.
        dao.updateTaskStatus("dao-sor-1", 2, 12.5f, null);
        FDDetectTaskSelector selector = new FDDetectTaskSelector();
        selector.setResInsId("dao-port-1");
        selector.setStatus(Collections.singletonList(2));
        selector.setOrderKey("startTime");
        selector.setOrderType("DESC");
        // The selector matches the port with status 2, newest startTime first, one row per page.
        selector.setPageSize(1);
        assertEquals(12.5f, dao.queryTaskInfo(selector).get(0).getFiberLength());
        FDDetectEventItem event = new FDDetectEventItem();
        event.setSorID("dao-sor-1");
        event.setEventType("reflect");
        event.setIsNewEvent(true);
        dao.insertFDDetectEvents(Collections.singletonList(event));
        assertEquals("reflect", dao.queryEventInfoBySorID("dao-sor-1").get(0).getEventType());
        // Events are deleted before their task, and both queries then come back empty.
        dao.deleteDetectEvent(Collections.singletonList("dao-sor-1"));
        dao.deleteDetectTask(Collections.singletonList("dao-sor-1"));
        assertTrue(dao.queryEventInfoBySorID("dao-sor-1").isEmpty());
        assertTrue(dao.queryTaskInfo(selector).isEmpty());

        FiberBaseEventResultDao baselines = context.getBean(FiberBaseEventResultDao.class);
        FiberBaseEventResult result = new FiberBaseEventResult();
        result.setFiberResInsId("dao-fiber-2");
        result.setSorID("dao-sor-2");
        result.setAttenuation("0.3");
        // Baselines are inserted in a list and looked up and deleted by fiber id.
        baselines.insertList(Collections.singletonList(result));
        assertEquals("0.3", baselines.selectBaseLinesByFiberResId("dao-fiber-2").get(0).getAttenuation());
        baselines.delete(Collections.singletonList("dao-fiber-2"));
        assertTrue(baselines.selectBaseLinesByFiberResId("dao-fiber-2").isEmpty());
    }

    @Test
    void thresholdStatusesOfTheTelemetryNes() {
        NETelemetryInstanceStatus ne = new NETelemetryInstanceStatus();
        ne.setResInsId(7001L);
        ne.setNeUuid("dao-ne-1");
        ne.setShowName("NE-1");
        // The NE is written to the telemetry instances first; insertFromNEInstanceStatus is the
        // only step here that could give dao-ne-1 a threshold-status row.
        context.getBean(NETelemetryInstanceDao.class).insertNE(Collections.singletonList(ne));
        NEThresholdStatusDao dao = context.getBean(NEThresholdStatusDao.class);
        dao.insertFromNEInstanceStatus();
        // Right after that copy, no NE is doing a task of types 1 to 3.
        assertTrue(dao.getDoingTask(Arrays.asList(1, 2, 3), null).isEmpty());
        // Setting -1 on type 3 makes the NE a doing task, which is returned by its resInsId 7001.
        dao.updateThresholdStatusByNeUuid(3, "dao-ne-1", -1);
        assertEquals(Collections.singletonList(7001L), dao.getDoingTask(Arrays.asList(1, 3),
            Collections.singletonList("dao-ne-1")));
        dao.updateThresholdStatusByNeUuid(1, "dao-ne-1", 0);
        dao.updateThresholdStatusByNeUuid(2, "dao-ne-1", 70);
        // After updateThresholdStatus(3) the NE counts as failed on type 3 and no longer as doing,
        // so its -1 on that type was replaced.
        dao.updateThresholdStatus(3);
        FilterInfo filter = new FilterInfo();
        filter.setName("fiberThresholdStatus");
        filter.setOperator("=");
        filter.setValue("0");
        assertEquals(1L, dao.count(Collections.singletonList(filter)));
        // The 70 passed for type 2 is read back as errCode.
        assertEquals(70, dao.selectFaildThresholdStatus(2, null, null).get(0).getErrCode());
        assertEquals(Collections.singletonList("dao-ne-1"), dao.selectFailedThresholdUuids(3));
        assertTrue(dao.getDoingTask(Arrays.asList(1, 2, 3), null).isEmpty());
        // The ids are strings of the resInsId; the count with an empty filter list then finds no
        // rows.
        dao.deleteStatusByResInsIds(Collections.singletonList("7001"));
        assertEquals(0L, dao.count(Collections.emptyList()));
    }

    @Test
    void subscribeResultsAreUpdatedByTaskAndAged() {
        AddedPortSubscribeResultDao dao = context.getBean(AddedPortSubscribeResultDao.class);
        // Both rows of dao-task are created at 100; the batch update sets ne-2 to status 1 with
        // 150 as its last value.
        dao.batchInsert(Arrays.asList(new AddedPortSubscribeResult("dao-task", "7021", "ne-1", 0, 100L, 0L),
            new AddedPortSubscribeResult("dao-task", "7021", "ne-2", 0, 100L, 0L)));
        dao.batchUpdate(Collections.singletonList(new AddedPortSubscribeResult("dao-task", "7021", "ne-2", 1, 0L, 150L)));
        List<Map<String, Object>> rows = query("tbl_added_port_subscribe_result", "taskId = 'dao-task' AND status = 1",
            "neId", "createTime");
        assertEquals("ne-2", rows.get(0).get("NEID"));
        // createTime stays 100 after the update, so the batch update does not change it.
        assertEquals(100L, rows.get(0).get("CREATETIME"));
        // Both rows were created at 100, below 101, so both are aged out.
        dao.deleteByCreateTime(101L);
        assertTrue(query("tbl_added_port_subscribe_result", "taskId = 'dao-task'", "neId").isEmpty());
    }

    @Test
    void telemetryInstancesFollowTheirOperations() {
        NETelemetryInstanceDao dao = context.getBean(NETelemetryInstanceDao.class);
        NETelemetryInstanceStatus gne = new NETelemetryInstanceStatus();
        gne.setResInsId(8001L);
        // The gateway NE is its own gateway, and dao-ne-2 hangs below it through gneId.
        gne.setNeUuid("dao-gne");
        gne.setGneId("dao-gne");
        gne.setNeIp("10.0.0.1");
        gne.setCreateTime(500L);
        NETelemetryInstanceStatus ne = new NETelemetryInstanceStatus();
        ne.setResInsId(8002L);
        ne.setNeUuid("dao-ne-2");
        ne.setShowName("NE-2");
        ne.setGneId("dao-gne");
        dao.insertNE(Arrays.asList(gne, ne));
        // Looking up dao-ne-2's gateway returns the gateway's IP.
        assertEquals("10.0.0.1", dao.selectGatewayNeInfos(Collections.singletonList("dao-ne-2")).get(0).getNeIp());
        // Only dao-ne-2 is expected among the NEs below the gateway, not the gateway itself.
        assertEquals("dao-ne-2", dao.getNotGneByGneIds(Collections.singletonList("dao-gne")).get(0).getNeUuid());
        // At least 500, since other tests' rows share the table.
        assertTrue(dao.getMaxCreateTime() >= 500L);
        // Existing NEs are listed by resInsId as strings.
        assertTrue(dao.getExistNE().contains("8002"));

        NEInstanceStatusDao enabled = context.getBean(NEInstanceStatusDao.class);
        List<String> neIds = Arrays.asList("8001", "8002");
        // Before any operation result, neither NE is enabled for OCHTTP.
        assertTrue(enabled.getEnabledNeIds(neIds, OtnResType.OCHTTP).isEmpty());
        // An operation result on dao-ne-2 for OCHTTP enables only 8002, and only for that resource
        // type.
        dao.updateOperationResultByUuid(OtnResType.OCHTTP,
            Collections.singletonList(new NEOperationResult("dao-ne-2", 2, "done", 1, null)));
        assertEquals(Collections.singletonList("8002"), enabled.getEnabledNeIds(neIds, OtnResType.OCHTTP));
        assertTrue(enabled.getEnabledNeIds(neIds, OtnResType.OTSTTP_OPT_INFO).isEmpty());
        assertEquals(Collections.singletonList("dao-ne-2"), dao.getCanOperateNeUuids("7021", "stop",
            Arrays.asList("dao-gne", "dao-ne-2")));

        // dao-ne-2 first shows up as not processing; once otsOperateResult is 1 and written back,
        // it no longer does.
        NeInstanceProcessLogModel progress = dao.getNotProcessingStatusNeUuids(Collections.singletonList("dao-ne-2"),
            "enable").get(0);
        progress.setOtsOperateResult(1);
        dao.updateNeStatusNotDistinguishResType(Collections.singletonList(progress));
        assertTrue(dao.getNotProcessingStatusNeUuids(Collections.singletonList("dao-ne-2"), "enable").isEmpty());
        FilterInfo filter = new FilterInfo();
        filter.setName("neUuid");
        filter.setOperator("=");
        filter.setValue("dao-ne-2");
        assertTrue(dao.count(Collections.singletonList(filter)).get(0).getNeEnableStatus() > 5);
        dao.updateOperateResult("7024", "restarted");
        // updateOperateResult with "7024" is expected to set otsDetail, which the query by neUuid
        // reads back.
        assertEquals("restarted", dao.query(Collections.singletonList(filter), null, new PageInfo()).get(0)
            .getOtsDetail());
        // With these arguments the NE list holds NE-2 first.
        assertEquals("NE-2", dao.getNeList(new String[] {"1"}, "8001", 10).get(0).getShowName());

        // Deletion takes resInsIds as strings, and a lookup by uuid then finds neither NE.
        dao.deleteNE(neIds);
        assertTrue(dao.getNeInfosByNeUuidList(Arrays.asList("dao-gne", "dao-ne-2")).isEmpty());
    }
}
