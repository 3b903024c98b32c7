package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.synonia.srv.otn.subhealth.dataquery.model.FiberLinkObj;
import com.synonia.srv.otn.subhealth.dataquery.model.OChTrailObj;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventStatus;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.export.model.ExportReportTemplate;
import com.utraffic.mbbcbb.export.model.ExportTaskRecord;
import com.utraffic.mbbcbb.export.setting.ExportStatus;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;

/**
 * The DAO beans of the start's configuration on the service's database: seed rows, and what they write read back.
 */
class DaoTest {
    private static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    private static String queryOne(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(SysEnvironment.getDbUrl(), "sa", "");
            ResultSet rs = connection.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void exportTaskRecordsAndSeededReportTemplates() {
        ExportTaskDao dao = context.getBean(ExportTaskDao.class);
        ExportReportTemplate template = dao.getExportReportTemplateById("91c31ef814fe48fdb63c33b1cf2d8ed2");
        assertEquals("t_fiber_interrupt_record.showName", template.getReportContent().getExportHeaders().get(0).getId());
        assertEquals(9, dao.getExportReportTemplateById("da07dc39a3d74cfa9f28ae3c8a85a0b0").getReportContent()
            .getExportHeaders().size());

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
        dao.cleanTaskRecordByEndTime(2000L);
        assertEquals("report.zip", dao.getTaskRecordById("dao-test-task").getFileName());
        dao.cleanTaskRecordByEndTime(2001L);
        assertNull(dao.getTaskRecordById("dao-test-task"));
    }

    @Test
    void fiberBaseEventStatusFollowsTheBaselineDetection() {
        FiberBaseEventStatusDao dao = context.getBean(FiberBaseEventStatusDao.class);
        dao.insert(FiberBaseEventStatus.builder().resInsId("dao-fiber-1").sorId("sor-1").time(60000L).eventStatus(-1)
            .healthStatus(0).createTime(1L).updateTime(1L).build());
        assertTrue(dao.selectHaveNotGotResults().stream().anyMatch(s -> "dao-fiber-1".equals(s.getResInsId())));
        dao.updateFiberBaseLineStatus(Collections.singletonList("sor-1"), 0, 5L);
        FiberBaseEventStatus read = dao.selectByResInsId("dao-fiber-1");
        assertEquals(0, read.getEventStatus());
        assertEquals(5L, read.getUpdateTime());
        assertEquals(60000L, read.getTime());
        assertEquals(1, dao.selectExistResInList(Collections.singletonList("dao-fiber-1")).size());
    }

    @Test
    void handleStatusSnapshotsGoToTheHistoryTables() throws Exception {
        FiberLinkObj fiber = new FiberLinkObj();
        fiber.setResInsId("dao-hist-fiber");
        fiber.setHandleStatus(4);
        fiber.setFiberAttenuation(12.5);
        context.getBean(FiberLinkHistDao.class).insert(fiber);
        assertEquals("12.5", queryOne("SELECT fiberAttenuation FROM t_fiberlink_history WHERE resInsId = 'dao-hist-fiber'"));

        OChTrailObj och = new OChTrailObj();
        och.setResInsId("dao-hist-och");
        och.setDirection("sink");
        och.setHandleStatus(3);
        context.getBean(OChTrailHistDao.class).insert(och);
        assertEquals("sink", queryOne("SELECT direction FROM t_ochtrail_history WHERE resInsId = 'dao-hist-och'"));
    }
}
