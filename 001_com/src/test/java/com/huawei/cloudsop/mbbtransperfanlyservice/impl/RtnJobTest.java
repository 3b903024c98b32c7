/*
 * Checks the microwave cluster and inventory-sync delegates taken from a Spring context built on
 * ServiceConfiguration. The context reads the rows and relations that start writes to
 * InventoryStore before it is created. Cluster tests call ClusterManageDelegate directly; all but
 * clusterLifecycle, which deletes its own cluster, clear theirs in finally blocks, so each starts
 * from an empty list. Sync tests run a delegate, wait for the zip it writes under the HFS root and
 * parse its one CSV entry into rows, with the header as row 0 and cells looked up by column name.
 * service.data points at a temporary folder set before the context starts.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.analyzer.invcollector.InvSyncTask;
import com.huawei.analyzer.invcollector.SyncStatusNotification;
import com.huawei.cloudsop.mbbtransperfanlyservice.ServiceConfiguration;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.ClusterManageDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.RadioLinkFIInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.RadioLinkPSNInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.RadioLinkProtectionGroupInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.SiteLinkInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.TestPathInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterInv;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterMemberLink;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterQueryFilter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ClusterQueryFilter.ThresholdCrossingFilterEnum;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CreateClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DeleteClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.InvID;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ModifyClusterReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;
import com.huawei.nce.hfs.api.HFSUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.InventoryStore;
import standin.SyncProgressPeer;

/**
 * The microwave (RTN) jobs through the start's configuration, on a microwave inventory the test writes: two NEs,
 * two radio links between their IF ports, one 1+1 protection group on each NE (the one on NE 102 without its device
 * id), and the two links in the source inventory; the data folder holds the traffic-prediction results.
 */
class RtnJobTest {
    /**
     * Shared by every test; built once in start and closed in stop.
     */
    private static AnnotationConfigApplicationContext context;

    /**
     * clusters.json in the prediction folder under service.data. The folder exists from start, but
     * the file only exists once the window test writes it.
     */
    private static Path prediction;

