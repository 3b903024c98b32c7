/*
 * Tests the rules shared by many handler jobs, through the same feed-then-read path as
 * HandlerJobsTest, using its static feed and row helpers and its single engine. Rows and relations
 * go into the same store as HandlerJobsTest, so ids here start with rule- or use numbers unused
 * there. One test replaces the REST peer behind the analysis inventory query, and restores
 * AnlyQueryPeer afterwards so later tests see the usual answers.
 */
package com.huawei.mbbtransperfanlyservice.invplugin;

import static com.huawei.mbbtransperfanlyservice.invplugin.HandlerJobsTest.feed;
import static com.huawei.mbbtransperfanlyservice.invplugin.HandlerJobsTest.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import standin.AnlyQueryPeer;
import standin.InventoryStore;
import standin.Peers;

/**
 * The rules the handler jobs rest on: domain filtering, dropping rows without a numeric id, relation filtering by
 * target type, and the soft delete of a deleted resource's relations.
 */
class HandlerRulesTest {
    /**
     * Calls HandlerJobsTest.start, so whichever class runs first builds the engine and the other
     * reuses it.
     */
    @BeforeAll
    static void start() {
        HandlerJobsTest.start();
    }

    @Test
    void domainFilterTakesTheFirstPresentFieldAndNumericIdsOnly() {
        // rule-cp-1 has only the NE domain rtn, so it is kept. rule-cp-2 also carries its own
        // RTN_CP domain otn; that field is read first, so it is dropped. rule-cp-3 is rtn, but its
        // res_ins_id is not numeric, so it is dropped too.
        feed("RTN_CP", "RSS.FixedNetworkCard", "add", List.of(
            Map.of("resId", "rule-cp-1", "nativeId", "NE=1,SL=1", "ANLY.NE.domainType", "rtn"),
            Map.of("resId", "rule-cp-2", "nativeId", "NE=1,SL=2", "ANLY.RTN_CP.domainType", "otn",
                "ANLY.NE.domainType", "rtn"),
            Map.of("resId", "rule-cp-3", "nativeId", "NE=1,SL=3", "ANLY.NE.domainType", "rtn",
                "ANLY.RTN_CP.res_ins_id", "not-a-number")));
        assertNotNull(row("ANLY.RTN_CP", "rule-cp-1"));
        assertNull(row("ANLY.RTN_CP", "rule-cp-2"));
        assertNull(row("ANLY.RTN_CP", "rule-cp-3"));
    }

    @Test
    void subnetRelationsKeepOnlyThoseToNesWhateverTheTypeForm() {
        // The source is null, and each relation uses upper-case keys. Only the relation to 83,
        // with DST_RESTYPE 13030, is expected to be dropped; the numeric 1010 and both NE forms
        // are kept.
        feed("Subnet", null, "relationAdd", List.of(
            Map.of("SRC_UUID", "71", "DST_UUID", "81", "DST_RESTYPE", "1010", "RELATION", "aggregation"),
            Map.of("SRC_UUID", "71", "DST_UUID", "82", "DST_RESTYPE", "NE", "RELATION", "aggregation"),
            Map.of("SRC_UUID", "71", "DST_UUID", "83", "DST_RESTYPE", "13030", "RELATION", "aggregation"),
            Map.of("SRC_UUID", "71", "DST_UUID", "84", "SRC_RESTYPE", "Subnet", "DST_RESTYPE", "NE",
                "RELATION", "aggregation")));
        // The stored relations are read back under lower-case keys.
        List<Object> targets = InventoryStore.relations("ANLY.Subnet").stream()
            .filter(r -> "71".equals(r.get("src_uuid"))).map(r -> r.get("dst_uuid")).sorted()
            .collect(Collectors.toList());
        assertEquals(List.of("81", "82", "84"), targets);
    }

    @Test
    void anlyQueryDropsTheBatchWhenAFollowUpPageFails() {
        new PerfInvQueryService();
        // A first page with a mark for more data, a page size of 1 and one record.
        String firstPage = "{\"mark\":\"m_2\",\"pageSize\":1,\"invdata\":{\"91\":{\"commonuuid\":\"q-1\"}}}";
        // Any request whose raw body contains skip gets status 500, and every other request gets
        // the first page. So only the follow-up page fails.
        Peers.register("/rest/anlyinvservice/v1/", (method, path, params) -> params.getRawData().contains("skip")
            ? Peers.response(500, null) : Peers.response(200, firstPage));
        try {
            // The result is expected to be empty even though the first page returned a record, so
            // one failed page discards the whole batch.
            assertEquals(Map.of(), AnlyQueryUtils.queryByIds("NE", Set.of("q-1", "q-2"), "commonuuid",
                List.of("commonuuid"), 300));
        } finally {
            // Re-registers the usual peer even when the assertion fails, so later tests are not
            // left with the failing one.
            AnlyQueryPeer.register();
        }
    }

    @Test
    void deletingTrailSoftDeletesItsRelations() {
        // One A-end and one Z-end TTP give the trail two relations.
        feed("OTUkTrail", "RSS.OTNTrail", "add", List.of(Map.of("resId", "rule-otu-1", "nativeId", "OTU=1",
            "refAEndLTPList", "[\"rule-a\"]", "refAEndLTPNativeIdList", "[\"NE=1,OTU=1\"]",
            "refZEndLTPList", "[\"rule-z\"]", "refZEndLTPNativeIdList", "[\"NE=2,OTU=1\"]")));
        // The long id is read before the delete, because the row is gone afterwards.
        String longId = row("ANLY.OTUkTrail", "rule-otu-1").get("res_ins_id").toString();
        feed("OTUkTrail", "RSS.OTNTrail", "delete", List.of(Map.of("resId", "rule-otu-1", "nativeId", "OTU=1")));
        assertNull(row("ANLY.OTUkTrail", "rule-otu-1"));
        List<Object> states = InventoryStore.relations("ANLY.OTUkTrail").stream()
            .filter(r -> longId.equals(r.get("src_uuid"))).map(r -> r.get("status")).collect(Collectors.toList());
        // Both relations must still be in the store after the delete, each with status 1, rather
        // than being removed.
        assertEquals(List.of(1, 1), states);
    }
}
