/*
 * Feeds FillAffectServiceUtil.fillAffectedServiceNum one export page of resource type 7129,
 * ordered on column 10039, and reads the rows back as colon-joined strings. The relation seeded
 * before all tests links service-1 to fiber B, so B is the only row expected to get a count of 1.
 * Rows with values keep their ascending order, a row whose value cell holds the text null moves to
 * the end on ascending order, and descending order leaves the rows where they were.
 */
package com.huawei.analyzer.export.service.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.ReportData;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.InventoryStore;

/**
 * The affected-service counts of a fiber export page, and the order of its rows.
 */
class FillAffectServiceUtilTest {
    @BeforeAll
    static void relations() {
        // Added once to a static relation store shared by every test, so in each test B has one
        // affected service and A and D none.
        Map<String, Object> relation = new HashMap<>();
        relation.put("src_uuid", "service-1");
        relation.put("dst_uuid", "B");
        relation.put("dst_restype", "FiberLink");
        relation.put("status", 0);
        InventoryStore.relations("ANLY.OTN_ServiceTrail").add(relation);
    }

    /**
     * Each row argument is "id:value" and becomes three byte cells, id, a middle cell of "9" and
     * the value, matching the header res_ins_id, r7129_p1035, r7129_i10039. The util is expected
     * to overwrite the middle cell with the count and reorder the same datas list in place, so the
     * result is read from that list rather than from a return value.
     */
    private static List<String> fill(Order.TypeEnum orderType, String... rows) throws Exception {
        List<List<byte[]>> datas = new ArrayList<>();
        for (String row : rows) {
            String[] cells = row.split(":");
            datas.add(new ArrayList<>(Arrays.asList(cells[0].getBytes(StandardCharsets.UTF_8),
                "9".getBytes(StandardCharsets.UTF_8), cells[1].getBytes(StandardCharsets.UTF_8))));
        }
        ReportData page = new ReportData();
        page.setHeader(Arrays.asList("res_ins_id", "r7129_p1035", "r7129_i10039"));
        page.setDatas(datas);
        AsyncQueryDataPageResult result = new AsyncQueryDataPageResult();
        result.setAsyncQueryDataResultRsp(page);
        Order order = new Order();
        order.setColumn("10039");
        order.setType(orderType);
        OlapRequest request = new OlapRequest();
        request.setResType("7129");
        request.setOrder(order);
        ExportTaskTemplate template = new ExportTaskTemplate();
        template.setQueryCondition(request);
        template.setAsyncQueryDataPageResult(result);
        FillAffectServiceUtil.fillAffectedServiceNum(template);
        return datas.stream().map(cells -> cells.stream().map(cell -> new String(cell, StandardCharsets.UTF_8))
            .collect(Collectors.joining(":"))).collect(Collectors.toList());
    }

    @Test
    void ascendingRowsWithValuesKeepTheirOrderAndGetTheirCounts() throws Exception {
        assertEquals(Arrays.asList("A:0:1.0", "B:1:2.0", "D:0:3.0"), fill(Order.TypeEnum.ASC, "A:1.0", "B:2.0",
            "D:3.0"));
    }

    @Test
    void ascendingRowsWithoutValueGoLast() throws Exception {
        // "A:null" carries the text null as its value, so on ASC it lands after B and D although
        // it came first.
        assertEquals(Arrays.asList("B:1:2.0", "D:0:3.0", "A:0:null"), fill(Order.TypeEnum.ASC, "A:null", "B:2.0",
            "D:3.0"));
    }

    @Test
    void descendingRowsAreLeftInPlace() throws Exception {
        // With DESC the null row keeps its first place.
        assertEquals(Arrays.asList("A:0:null", "B:1:2.0"), fill(Order.TypeEnum.DESC, "A:null", "B:2.0"));
    }
}