    @BeforeAll
    static void start() throws Exception {
        // The property must be set before the context is created, because the context is built
        // after it.
        Path data = Files.createTempDirectory("rtn");
        System.setProperty("service.data", data.toString());
        prediction = Files.createDirectories(data.resolve("prediction")).resolve("clusters.json");
        // Pairs of res_ins_id and showName: ports 201 and 202 (1-IF1, 1-IF2) on NE 101, and ports
        // 203 and 204 (2-IF1, 2-IF2) on NE 102.
        String[][] ports = {{"201", "1-IF1", "101"}, {"202", "1-IF2", "101"}, {"203", "2-IF1", "102"},
            {"204", "2-IF2", "102"}};
        for (String[] port : ports) {
            add("ANLY.IFPort", "res_ins_id", port[0], "showName", port[1], "dsrcResID", "PTP=" + port[1]);
        }
        // Each NE gets its ANLY.RTN_NE row, a 6001 row and one protection group whose res_ins_id
        // is "4" + NE (4101, 4102). The group on 102 gets a null devID, which the protection-group
        // sync shows as an empty zEndDeviceID.
        for (String ne : Arrays.asList("101", "102")) {
            add("ANLY.RTN_NE", "res_ins_id", ne, "uuid", ne, "showName", "NE" + ne, "dsrcResID", "NE=" + ne);
            add("6001", "res_ins_id", ne, "1001", "EM=1,NE=" + ne, "1002", "NE" + ne, "1004", ne, "1902", "ne-" + ne);
            add("ANLY.RadioLinkPG", "res_ins_id", "4" + ne, "commonuuid", "pg-" + ne, "showName", "PG" + ne,
                "dsrcResID", "NE=" + ne + ",PG=1", "devID", ne.equals("102") ? null : ne, "protectType", "1+1 HSB");
        }
        // Link i (301, 302) runs from port 20i on NE 101 to port 20(i+2) on NE 102, so link 1
        // joins 201 to 203 and link 2 joins 202 to 204. Its linkType starts with 16E1, matching
        // the numberOfE1 of 16 the FI sync expects.
        for (int i = 1; i <= 2; i++) {
            String link = "30" + i;
            add("ANLY.RadioLink", "res_ins_id", link, "commonuuid", "rl-" + link, "showName", "RL" + i,
                "dsrcResID", "RL=" + i, "aEndInterfaceID", "20" + i, "zEndInterfaceID", "20" + (i + 2),
                "aEndDeviceID", "101", "zEndDeviceID", "102", "linkID", String.valueOf(i), "linkType", "16E1,1STM1",
                "linkSpeed", "100", "dataBandWidth", "100");
            add("6007", "res_ins_id", link, "1002", "RL" + i, "1004", link, "1005", "1", "1008", "101", "1009", "102",
                "1902", "rl-" + link);
            // The nativeIds link-1 and link-2 are what nativeIdMapping later resolves.
            add("RSS.FixedNetworkLink", "nativeId", "link-" + i, "P2P.aEndLtpFDN", "NE=101,PTP=1-IF" + i,
                "P2P.zEndLtpFDN", "NE=102,PTP=2-IF" + i);
            // Ties each NE's group to its own port of link i. Link 1's ports go into workPortList
            // and link 2's into protectPortList, so each group holds one work and one protect
            // port.
            for (String ne : Arrays.asList("101", "102")) {
                String port = "20" + (ne.equals("101") ? i : i + 2);
                InventoryStore.relations("ANLY.RadioLinkPG").add(new HashMap<>(Map.of("src_uuid", "4" + ne,
                    "dst_uuid", port, "dst_restype", "IFPort", "servicetype", i == 1 ? "workPortList" : "protectPortList",
                    "status", 0)));
            }
        }
        // The single PSN between the two NEs; its ethernet capacity of 90 is the only value the
        // site-link sync has to sum.
        add("ANLY.RadioLinkPSN", "res_ins_id", "801", "uuid", "801", "aEndDeviceID", "101", "zEndDeviceID", "102",
            "channelCapacity", "100", "ethernetCapacity", "90");
        // Builds an E-LAN test pair: test id t1 has MEP 1 and remote MEP 2, and t2 the reverse.
        // VUNI v1 is named "--" and sits on port ETH1, while v2 is named VUNI2, and both VUNIs
        // relate to E-LAN e1.
        for (String n : Arrays.asList("1", "2")) {
            String other = n.equals("1") ? "2" : "1";
            add("ANLY.RTN_ETHPort", "res_ins_id", "70" + n, "showName", "ETH" + n);
            add("ANLY.VUNI", "res_ins_id", "v" + n, "showName", n.equals("1") ? "--" : "VUNI2", "VLANID", "10",
                "portID", "70" + n);
            add("ANLY.ETHMEP", "res_ins_id", "m" + n, "vuniID", "v" + n, "vlanID", "10");
            add("ANLY.TestID", "res_ins_id", "t" + n, "ETHMEPID", "m" + n, "mepID", n, "rmepID", other, "devID", "10" + n);
            InventoryStore.relations("ANLY.NativeETHELan").add(new HashMap<>(Map.of("src_uuid", "e1", "dst_uuid", "v" + n,
                "dst_restype", "VUNI", "status", 0)));
        }
        add("ANLY.NativeETHELan", "res_ins_id", "e1", "showName", "ELAN1");
        // An ETH port with nothing but its res_ins_id.
        add("ANLY.RTN_ETHPort", "res_ins_id", "703");
        context = new AnnotationConfigApplicationContext(ServiceConfiguration.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    /**
     * Fields are key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException. A null
     * value is kept in the map as null rather than dropped.
     */
    private static void add(String type, String... fields) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        InventoryStore.rows(type).add(row);
    }

    private static InvID id(String longId, String resId) {
        InvID id = new InvID();
        id.setLongId(longId);
        id.setResId(resId);
        return id;
    }

    /**
     * The threshold is fixed at 80. Each link is named by its res_ins_id, and its resId is "rl-" +
     * id, the commonuuid the setup gave it.
     */
    private static CreateClusterReq create(String name, String ne, String... links) {
        CreateClusterReq req = new CreateClusterReq();
        req.setClusterName(name);
        req.setCriticalThreshold(80);
        req.setNeUuid(ne);
        List<InvID> ids = new ArrayList<>();
        Arrays.stream(links).forEach(link -> ids.add(id(link, "rl-" + link)));
        req.setRadioLinkList(ids);
        return req;
    }

    private static List<ClusterInv> clusters(ClusterManageDelegate delegate) throws Exception {
        return clusters(delegate, null);
    }

    /**
     * First page of ten; the one-argument form passes no threshold-crossing window.
     */
    private static List<ClusterInv> clusters(ClusterManageDelegate delegate, ThresholdCrossingFilterEnum window)
        throws Exception {
        ClusterQueryFilter filter = new ClusterQueryFilter();
        filter.setPageSize(10);
        filter.setPageNum(1);
        filter.setThresholdCrossingFilter(window);
        return delegate.getClusterInv(null, filter).getClusterInv();
    }

    /**
     * Deletes the clusters of the first page only, which suffices while the tests create fewer
     * than ten.
     */
    private static void deleteClusters(ClusterManageDelegate delegate) throws Exception {
        DeleteClusterReq delete = new DeleteClusterReq();
        delete.setClusterIdList(clusters(delegate).stream().map(cluster -> id(cluster.getLongId(),
            cluster.getResId())).collect(Collectors.toList()));
        delegate.deleteCluster(null, delete);
    }

    /**
     * Any earlier zip is deleted first, so the wait sees only the file this sync writes. After the
     * file appears, a further 200 ms passes before it is opened. Lines split on LF or CR LF. Each
     * line splits on commas followed by an even number of quotes, i.e. commas outside quoted
     * cells, so a,"b,c" gives a and "b,c" with the quotes kept. The limit -1 keeps trailing empty
     * cells, so "x," gives two cells.
     */
    private static List<String[]> syncRows(String resType, SyncParamCall call) throws Exception {
        SyncParam param = new SyncParam();
        param.setSyncResType(resType);
        param.setHfsPath("rtnjobtest/" + resType + ".zip");
        File zip = new File(HFSUtil.getHFSRoot(), param.getHfsPath());
        zip.delete();
        assertEquals("SUCCESS", call.sync(param));
        for (int i = 0; i < 100 && !zip.isFile(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        try (ZipFile file = new ZipFile(zip); InputStream in = file.getInputStream(file.entries().nextElement())) {
            List<String[]> rows = new ArrayList<>();
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
                rows.add(line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1));
            }
            return rows;
        }
    }

    /**
     * The column index comes from the header in row 0; an unknown column gives -1 and the array
     * access throws.
     */
    private static String cell(List<String[]> rows, int row, String column) {
        return rows.get(row)[Arrays.asList(rows.get(0)).indexOf(column)];
    }

    /**
     * Searches the data rows from 1 and fails the test when no row matches.
     */
    private static int row(List<String[]> rows, String column, String value) {
        for (int i = 1; i < rows.size(); i++) {
            if (value.equals(cell(rows, i, column))) {
                return i;
            }
        }
        throw new AssertionError("no row with " + column + " " + value);
    }

    /**
     * Lets a lambda that throws a checked exception hand a delegate's error code to syncRows.
     */
    private interface SyncParamCall {
        String sync(SyncParam param) throws Exception;
    }

    @Test
    void clusterLifecycle() throws Exception {
        ClusterManageDelegate delegate = context.getBean(ClusterManageDelegate.class);
        // Cluster C1 on NE 101 holds both links, so its member list totals 2.
        String longId = delegate.createCluster(null, create("C1", "101", "301", "302")).getClusterLongId();
        assertEquals(2, delegate.getClusterMemberLink(null, longId, 10, 1, null).getTotal());
        // The codes the delegate answers: 10003 when the links already belong to a cluster, 10001
        // for a name already in use, and 10004 for an NE (999) that is not in the inventory.
        assertEquals("10003", delegate.createCluster(null, create("C2", "102", "302", "301")).getErrorCode());
        assertEquals("10001", delegate.createCluster(null, create("C1", "101")).getErrorCode());
        assertEquals("10004", delegate.createCluster(null, create("C3", "999")).getErrorCode());

        ClusterInv cluster = clusters(delegate).get(0);
        ModifyClusterReq modify = new ModifyClusterReq();
        modify.setClusterId(id(longId, cluster.getResId()));
        modify.setClusterCriticalThreshold(60);
        modify.setNewLinkUuidList(new ArrayList<>());
        modify.setDelLinkUuidList(new ArrayList<>());
        // Changing only the threshold, with empty add and delete lists, answers 10010, and the new
        // threshold of 60 is stored.
        assertEquals("10010", delegate.modifyCluster(null, modify).getErrorCode());
        assertEquals(60, clusters(delegate).get(0).getCriticalThreshold());

        DeleteClusterReq delete = new DeleteClusterReq();
        delete.setClusterIdList(List.of(id(longId, cluster.getResId())));
        // Deleting answers 20000 and removes the cluster's ANLY.RTN_Cluster relations along with
        // it.
        assertEquals("20000", delegate.deleteCluster(null, delete).getErrorCode());
        assertTrue(clusters(delegate).isEmpty());
        assertTrue(InventoryStore.relations("ANLY.RTN_Cluster").isEmpty());
    }

    @Test
    void clusterListKeepsTheClustersPredictedToCrossInTheWindow() throws Exception {
        ClusterManageDelegate delegate = context.getBean(ClusterManageDelegate.class);
        String first = delegate.createCluster(null, create("P1", "101")).getClusterLongId();
        delegate.createCluster(null, create("P2", "102"));
        // Only the first cluster is predicted to cross, and only in the ONE_MONTH window. The
        // SIX_MONTHS query therefore finds nothing, and P2 appears in neither.
        Files.writeString(prediction, "[{\"timeWindow\": \"ONE_MONTH\", \"clusterUuid\": \"" + first + "\"}]");
        try {
            assertEquals(List.of(first), clusters(delegate, ThresholdCrossingFilterEnum.ONE_MONTH).stream()
                .map(ClusterInv::getLongId).collect(Collectors.toList()));
            assertTrue(clusters(delegate, ThresholdCrossingFilterEnum.SIX_MONTHS).isEmpty());
        } finally {
            deleteClusters(delegate);
        }
    }

    @Test
    void clusterListKeepsTheClustersRelatedToTheAskedLink() throws Exception {
        ClusterManageDelegate delegate = context.getBean(ClusterManageDelegate.class);
        delegate.createCluster(null, create("L1", "101", "301"));
        String second = delegate.createCluster(null, create("L2", "102", "302")).getClusterLongId();
        // Asks for clusters related to RadioLink 302; only L2 holds that link.
        ClusterQueryFilter filter = new ClusterQueryFilter();
        filter.setPageSize(10);
        filter.setPageNum(1);
        filter.setRelResId("302");
        filter.setRelType(ClusterQueryFilter.RelTypeEnum.RadioLink);
        try {
            assertEquals(List.of(second), delegate.getClusterInv(null, filter).getClusterInv().stream()
                .map(ClusterInv::getLongId).collect(Collectors.toList()));
        } finally {
            deleteClusters(delegate);
        }
    }

    @Test
    void clusterMemberLinksKeepJustTheLinksOfTheAskedName() throws Exception {
        ClusterManageDelegate delegate = context.getBean(ClusterManageDelegate.class);
        String longId = delegate.createCluster(null, create("N1", "101", "301", "302")).getClusterLongId();
        try {
            // Both links are members, but the name filter keeps only link 302, whose showName is
            // RL2.
            assertEquals(List.of("RL2"), delegate.getClusterMemberLink(null, longId, 10, 1, "RL2")
                .getClusterMemberLink().stream().map(ClusterMemberLink::getLinkName).collect(Collectors.toList()));
        } finally {
            deleteClusters(delegate);
        }
    }

    @Test
    void nativeIdMappingAnswersJustTheAskedIds() throws Exception {
        ClusterManageDelegate delegate = context.getBean(ClusterManageDelegate.class);
        // NE=101 matches the NE row's dsrcResID and maps to longId 101, while link-1 matches a
        // FixedNetworkLink nativeId. No other inventory ids appear in the answer.
        Map<String, InvID> mapping = delegate.nativeIdMapping(null, List.of("NE=101", "link-1")).getNativeIdMapping();
        assertEquals(Set.of("NE=101", "link-1"), mapping.keySet());
        assertEquals("101", mapping.get("NE=101").getLongId());
    }

    @Test
    void fiSyncWritesOneRowPerLinkAndOnePerProtectionGroup() throws Exception {
        RadioLinkFIInventorySyncDelegate delegate = context.getBean(RadioLinkFIInventorySyncDelegate.class);
        List<String[]> rows = syncRows("RadioLinkFI", param -> delegate.syncRadioLinkFI(null, param).getErrorcode());
        // Link 1's row shows the showName of its a-end port 201 as SourcePort and 16 E1s from its
        // linkType. Its role is work because its ports are in workPortList.
        int link = row(rows, "LinkID", "1");
        assertEquals("1-IF1", cell(rows, link, "SourcePort"));
        assertEquals("16", cell(rows, link, "numberOfE1"));
        assertEquals("RL1", cell(rows, link, "LinkName"));
        assertEquals("work", cell(rows, link, "Role"));
        // The group's row joins the work and protect link ids as "1+2". Its quoted pgID ends with
        // the group's ,PG=1 name plus _role_2, and protectList gives link 302 as
        // commonuuid:res_ins_id.
        int group = row(rows, "LinkID", "1+2");
        assertTrue(cell(rows, group, "pgID").endsWith(",PG=1_role_2\""));
        assertEquals("PG", cell(rows, group, "Role"));
        assertEquals("[rl-302:302]", cell(rows, group, "protectList"));
    }

    @Test
    void psnSyncPairsTheOppositeProtectionGroups() throws Exception {
        RadioLinkPSNInventorySyncDelegate delegate = context.getBean(RadioLinkPSNInventorySyncDelegate.class);
        List<String[]> rows = syncRows("RadioLinkPSN", param -> delegate.syncRadioLinkPSN(null, param).getErrorcode());
        // A header and one data row. The two groups face each other across the PSN's NE pair, so
        // they yield a single row whose dsrcResID joins both group names with "+".
        assertEquals(2, rows.size());
        assertEquals("\"RLINKPSN=NE=101,PG=1+NE=102,PG=1\"", cell(rows, 1, "dsrcResID"));
        assertEquals("187.768", cell(rows, 1, "traffic"));
        assertTrue(!cell(rows, 1, "resId").isEmpty());
    }

    @Test
    void protectionGroupSyncWritesOneGroupPerOppositePair() throws Exception {
        RadioLinkProtectionGroupInventorySyncDelegate delegate =
            context.getBean(RadioLinkProtectionGroupInventorySyncDelegate.class);
        List<String[]> rows = syncRows("RadioLinkPG",
            param -> delegate.syncRadioLinkProtectionGroup(null, param).getErrorcode());
        // The groups on NEs 101 and 102 face each other and form one row. Its 1+1 HSB type gives
        // isOnePlusOne 1, and its z end is the group on 102, which has no devID.
        assertEquals(2, rows.size());
        assertEquals("1", cell(rows, 1, "isOnePlusOne"));
        assertEquals("[rl-301:301]", cell(rows, 1, "workList"));
        assertEquals("", cell(rows, 1, "zEndDeviceID"));
        assertTrue(cell(rows, 1, "dsrcResID").startsWith("\"RLINKPGROUP=NE="));
    }

    @Test
    void siteLinkSyncSumsThePsnCapacityOfTheNePair() throws Exception {
        SiteLinkInventorySyncDelegate delegate = context.getBean(SiteLinkInventorySyncDelegate.class);
        List<String[]> rows = syncRows("SiteLink", param -> delegate.syncSiteLink(null, param).getErrorcode());
        // One row for the NE pair 101 and 102, named by both NE names joined with an underscore.
        // The PSN capacity of 90 is summed as a floating value, giving 90.0.
        assertEquals(2, rows.size());
        assertEquals("NE=101_NE=102", cell(rows, 1, "dsrcResID"));
        assertEquals("90.0", cell(rows, 1, "ethernetCapacity"));
    }

    @Test
    void testPathSyncWritesBothDirectionsOfAnElanMepPair() throws Exception {
        TestPathInventorySyncDelegate delegate = context.getBean(TestPathInventorySyncDelegate.class);
        List<String[]> rows = syncRows("TestPath", param -> delegate.syncTestPath(null, param).getErrorcode());
        // A header plus one row per direction of the MEP pair. Their order is not fixed, so the
        // row named ELAN1_1_2 is located first.
        assertEquals(3, rows.size());
        int first = "ELAN1_1_2".equals(cell(rows, 1, "showName")) ? 1 : 2;
        // In this direction the a end is shown as ETH1, the port under VUNI v1 (itself named
        // "--"), and the z end as VUNI v2's own name.
        assertEquals("t2+t1", cell(rows, first, "dsrcResID"));
        assertEquals("ETH1", cell(rows, first, "aNodeName"));
        assertEquals("VUNI2", cell(rows, first, "zNodeName"));
    }

    @Test
    void aSyncStillRunningIsNotifiedWithItsProgress() {
        SyncStatusNotification notification = context.getBean(SyncStatusNotification.class);
        InvSyncTask task = new InvSyncTask(new SyncParam());
        task.setProgress(10);
        notification.add(task);
        // The task was added with progress 10 and has not finished, so the report stored under its
        // uuid must carry that progress.
        notification.notifyProgress();
        assertEquals(10, ((Number) SyncProgressPeer.REPORTS.get(task.getTaskUuid()).get("progress")).intValue());
    }
}
