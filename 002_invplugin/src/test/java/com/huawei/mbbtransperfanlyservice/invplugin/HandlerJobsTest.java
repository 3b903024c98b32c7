/*
 * Tests that push one change batch per handler family through a shared InventoryEngine, then check
 * what lands in InventoryStore, looking rows up by commonuuid. Every test uses the one static
 * engine, and the store is never reset between tests, so each test uses its own resource ids. A
 * few tests first write rows straight into the store so the handlers can find them. One test calls
 * a private handler method through reflection instead of the engine.
 */
package com.huawei.mbbtransperfanlyservice.invplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn.RadioLinkHandler;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.InventoryEngine;
import standin.InventoryStore;

/**
 * One change batch per handler family, fed through the inventory engine over the plug-in, read back from the
 * analysis inventory.
 */
class HandlerJobsTest {
    /**
     * Static, so HandlerRulesTest, which calls start, feeds the same engine and reads the same
     * store as these tests.
     */
    private static InventoryEngine engine;

    @BeforeAll
    static synchronized void start() {
        if (engine == null) {
            engine = new InventoryEngine("com.huawei.mbbtransperfanlyservice.invplugin");
        }
    }

    /**
     * Wraps the rows in one batch map and returns the engine's answer. The target is the analysis
     * type, the source is the inventory type and the kind is add, update, delete or relationAdd,
     * as the tests use them.
     */
    static Map<String, Object> feed(String target, String source, String kind, List<Map<String, Object>> rows) {
        Map<String, Object> batch = new HashMap<>();
        batch.put("target", target);
        batch.put("source", source);
        batch.put("kind", kind);
        batch.put("rows", rows);
        return engine.feed(batch);
    }

    /**
     * Returns the first stored row of the table whose commonuuid equals the id, or null when none
     * matches. The stream runs while holding the list's own monitor, so no other holder of that
     * monitor can change the list during the scan.
     */
    static Map<String, Object> row(String table, String commonUuid) {
        synchronized (InventoryStore.rows(table)) {
            return InventoryStore.rows(table).stream().filter(r -> commonUuid.equals(r.get("commonuuid")))
                .findFirst().orElse(null);
        }
    }

    @Test
    void commonModelNeGetsDomainTypeOfItsProduct() {
        // Rows carry only a product name, yet the assertions expect a domain type derived from it:
        // OTN-1 gives otn and MSTP-1 gives mstpplus. The version is expected under productVersion.
        feed("NE", "RSS.FixedNetworkElement", "add", List.of(
            Map.of("resId", "cm-ne-1", "nativeId", "NE=101", "productName", "OTN-1", "version", "V100R001C00"),
            Map.of("resId", "cm-ne-2", "nativeId", "NE=102", "productName", "MSTP-1", "version", "V100R002C00",
                "Qx.masterGateway", "cm-gne-9")));
        assertEquals("otn", row("ANLY.NE", "cm-ne-1").get("domainType"));
        assertEquals("mstpplus", row("ANLY.NE", "cm-ne-2").get("domainType"));
        assertEquals("V100R001C00", row("ANLY.NE", "cm-ne-1").get("productVersion"));
    }

    @Test
    void otnTrailGetsRelationsToItsTtps() {
        // The A-end TTP ids come as a JSON array string in the order zz, aa, mm. The native id
        // lists run in parallel with the id lists.
        feed("OTSTrail", "RSS.OTNTrail", "add", List.of(Map.of("resId", "tr-ots-1", "nativeId", "NE=1,OTSTRAIL=9",
            "refAEndLTPList", "[\"zz-ttp\",\"aa-ttp\",\"mm-ttp\"]",
            "refAEndLTPNativeIdList", "[\"NE=1,OTS=1\",\"NE=1,OTS=2\",\"NE=1,OTS=3\"]",
            "refZEndLTPList", "[\"z-ttp\"]", "refZEndLTPNativeIdList", "[\"NE=3,OTS=9\"]")));
        // The TTPs arrive only after the trail, in a separate batch.
        feed("OTSTTP", "RSS.FixedNetworkLTP", "add", List.of(Map.of("resId", "zz-ttp", "nativeId", "NE=1,OTS=1"),
            Map.of("resId", "aa-ttp", "nativeId", "NE=1,OTS=2"), Map.of("resId", "mm-ttp", "nativeId", "NE=1,OTS=3"),
            Map.of("resId", "z-ttp", "nativeId", "NE=3,OTS=9")));
        // The trail's res_ins_id is the id its relations carry as src_uuid.
        String longId = row("ANLY.OTSTrail", "tr-ots-1").get("res_ins_id").toString();
        List<Map<String, Object>> relations = InventoryStore.relations("ANLY.OTSTrail").stream()
            .filter(r -> longId.equals(r.get("src_uuid")) && "OTSTTP".equals(r.get("dst_restype")))
            .collect(Collectors.toList());
        // Sorting makes the check independent of list order. The test expects one relation per
        // listed TTP, tagged aTTPList or zTTPList by end: three on A and one on Z.
        assertEquals(List.of("aTTPList:aa-ttp", "aTTPList:mm-ttp", "aTTPList:zz-ttp", "zTTPList:z-ttp"),
            relations.stream()
                .map(r -> r.get("servicetype") + ":" + r.get("dstresid")).sorted().collect(Collectors.toList()));
        // Each relation's dst_uuid must equal the res_ins_id the TTP row received when it was fed,
        // which happened after the trail.
        relations.forEach(r -> assertEquals(row("ANLY.OTSTTP", r.get("dstresid").toString()).get("res_ins_id"),
            r.get("dst_uuid")));
    }

