/*
 * Builds measurement-path rows from inventory queries and writes them to a CSV file.
 * createInvDatas loads Ethernet port names, TestID, ETHMEP, VUNI and NativeETHELan records into
 * instance fields, in that order, and stops early when a set the next step depends on is empty. It
 * then joins them along the chain ELAN → VUNI → ETHMEP → TestID and pairs TestIDs in the same ELAN
 * whose local and remote MEP IDs mirror each other, giving one row per direction.
 * generateResDataCsvs must run afterwards: it writes those rows and clears every field, so each
 * sync starts empty.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.AbstractResSyncHandler;
import com.huawei.analyzer.invcollector.CsvWriter;
import com.huawei.analyzer.invcollector.InvSyncTask;
import com.huawei.analyzer.invcollector.rtn.constant.ETHMEPBean;
import com.huawei.analyzer.invcollector.rtn.constant.NativeETHELanBean;
import com.huawei.analyzer.invcollector.rtn.constant.TestIDBean;
import com.huawei.analyzer.invcollector.rtn.constant.VUNIBean;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelService;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 获取测量路径数据生成测量路径资源文件csv
 **/
public class TestPathResSyncHandler extends AbstractResSyncHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(TestPathResSyncHandler.class);

    /**
     * Written as the ismonitored value of every generated row.
     */
    private static final int IS_MONITORED_ONE = 1;

    /**
     * ethernet port数据
     * <资源实例编号， 资源中文名称>
     */
    private final Map<String, String> ethPortNames = new ConcurrentHashMap<>();

    /**
     * testID数据
     * <ETHMEP资源实例编号, TestIDBean>
     */
    private final Map<String, TestIDBean> testIDBeans = new ConcurrentHashMap<>();
    /**
     * ethmep数据
     * <VUNI资源实例编号, ETHMEPBean>
     */
    private final Map<String, ETHMEPBean> ethMepBeans = new ConcurrentHashMap<>();

    /**
     * vuni数据
     * <VUNI资源实例编号, VUNIBean>
     */
    private final Map<String, VUNIBean> vuniBeans = new ConcurrentHashMap<>();

    /**
     *  native eth elan数据
     */
    private final List<NativeETHELanBean> nativeETHELanBeans = new ArrayList<>();

    /**
     * Rows built by constructTestPathByElanAndTestID, keyed by CSV column name. They are read and
     * then cleared by generateResDataCsvs.
     */
    private final List<Map<String, Object>> testPathData = new ArrayList<>();

    public TestPathResSyncHandler(String invResType, List<String> fileHeader) {
        super(invResType, fileHeader);
    }

    @Override
    protected void createInvDatas(List<String> propertyList) {
        // 先获取Ethernet符合条件的资源
        fillEthernetPortInfo();
        // With no port names the method returns before any other query, so testPathData stays
        // empty and generateResDataCsvs returns false.
        if (MapUtils.isEmpty(ethPortNames)) {
            return;
        }

        // 依次填充testID, ethmep, vuni, nativeETHElan资源到相应数据结构
        fillTestIDInfo();
        fillEthmepInfo();
        // Both maps are required because every path is reached through a VUNI → ETHMEP → TestID
        // lookup. If either is empty, no row can be formed, so the VUNI and ELAN queries are
        // skipped.
        if (MapUtils.isEmpty(testIDBeans) || MapUtils.isEmpty(ethMepBeans)) {
            return;
        }
        fillVuniInfo();
        fillNativeEthElanInfo();
        if (MapUtils.isEmpty(vuniBeans) || CollectionUtils.isEmpty(nativeETHELanBeans)) {
            return;
        }
        // 遍历整理数据
        fillTestPathInfo();
    }

    @Override
    protected boolean generateResDataCsvs(String syncResCsvFileDir, InvSyncTask syncTask) throws ServiceException {
        CsvWriter csvWriter = null;
        try {
            // Returns false without creating a CSV writer when no path pair was found. The finally
            // block still clears the cached data.
            if (CollectionUtils.isEmpty(testPathData)) {
                return false;
            }
            csvWriter = createCsvWriter(syncResCsvFileDir);
            for (Map<String, Object> testPath : testPathData) {
                csvWriter.addRow(testPath);
            }
            // Progress is advanced only after every row has been added.
            syncTask.setProgress(InvSyncTask.PROGRESS_FINISH_CONVERT_FILE);
            return true;
        } catch (IOException e) {
            LOGGER.error("write testPath csv file failed, cause: {}", e);
            // A write failure is logged and reported as false rather than thrown.
            return false;
        } finally {
            if (csvWriter != null) {
                csvWriter.close();
            }
            // Clearing happens in finally, so the next sync starts from empty state whether
            // writing succeeded, failed or had nothing to write.
            ethPortNames.clear();
            testIDBeans.clear();
            ethMepBeans.clear();
            vuniBeans.clear();
            nativeETHELanBeans.clear();
            testPathData.clear();
        }
    }

    private void fillEthernetPortInfo() {
        try {
            List<String> qryEthPortColumns = Lists.newArrayList("uuid", "showName");
            // The query result is keyed by resource instance ID. A null showName is stored as ""
            // because ConcurrentHashMap does not accept null values.
            PerfInvDatas ethPortInvData = PerfInvService.queryInventory("RTN_ETHPort",
                    null, qryEthPortColumns, null, null);
            if (MapUtils.isEmpty(ethPortInvData.getDatas())) {
                return;
            }
            // The parallel stream writes into the shared ConcurrentHashMap from several threads at
            // once.
            ethPortInvData.getDatas().entrySet().parallelStream()
                    .forEach(data -> ethPortNames.put(data.getKey(),
                            Objects.toString(data.getValue().get("showName"), "")));
        } catch (ServiceException e) {
            // A query failure is only logged, and the map stays empty. createInvDatas then ends
            // early.
            LOGGER.error("fill ethernet failed, cause :{}", e);
        }

    }

    private void fillTestIDInfo() {
        try {
            List<String> qryTestIdColumns = Lists.newArrayList("uuid", "dsrcResID", "testID", "mepID",
                    "rmepID", "ETHMEPID", "devID");
            PerfInvDatas testIDInvData = PerfInvService.queryInventory("TestID",
                    null, qryTestIdColumns, null, null);
            if (MapUtils.isEmpty(testIDInvData.getDatas())) {
                return;
            }
            testIDInvData.getDatas().entrySet().parallelStream().forEach(entry -> {
                Map<String, Object> data = entry.getValue();
                TestIDBean testIDBean = new TestIDBean();
                testIDBean.setUuid(entry.getKey());
                // Records without an ETHMEPID are dropped. The map is keyed by ETHMEP ID, so if
                // several TestIDs name the same ETHMEP, only one survives, and which one depends
                // on parallel execution order.
                String ethMEPUUID = Objects.toString(data.get("ETHMEPID"), null);
                if (StringUtils.isEmpty(ethMEPUUID)) {
                    return;
                }
                testIDBean.setDsrcResID(Objects.toString(data.get("dsrcResID"), null));
                testIDBean.setTestID(Objects.toString(data.get("testID"), null));
                testIDBean.setMepID(Objects.toString(data.get("mepID"), null));
                testIDBean.setRmepID(Objects.toString(data.get("rmepID"), null));
                testIDBean.setDevID(Objects.toString(data.get("devID"), null));
                // Keyed by ETHMEP ID so getElanRelTestID can go from an ETHMEPBean's uuid to its
                // TestID.
                testIDBeans.put(ethMEPUUID, testIDBean);
            });
        } catch (ServiceException e) {
            LOGGER.error("fill testId failed, cause: {}", e);
        }
    }

    private void fillEthmepInfo() {
        try {
            List<String> qryEthmepColumns = Lists.newArrayList("uuid", "vuniID", "vlanID");
            PerfInvDatas ethmepInvData = PerfInvService.queryInventory("ETHMEP",
                    null, qryEthmepColumns, null, null);
            if (MapUtils.isEmpty(ethmepInvData.getDatas())) {
                return;
            }
            ethmepInvData.getDatas().entrySet().parallelStream().forEach(entry -> {
                ETHMEPBean ethMepBean = new ETHMEPBean();
                Map<String, Object> data = entry.getValue();
                String vuniId = Objects.toString(data.get("vuniID"), null);
                // Only a missing vuniID is skipped; an empty string is still stored.
                if (null == vuniId) {
                    return;
                }
                ethMepBean.setUuid(entry.getKey());
                ethMepBean.setVuniId(vuniId);
                ethMepBean.setVlanId(Objects.toString(data.get("vlanID"), null));
                // Keyed by VUNI ID, so each VUNI in an ELAN's SAP list can be resolved to its
                // ETHMEP. Only one ETHMEP is kept per VUNI.
                ethMepBeans.put(vuniId, ethMepBean);
            });
        } catch (ServiceException e) {
            LOGGER.error("fill ethmep failed, cause :{}", e);
        }
    }

    private void fillVuniInfo() {
        try {
            List<String> qryVuniColumns = Lists.newArrayList("uuid", "showName", "VLANID", "portID");
            PerfInvDatas vuniInvData = PerfInvService.queryInventory("VUNI",
                    null, qryVuniColumns, null, null);
            if (MapUtils.isEmpty(vuniInvData.getDatas())) {
                return;
            }
            vuniInvData.getDatas().entrySet().parallelStream().forEach(entry -> {
                VUNIBean vuniBean = new VUNIBean();
                Map<String, Object> data = entry.getValue();
                vuniBean.setUuid(entry.getKey());
                vuniBean.setVlanId(Objects.toString(data.get("VLANID"), null));
                vuniBean.setShowName(Objects.toString(data.get("showName"), null));
                vuniBean.setPortUuid(Objects.toString(data.get("portID"), null));
                // Keyed by the VUNI's own instance ID, the same ID that appears in the ELAN SAP
                // lists.
                vuniBeans.put(entry.getKey(), vuniBean);
            });
        } catch (ServiceException e) {
            LOGGER.error("fill vuni failed, cause :{}", e);
        }
    }

    private void fillNativeEthElanInfo() {
        try {
            List<String> qryElanInvColumns = Lists.newArrayList("uuid", "showName", "sapList");
            PerfInvDatas elanInvData = PerfInvService.queryInventory("NativeETHELan",
                    null, qryElanInvColumns, null, null);
            if (MapUtils.isEmpty(elanInvData.getDatas())) {
                return;
            }
            List<String> srcIDList = new ArrayList<>();
            // Collects every ELAN instance ID so that all their VUNI relations are fetched in one
            // relation query.
            elanInvData.getDatas().entrySet().stream().forEach(entry -> {
                String resInsID = entry.getKey();
                srcIDList.add(resInsID);
            });
            // Asks for relations from these ELANs to VUNI resources. Each returned record carries
            // src_uuid (the ELAN) and dst_uuid (the VUNI).
            PerfInvRelDatas elanRelData = PerfInvRelService.queryInvRel("NativeETHELan",
                    srcIDList, null, "VUNI", null);

            List<String> srcUuidList = new ArrayList<>();
            Map<String, List<String>> a2zList = new HashMap<>();
            // Groups VUNI IDs per ELAN. For example, relations (E1,V1), (E1,V2) and (E2,V3) give
            // a2zList {E1:[V1,V2], E2:[V3]} and srcUuidList [E1,E1,E2].
            elanRelData.getDatas().values().stream().forEach(entry -> {
                List<String> dstIDList = a2zList.get(entry.get("src_uuid").toString());
                if (CollectionUtils.isEmpty(dstIDList)) {
                    dstIDList = new ArrayList<>();
                }
                srcUuidList.add(entry.get("src_uuid").toString());
                dstIDList.add(entry.get("dst_uuid").toString());
                a2zList.put(entry.get("src_uuid").toString(), dstIDList);
            });
            for (Map.Entry<String, Map<String, Object>> entry : elanInvData.getDatas().entrySet()) {
                // Only ELANs with at least one VUNI relation become beans. Their sapList is the
                // grouped VUNI ID list.
                if (srcUuidList.contains(entry.getKey())) {
                    NativeETHELanBean nativeETHElanBean = new NativeETHELanBean();
                    nativeETHElanBean.setUuid(entry.getKey());
                    nativeETHElanBean.setShowName(Objects.toString(entry.getValue().get("showName"), null));
                    List<String> dstUuidList = a2zList.get(entry.getKey());
                    nativeETHElanBean.setSapList(dstUuidList);
                    nativeETHELanBeans.add(nativeETHElanBean);
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("fill nativeEthElan failed, cause :{}", e);
        }
    }

    private void fillTestPathInfo() {
        // The first pass indexes each ELAN endpoint by its MEP pair. The second pass matches
        // endpoints with their mirror and fills testPathData.
        Map<String, Map<String, String>> nativeETHElanTestIDMaps = getElanRelTestID();
        constructTestPathByElanAndTestID(nativeETHElanTestIDMaps);
    }

    /**
     * For each ELAN and each VUNI in its SAP list, the method resolves the ETHMEP, TestID and VUNI
     * records. A SAP is skipped if any of them is absent. Each surviving endpoint is stored under
     * "elanUuid_mepid_rmepid". A later endpoint with the same key replaces an earlier one.
     */
    private Map<String, Map<String, String>> getElanRelTestID() {
        Map<String, Map<String, String>> nativeETHElanTestIDMaps = new HashMap<>();
        for (NativeETHELanBean nativeETHELanBean : nativeETHELanBeans) {
            List<String> sapList = nativeETHELanBean.getSapList();
            // Objects.toString without a default yields the text "null" for a missing ELAN name,
            // and that text then appears in serviceName and showName.
            String nativeETHELanShowName = Objects.toString(nativeETHELanBean.getShowName());
            if (CollectionUtils.isEmpty(sapList)) {
                continue;
            }
            for (String vUniUUID : sapList) {
                Map<String, String> map = new HashMap<>();
                ETHMEPBean ethMEPBean = ethMepBeans.get(vUniUUID);
                if (ethMEPBean == null) {
                    continue;
                }
                String ethMepUUID = ethMEPBean.getUuid();
                TestIDBean testIDBean = testIDBeans.get(ethMepUUID);
                VUNIBean vuniBean = vuniBeans.get(vUniUUID);
                if (vuniBean != null && testIDBean != null) {
                    String mepid = Objects.toString(testIDBean.getMepID(), "");
                    String rmepid = Objects.toString(testIDBean.getRmepID(), "");
                    // The testID column carries the TestID resource's instance ID, not its testID
                    // attribute.
                    String testID = Objects.toString(testIDBean.getUuid(), "");
                    String devID = Objects.toString(testIDBean.getDevID(), "");
                    String vlanID = Objects.toString(ethMEPBean.getVlanId(), "");
                    String showName = Objects.toString(vuniBean.getShowName(), "");
                    // When the VUNI name is empty or "--", the name of the VUNI's Ethernet port is
                    // used instead. If that port is not in ethPortNames, showName becomes null,
                    // and it is later written as "".
                    if ((showName.isEmpty()
                            || "--".equals(showName))
                            && !ethPortNames.isEmpty()) {
                        String portUuid = Objects.toString(vuniBean.getPortUuid(), "");
                        showName = ethPortNames.get(portUuid);
                    }

                    String nativeETHELanUUID = Objects.toString(nativeETHELanBean.getUuid());
                    // For example, ELAN E1 with mepid 10 and rmepid 20 gives the key "E1_10_20".
                    // The endpoint at the other side is stored as "E1_20_10".
                    String key = nativeETHELanUUID + "_" + mepid + "_" + rmepid;

                    map.put("nativeETHELanUUID", nativeETHELanUUID);
                    map.put("mepid", mepid);
                    map.put("rmepid", rmepid);
                    map.put("devID", devID);
                    map.put("testID", testID);
                    map.put("vlanID", vlanID);
                    map.put("showName", showName);
                    map.put("nativeETHELanShowName", nativeETHELanShowName);
                    LOGGER.warn("TestPathInvHandler  devID is :{}; vlanID is :{}; showName is :{}",
                            devID, vlanID, showName);
                    nativeETHElanTestIDMaps.put(key, map);
                }
            }
        }
        return nativeETHElanTestIDMaps;
    }

    /**
     * For each endpoint, the method looks up the key with mepid and rmepid swapped. An endpoint
     * without such a mirror produces no row. A matched pair A ("E1_10_20") and B ("E1_20_10")
     * yields two rows: one with A as the a-end and one with B as the a-end.
     */
    private void constructTestPathByElanAndTestID(Map<String, Map<String, String>> nativeETHElanTestIDMaps) {
        for (Map<String, String> map : nativeETHElanTestIDMaps.values()) {
            String nativeETHELanUUID = map.get("nativeETHELanUUID");
            String mepid = map.get("mepid");
            String rmepid = map.get("rmepid");
            String nativeETHELanShowName = map.get("nativeETHELanShowName");

            Map<String, String> rMap = nativeETHElanTestIDMaps.get(
                    nativeETHELanUUID + "_" + rmepid + "_" + mepid);
            if (rMap != null) {
                Map<String, Object> testPathBean = new HashMap<>();
                testPathBean.put("aEndTestID", Objects.toString(map.get("testID"), ""));
                testPathBean.put("zEndTestID", Objects.toString(rMap.get("testID"), ""));
                testPathBean.put("aVLANID", Objects.toString(map.get("vlanID"), ""));
                testPathBean.put("zVLANID", Objects.toString(rMap.get("vlanID"), ""));
                testPathBean.put("aEndDevID", Objects.toString(map.get("devID"), ""));
                testPathBean.put("zEndDevID", Objects.toString(rMap.get("devID"), ""));
                testPathBean.put("aEndMEPID", Objects.toString(map.get("mepid"), ""));
                testPathBean.put("zEndMEPID", Objects.toString(rMap.get("mepid"), ""));
                testPathBean.put("aNodeName", Objects.toString(map.get("showName"), ""));
                testPathBean.put("zNodeName", Objects.toString(rMap.get("showName"), ""));
                // For example, ELAN name "ElanX" with mepid 10 and rmepid 20 gives "ElanX_10_20".
                // The reverse row gets "ElanX_20_10", so the two directions get different names.
                String showName = nativeETHELanShowName + "_" + Objects.toString(mepid, "") + "_"
                        + Objects.toString(rmepid, "");
                // The z-end TestID comes first. For example, a-end T1 and z-end T2 give "T2+T1",
                // and the reverse row gives "T1+T2".
                String dsrcResID = Objects.toString(rMap.get("testID"), "") + "+" + Objects.toString(
                        map.get("testID"), "");
                testPathBean.put("serviceName", nativeETHELanShowName);
                testPathBean.put("showName", showName);
                testPathBean.put("userLabel", showName);
                testPathBean.put("dsrcResID", dsrcResID);
                // A new ID is generated for every row, so the same path gets a different resId on
                // each sync.
                testPathBean.put("resId", IDGenerator.getInstance().createID());
                testPathBean.put("dsrcID", "U2000Custom");
                testPathBean.put("ismonitored", IS_MONITORED_ONE);
                testPathData.add(testPathBean);
            }
        }
    }

}