    @Test
    void rtnNeKeepsOnlyRtnProducts() {
        // The same kind of NE row is fed twice, and only the RTN-1 product is expected to survive
        // in RTN_NE.
        feed("RTN_NE", "RSS.FixedNetworkElement", "add", List.of(
            Map.of("resId", "rtn-ne-1", "nativeId", "NE=201", "productName", "RTN-1"),
            Map.of("resId", "rtn-ne-2", "nativeId", "NE=202", "productName", "OTN-1")));
        assertTrue(row("ANLY.RTN_NE", "rtn-ne-1") != null);
        assertEquals(null, row("ANLY.RTN_NE", "rtn-ne-2"));
    }

    @Test
    void radioLinkGetsSiteLinkOfItsDevices() {
        // The link row embeds candidate RTN_NE and SiteLink rows. Tracing the lookup: aEnd NE=211
        // maps to RTN_NE 211, zEnd NE=212 maps to 212, and the SiteLink joining 211 and 212 is
        // 900.
        feed("RadioLink", "AI.RadioLink", "add", List.of(Map.of("resId", "rtn-rl-1", "nativeId", "RL=1",
            "AI.RadioLink.aEndDeviceID", "NE=211", "AI.RadioLink.zEndDeviceID", "NE=212",
            "ANLY.RTN_NE", List.of(Map.of("ANLY.RTN_NE.dsrcResID", "NE=211", "ANLY.RTN_NE.res_ins_id", "211"),
                Map.of("ANLY.RTN_NE.dsrcResID", "NE=212", "ANLY.RTN_NE.res_ins_id", "212")),
            "ANLY.SiteLink", List.of(Map.of("ANLY.SiteLink.res_ins_id", "900", "ANLY.SiteLink.aEndDeviceID", "211",
                "ANLY.SiteLink.zEndDeviceID", "212")))));
        // The string "900" is expected back as the Long 900.
        assertEquals(900L, row("ANLY.RadioLink", "rtn-rl-1").get("siteLinkID"));
    }

    @Test
    void radioLinkFindsRootSubnetInALaterBatch() throws Exception {
        // Subnet 601 has parent 602, and 602 has no parent. Both rows are put in the store
        // directly.
        InventoryStore.rows("ANLY.Subnet").addAll(List.of(
            new HashMap<>(Map.of("res_ins_id", "601", "parentSubnetID", "602")),
            new HashMap<>(Map.of("res_ins_id", "602"))));
        // The batch holds only 601, as batch 1 of 2, so 602 must be found outside the batch.
        PerfInvDatas firstBatch = new PerfInvDatas();
        firstBatch.getDatas().put("601", Map.of("res_ins_id", "601", "parentSubnetID", "602"));
        firstBatch.setBatchCount(1);
        firstBatch.setTotalCount(2);
        // setSubnetRootID is private, hence the reflection and setAccessible.
        Method setSubnetRootID = RadioLinkHandler.class.getDeclaredMethod("setSubnetRootID", Map.class,
            PerfInvDatas.class);
        setSubnetRootID.setAccessible(true);
        Map<String, Object> link = new HashMap<>();
        // The call is stopped after ten seconds, so a walk up the parent chain that never ends
        // fails the test instead of hanging the run.
        assertTimeoutPreemptively(Duration.ofSeconds(10),
            () -> setSubnetRootID.invoke(new RadioLinkHandler(), link, firstBatch));
        // The expected root is 602, the first ancestor that has no parentSubnetID.
        assertEquals("602", link.get("ANLY.RadioLink.rootSubnetID"));
    }

    @Test
    void mstpPwGetsDefaultPortSpeed() {
        // The domain type arrives on the PW row under the TRAN_NE prefix. The mstpplus row should
        // get port speed 10GE, and the otn row should not be stored at all.
        feed("TRAN_PW", "RSS.PWTrail", "add", List.of(
            Map.of("resId", "mstp-pw-1", "nativeId", "PW=1", "ANLY.TRAN_NE.domainType", "mstpplus"),
            Map.of("resId", "mstp-pw-2", "nativeId", "PW=2", "ANLY.TRAN_NE.domainType", "otn")));
        assertEquals("10GE", row("ANLY.TRAN_PW", "mstp-pw-1").get("portSpeed"));
        assertEquals(null, row("ANLY.TRAN_PW", "mstp-pw-2"));
    }

    @Test
    void mstpVcTtpSourceMonitoredByItsProductDomain() {
        // Both rows are kept. ismonitored is expected to be 1 for the MSTP product and 0 for the
        // OTN product.
        feed("VCxTTP_Source", "RSS.FixedNetworkLTP", "add", List.of(
            Map.of("resId", "mstp-vc-1", "nativeId", "VC=1", "RSS.FixedNetworkElement.productName", "MSTP-1"),
            Map.of("resId", "mstp-vc-2", "nativeId", "VC=2", "RSS.FixedNetworkElement.productName", "OTN-1")));
        assertEquals(1, row("ANLY.VCxTTP_Source", "mstp-vc-1").get("ismonitored"));
        assertEquals(0, row("ANLY.VCxTTP_Source", "mstp-vc-2").get("ismonitored"));
    }

    @Test
    void otnCardOfOtnNeBecomesOtnCp() {
        // The card's NE product decides whether it is stored: OTN-1 is kept, while RTN-1 is
        // dropped.
        feed("OTN_CP", "RSS.FixedNetworkCard", "add", List.of(
            Map.of("resId", "eq-card-1", "nativeId", "NE=301,SL=1", "RSS.FixedNetworkElement.productName", "OTN-1"),
            Map.of("resId", "eq-card-2", "nativeId", "NE=302,SL=1", "RSS.FixedNetworkElement.productName", "RTN-1")));
        assertTrue(row("ANLY.OTN_CP", "eq-card-1") != null);
        assertEquals(null, row("ANLY.OTN_CP", "eq-card-2"));
    }

    @Test
    void otnTtpGetsIdsOfItsNeAndCard() {
        // The TTP is fed before its NE, yet devID must end up equal to the res_ins_id the NE gets
        // in the later batch.
        feed("OMSTTP", "RSS.FixedNetworkLTP", "add", List.of(Map.of("resId", "ttp-oms-1",
            "nativeId", "NE=401,SL=2,P=3,OMS=1", "refParentNE", "ttp-ne", "neNativeId", "NE=401",
            "refParentCard", "ttp-card", "cardNativeId", "NE=401,SL=2")));
        feed("NE", "RSS.FixedNetworkElement", "add", List.of(Map.of("resId", "ttp-ne", "nativeId", "NE=401",
            "productName", "OTN-1")));
        Map<String, Object> ttp = row("ANLY.OMSTTP", "ttp-oms-1");
        assertEquals(row("ANLY.NE", "ttp-ne").get("res_ins_id"), ttp.get("devID"));
        assertEquals(0, ttp.get("ismonitored"));
    }

    @Test
    void otnPwsOfWorkingAndProtectionTrailsOfOnePwe3AllGetLongIds() {
        // The PWE3 trail and both PW rows are put in the store first, and the PW rows have no
        // res_ins_id yet.
        InventoryStore.rows("RSS.PWE3Trail").add(new HashMap<>(Map.of("resId", "pwe3-1", "nativeId", "PWE3=1")));
        List.of("pw-wa", "pw-pa").forEach(pw -> InventoryStore.rows("ANLY.OTN_PW").add(new HashMap<>(Map.of("commonuuid", pw))));
        // Both PW trails point to the same PWE3 native id, each through a different A-end PW. Both
        // PWs must receive a res_ins_id, not only one of them.
        feed("OTN_PW", "RSS.PWTrail", "add", List.of(
            Map.of("resId", "pwt-w", "refPwe3TrailNativeId", "PWE3=1", "refAEndPW", "pw-wa", "refAEndPWNativeId", "PW=1"),
            Map.of("resId", "pwt-p", "refPwe3TrailNativeId", "PWE3=1", "refAEndPW", "pw-pa", "refAEndPWNativeId", "PW=2")));
        assertTrue(row("ANLY.OTN_PW", "pw-wa").get("res_ins_id") != null);
        assertTrue(row("ANLY.OTN_PW", "pw-pa").get("res_ins_id") != null);
    }

    @Test
    void tenantCountsLeasedLinesOfItsCustomer() {
        // Two leased lines are seeded for cust-1 before the customer exists.
        InventoryStore.rows("RSS.OpticalLeasedLine").addAll(List.of(
            new HashMap<>(Map.of("resId", "ll-1", "refCustomer", "cust-1")),
            new HashMap<>(Map.of("resId", "ll-2", "refCustomer", "cust-1"))));
        feed("Tenant", "RSS.Customer", "add", List.of(Map.of("resId", "cust-1", "nativeId", "CUST=1")));
        // After the add and one update, the count is 2, matching the seeded lines.
        feed("Tenant", "RSS.Customer", "update", List.of(Map.of("resId", "cust-1", "nativeId", "CUST=1")));
        assertEquals(2, row("ANLY.Tenant", "cust-1").get("leasedLineTotalCount"));
        // Removing the lines and sending another update must bring the count to 0. This shows the
        // count is worked out again on each update rather than kept from before.
        InventoryStore.rows("RSS.OpticalLeasedLine").removeIf(line -> "cust-1".equals(line.get("refCustomer")));
        feed("Tenant", "RSS.Customer", "update", List.of(Map.of("resId", "cust-1", "nativeId", "CUST=1")));
        assertEquals(0, row("ANLY.Tenant", "cust-1").get("leasedLineTotalCount"));
    }
}
