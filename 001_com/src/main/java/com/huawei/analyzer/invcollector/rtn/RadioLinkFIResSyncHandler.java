/*
 * Turns microwave radio links, their protection groups and PLA groups into "FI" records, then
 * writes one CSV row per record with a resource ID looked up in batches. createInvDatas must run
 * before generateResDataCsvs: after initData it runs three helpers in a fixed order. Plain links
 * come first and fill radioLinkFIMap and the work-port index. Protection groups come next; they
 * tag existing link records with a pgID, add group records and re-point work ports to them. PLA
 * groups come last and need that port index. Every step appends the Base64 of each record's
 * dsrcResID to fdnList; generateResDataCsvs resolves those keys into idMap, writes the rows, then
 * clears the map, idMap and fdnList.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.CsvWriter;
import com.huawei.analyzer.invcollector.InvSyncTask;
import com.huawei.analyzer.invcollector.rtn.constant.PLABean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkBean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkFIBean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkPGBean;
import com.huawei.analyzer.invcollector.utils.IdgenQueryUtil;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.analyzer.util.AnlyServiceException;
import com.utraffic.cbb.sdk.number.NumberUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class RadioLinkFIResSyncHandler extends RadioLinkCollectorHandler {

    /**
     * logger
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkFIResSyncHandler.class);

    /**
     * Least number of a PLA's ports that must already map to an FI record before a PLA record is
     * built.
     */
    private static final int NUMBER_2 = 2;
    /**
     * Size of each ID lookup batch; for example, 2500 keys give three queries of 1000, 1000 and
     * 500.
     */
    private static final int BATCHCOUNT = 1000;
    /**
     * Charset used both when fdnList keys are built and when getFIMap looks them up, so the two
     * Base64 strings match.
     */
    private static final String UTF8 = "utf-8";

    // Key1:uuid
    Map<String, RadioLinkFIBean> radioLinkFIMap = new ConcurrentHashMap<>();

    /**
     * Maps a port ID (A-end or Z-end interface of a work link) to the FI record carrying it. It is
     * written from parallel streams in the link and PG steps and read by the PLA step.
     */
    Map<String, RadioLinkFIBean> radioLinkWorkPort2FiMap = new ConcurrentHashMap<>();

    /**
     * Maps the Base64 key of a dsrcResID to the ID returned by IdgenQueryUtil. It is only filled
     * in the sequential batch loop, so a plain HashMap is enough.
     */
    Map<String, String> idMap = new HashMap<>();

    // 并发流中写入，需线程安全
    List<String> fdnList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Hands the resource type and CSV header to the parent collector unchanged.
     */
    public RadioLinkFIResSyncHandler(String invResType, List<String> fileHeader) {
        super(invResType, fileHeader);
    }

    /**
     * The order of the three steps matters. setPgID in the PG step only finds records the link
     * step already stored, and the PLA step reads radioLinkWorkPort2FiMap, which the first two
     * steps fill.
     */
    @Override
    public void createInvDatas(List<String> propertyList) {
        LOGGER.info("create new inventory resType : {}", invResType);
        //数据准备
        initData();
        LOGGER.warn("radioLinks size : {}, radioLinkPGs size : {} ", radioLinkBeans.size(), radioLinkPGBeans.size());

        RadioLinkFIByRadioLinkHelper radioLinkFiByRadioLinkHelper = new RadioLinkFIByRadioLinkHelper();

        radioLinkFiByRadioLinkHelper.fillRadioLinkFIMapByRadioLink();

        RadioLinkFIByRadioLinkPGHelper radioLinkFiByRadioLinkPGHelper = new RadioLinkFIByRadioLinkPGHelper();

        radioLinkFiByRadioLinkPGHelper.fillRadioLinkFIMapByRadioLinkPG();

        RadioLinkFIByPLAPGHepler radioLinkFIByPLAPGHepler = new RadioLinkFIByPLAPGHepler();

        radioLinkFIByPLAPGHepler.fillRadioLinkFIMapByPLA();
    }

    @Override
    protected boolean generateResDataCsvs(String syncResCsvFileDir, InvSyncTask syncTask) {

        // Nothing was built, so no writer is opened and no ID lookup is made.
        if (MapUtils.isEmpty(radioLinkFIMap)) {
            return false;
        }

        // Lists.partition returns views over fdnList, which is not changed again until the finally
        // block.
        List<List<String>> listPartitionList = Lists.partition(fdnList, BATCHCOUNT);

        //获取idmapping数据，对象标识符
        for (List<String> sublist : listPartitionList) {

            // A failed batch is logged and skipped. The loop goes on, and the records in that
            // batch later get a null resId, because idMap.get finds nothing.
            try {
                idMap.putAll(IdgenQueryUtil.qryIdgenIds(sublist));
            } catch (ServiceException e) {
                LOGGER.error("get IDMapping error", e);
            }
        }

        CsvWriter csvWriter = null;

        try {
            // 写siteLink.csv
            csvWriter = createCsvWriter(syncResCsvFileDir);

            //组装数据
            for (RadioLinkFIBean fibean : radioLinkFIMap.values()) {

                Map<String, Object> fi = getFIMap(fibean);

                csvWriter.addRow(fi);
            }
            // Progress moves to the finish mark only when every row was added without an
            // exception.
            syncTask.setProgress(InvSyncTask.PROGRESS_FINISH_CONVERT_FILE);
            return true;
        } catch (AnlyServiceException | IOException e) {
            LOGGER.error("write siteLink csv file failed, cause: {}", e);
            return false;
        } finally {
            // Runs on success and on failure, so the next run starts with an empty record map,
            // idMap and key list.
            if (csvWriter != null) {
                csvWriter.close();
            }
            radioLinkFIMap.clear();
            idMap.clear();
            fdnList.clear();
        }
    }

    /**
     * Builds one CSV row. resId is found by re-encoding dsrcResID the same way fdnList keys were
     * made. The NE and port columns swap the stored IDs for the showName held in the
     * network-element and port inventories.
     */
    private Map<String, Object> getFIMap(RadioLinkFIBean linkbean) {

        Map<String, Object> fiMap = new HashMap<>();
        try {
            fiMap.put("resId", idMap.get(Base64.getEncoder().encodeToString(linkbean.getDsrcResID().getBytes(UTF8))));
        } catch (UnsupportedEncodingException e) {
            LOGGER.warn("getFIMap Parse to bytes error ", e);
        }
        fiMap.put("dsrcResID", linkbean.getDsrcResID());
        fiMap.put("showName", linkbean.getShowName());
        fiMap.put("LinkName", linkbean.getLinkName());
        fiMap.put("Role", linkbean.getRole());
        fiMap.put("LinkID", linkbean.getLinkID());
        // An NE or port missing from inventory, or one without a showName, gives an empty cell.
        fiMap.put("SourceNE",
            Objects.toString(((Map) networkelementInvData.getDatas()
                .getOrDefault(linkbean.getSourceNE(), new HashMap<>())).get("showName"), ""));
        fiMap.put("SourcePort",
            Objects.toString(((Map) ifportInvData.getDatas()
                .getOrDefault(linkbean.getSourcePort(), new HashMap<>())).get("showName"), ""));
        fiMap.put("SinkNE",
            Objects.toString(((Map) networkelementInvData.getDatas()
                .getOrDefault(linkbean.getSinkNE(), new HashMap<>())).get("showName"), ""));
        fiMap.put("SinkPort",
            Objects.toString(((Map) ifportInvData.getDatas()
                .getOrDefault(linkbean.getSinkPort(), new HashMap<>())).get("showName"), ""));
        fiMap.put("protectionType", linkbean.getProtectionType());
        fiMap.put("WorkModel", linkbean.getWorkModel());
        fiMap.put("ChannelCapacity", linkbean.getChannelCapacity());
        fiMap.put("EthernetCapacity", linkbean.getEthernetCapacity());
        fiMap.put("workRadioLinkID", linkbean.getWorkRadioLinkID());
        fiMap.put("protectRadioLinkID", linkbean.getProtectRadioLinkID());
        fiMap.put("numberOfE1", linkbean.getNumberOfE1());
        fiMap.put("numberOfSTM1", linkbean.getNumberOfSTM1());
        fiMap.put("pgID", linkbean.getPgID());
        fiMap.put("subnet", linkbean.getSubnet());
        fiMap.put("workList", linkbean.getWorkRadioLinkList());
        fiMap.put("protectList", linkbean.getProtectRadioLinkList());

        return fiMap;

    }


    /**
     * Suffixes the group's dsrcResID with a role marker on the record stored under linkID. For
     * example, pgID "PG1" and role "_role_0" give "PG1_role_0". An empty linkID or a record not
     * found leaves everything unchanged.
     */
    private void setPgID(String linkID, String pgID, String role) {
        if (StringUtils.isEmpty(linkID)) {
            return;
        }

        RadioLinkFIBean radioLinkFIBean = radioLinkFIMap.get(linkID);

        if (radioLinkFIBean == null) {
            return;
        }

        radioLinkFIBean.setPgID(pgID + role);
    }

    /**
     * Splits a comma-separated link type and returns the count before the first token that
     * contains keyWord and whose rest is an integer. For example, "2STM1,16E1" gives "2" for
     * "STM1" and "16" for "E1". If nothing matches, or the input is empty, the result is "".
     */
    private String getNumber(String linkType, String keyWord) {

        if (StringUtils.isEmpty(linkType)) {
            return "";
        }

        Integer value = null;

        String[] linkTypes = linkType.split(",");

        for (String type : linkTypes) {
            if (!StringUtils.isEmpty(type) && type.contains(keyWord)) {
                try {
                    // replace strips every occurrence of the keyword. A token such as "STM1" alone
                    // leaves "", which fails to parse, is logged at debug level and is skipped.
                    value = Integer.valueOf(type.replace(keyWord, ""));
                    break;
                } catch (NumberFormatException e) {
                    LOGGER.debug("NumberFormatException", e);
                }
            }
        }

        if (value != null) {
            // The round trip through Integer normalises the digits; for example, "016" becomes
            // "16".
            return value.toString();
        }

        return "";
    }

    class RadioLinkFIByPLAPGHepler {

        /**
         * Builds one aggregated FI record per PLA whose member ports are already covered by
         * records from the link and PG steps.
         */
        private void fillRadioLinkFIMapByPLA() {

            Map<String, PLABean> plaBeanMap = null;

            //查询PLA
            try {
                plaBeanMap = getPLAPGBean(false);
            } catch (ServiceException e) {
                LOGGER.error("query pla inv data exception: ", e);
            }

            // A ServiceException leaves the map null, so this check covers both a failed query and
            // an empty result.
            if (MapUtils.isEmpty(plaBeanMap)) {
                LOGGER.warn("plaMap is empty.");
                return;
            }

            // 并发生成 PLA FI
            plaBeanMap.values().parallelStream().filter(Objects::nonNull).forEach(plaBean -> {

                //获取PLA所承载的FI集合
                String plaUuid = plaBean.getPlaId();

                // A PLA without ports cannot be matched to any FI and is skipped.
                List<String> portList = plaBean.getPortList();
                if (CollectionUtil.isEmpty(portList)) {
                    LOGGER.error("portList is null, PLA uuid {}", plaUuid);
                    return;
                }

                List<RadioLinkFIBean> fiBeanList = new ArrayList<>();

                // fiBeanList is only used to count how many ports are already indexed.
                for (String portId : portList) {

                    RadioLinkFIBean fiBean = radioLinkWorkPort2FiMap.get(portId);

                    if (fiBean == null) {

                        continue;

                    }

                    fiBeanList.add(fiBean);

                }

                // For example, a PLA with ports p1, p2 and p3 where only p1 is in
                // radioLinkWorkPort2FiMap is logged and skipped.
                if (fiBeanList.size() < NUMBER_2) {
                    LOGGER.error("not found psn couping for pla, PLA uuid {}", plaUuid);
                    return;
                }

                RadioLinkFIBean plaFI = produceRadioLinkFIByPla(plaBean);

                // The key is the uuid left on the record after produceRadioLinkFIByPla, which may
                // have replaced the one set by processPLAFIFirst.
                radioLinkFIMap.put(plaFI.getUuid(), plaFI);

                try {
                    fdnList.add(Base64.getEncoder().encodeToString(plaFI.getDsrcResID().getBytes(UTF8)));
                } catch (UnsupportedEncodingException e) {
                    LOGGER.warn("fillRadioLinkFIMapByPLA Parse to bytes error ", e);
                }
            });
        }

        /**
         * Starts from the totals computed by processPLAFIFirst. Then, for each work port whose
         * link's A-end interface belongs to a PG, it overwrites the identity and endpoint fields
         * from that link. When several ports qualify, the last one in getWorkPortList wins.
         */
        private RadioLinkFIBean produceRadioLinkFIByPla(PLABean pla) {

            RadioLinkFIBean plaFI = processPLAFIFirst(pla);

            for (String wPort : pla.getWorkPortList()) {

                RadioLinkBean wLinkBean = port2LinkMap.get(wPort);
                if (null == wLinkBean) {
                    continue;
                }

                RadioLinkPGBean aPG = port2PGMap.get(wLinkBean.getAEndInterfaceID());
                if (aPG == null) {
                    continue;
                }

                // Takes the uuid of the A-end PG, which becomes the record's key in
                // radioLinkFIMap.
                plaFI.setUuid(aPG.getUuid());
                plaFI.setShowName(wLinkBean.getShowName());
                plaFI.setSinkNE(wLinkBean.getZEndDeviceID());
                plaFI.setSourceNE(wLinkBean.getAEndDeviceID());
                plaFI.setSourcePort(wLinkBean.getAEndInterfaceID());
                plaFI.setSinkPort(wLinkBean.getZEndInterfaceID());
                plaFI.setLinkID(wLinkBean.getLinkID());
                plaFI.setLinkName(wLinkBean.getShowName());
                plaFI.setWorkModel(wLinkBean.getLinkType());
                plaFI.setSubnet(wLinkBean.getSubnet());
                plaFI.setNumberOfE1(getNumber(wLinkBean.getLinkType(), "E1"));
                plaFI.setNumberOfSTM1(getNumber(wLinkBean.getLinkType(), "STM1"));
                plaFI.setDsrcID("U2000Custom");

            }

            return plaFI;
        }

        /**
         * Adds up link speed and data bandwidth over the work links of every PG reached through
         * the PLA's ports. Each link is counted once, by its commonUuid:uuid key. For example, two
         * ports in the same PG with work links of 100 and 200 give a channel capacity of 300.0,
         * even though the PG is visited twice. Protect links are collected the same way.
         */
        private RadioLinkFIBean processPLAFIFirst(PLABean pla) {

            RadioLinkFIBean plaFI = new RadioLinkFIBean();

            double psnLinkSpeed = 0d;
            double psnBw = 0d;
            for (String portId : pla.getPortList()) {
                RadioLinkPGBean pgBean = port2PGMap.get(portId);
                if (pgBean == null) {
                    continue;
                }

                //取所有工作PG下链路之和
                List<String> wPortList = pgBean.getWorkPortList();

                for (String wPort : wPortList) {
                    RadioLinkBean wLinkBean = port2LinkMap.get(wPort);
                    if (wLinkBean == null) {
                        continue;
                    }

                    // The list check is what stops a shared PG's links from being added, and their
                    // capacity counted, more than once.
                    if (plaFI.getWorkRadioLinkList().contains(wLinkBean.getCommonUuid() + ":" + wLinkBean.getUuid())) {
                        continue;
                    }

                    // 收集worklinkList、commonuuid
                    plaFI.getWorkRadioLinkList().add(wLinkBean.getCommonUuid() + ":" + wLinkBean.getUuid());
                    // Overwritten on each new link, so it keeps the uuid of the last work link
                    // added.
                    plaFI.setWorkRadioLinkID(wLinkBean.getUuid());

                    Double lkSpeed = NumberUtils.parseDouble(wLinkBean.getLinkSpeed());
                    psnLinkSpeed += lkSpeed;

                    Double dataBw = NumberUtils.parseDouble(wLinkBean.getDataBandWidth());
                    psnBw += dataBw;

                }

                List<String> pPortList = pgBean.getProtectPortList();

                for (String pPort : pPortList) {
                    RadioLinkBean pLinkBean = port2LinkMap.get(pPort);
                    if (pLinkBean == null) {
                        continue;
                    }

                    if (plaFI.getProtectRadioLinkList().contains(pLinkBean.getCommonUuid() + ":" + pLinkBean.getUuid())) {
                        continue;
                    }
                    plaFI.getProtectRadioLinkList().add(pLinkBean.getCommonUuid() + ":" + pLinkBean.getUuid());
                    plaFI.setProtectRadioLinkID(pLinkBean.getUuid());
                }

                // These four fields are reset for every PG found, so they come from the last PG in
                // the port order.
                plaFI.setDsrcResID(pgBean.getDsrcResID());
                plaFI.setShowName(pgBean.getShowName());
                // "_role_2" marks a group-level pgID, matching what the PG step gives its group
                // records.
                plaFI.setPgID(pgBean.getDsrcResID() + "_role_2");
                plaFI.setUuid(pgBean.getUuid());
            }

            // String.valueOf of a double gives text such as "300.0". If no PG is found, both
            // capacities stay "0.0".
            plaFI.setChannelCapacity(String.valueOf(psnLinkSpeed));
            plaFI.setEthernetCapacity(String.valueOf(psnBw));
            plaFI.setProtectionType("PLA");

            return plaFI;
        }
    }

    class RadioLinkFIByRadioLinkPGHelper {

        /**
         * The list is sorted in place before the parallel pass, which does not process items in
         * list order.
         */
        private void fillRadioLinkFIMapByRadioLinkPG() {
            Collections.sort(radioLinkPGBeans);

            // The set of first work-link uuids already claimed is shared across threads, so it
            // needs a thread-safe set.
            Set<String> workSet = new CopyOnWriteArraySet<>();

            radioLinkPGBeans.parallelStream().forEach(linkPg -> {

                // Unprotected "1+0" groups get no group record, whatever the case of the text.
                if ("1+0".equalsIgnoreCase(linkPg.getProtectType())) {
                    return;
                }

                List<String> workList = linkPg.getWorkPortList();

                String workRadioLinkID = getSortFirstID(workList);

                // A PG whose first work-link uuid another PG already claimed is skipped. An empty
                // uuid never blocks, because the isNotEmpty test fails for it.
                if (!workSet.add(workRadioLinkID) && StringUtils.isNotEmpty(workRadioLinkID)) {
                    return;
                }

                List<String> protectList = linkPg.getProtectPortList();

                String protectRadioLinkID = getSortFirstID(protectList);

                // A group needs a protect link to be recorded. A missing work link only leaves its
                // fields empty.
                RadioLinkBean protectRadioLink = radioLinkMap.get(protectRadioLinkID);

                if (protectRadioLink == null) {
                    return;
                }

                // Marks the member link records with the group's ID, using role 0 for the work
                // link and role 1 for the protect link.
                setPgID(workRadioLinkID, linkPg.getDsrcResID(), "_role_0");

                setPgID(protectRadioLinkID, linkPg.getDsrcResID(), "_role_1");

                String linkPgResInsId = linkPg.getResInsId();

                RadioLinkBean workRadioLink = radioLinkMap.get(workRadioLinkID);

                RadioLinkFIBean fiBean = produceRadioLinkFIByLinKPG(linkPgResInsId, linkPg, workRadioLink,
                    protectRadioLink);

                // Capacity is summed over all of the PG's work ports, not just the first one.
                fillBandWithCapacity(workList, fiBean);

                // Keyed by the PG's resInsId, beside the per-link records from the first step.
                radioLinkFIMap.put(linkPgResInsId, fiBean);

                try {
                    fdnList.add(Base64.getEncoder().encodeToString(fiBean.getDsrcResID().getBytes(UTF8)));
                } catch (UnsupportedEncodingException e) {
                    LOGGER.warn("fillRadioLinkFIMapByRadioLinkPG Parse to bytes error ", e);
                }

            });

        }

        /**
         * protectRadioLink must not be null, which the caller checks first. The work link may be
         * null, and then only the group and protect fields are filled.
         */
        private RadioLinkFIBean produceRadioLinkFIByLinKPG(String uuid, RadioLinkPGBean linkPg,
            RadioLinkBean workRadioLink, RadioLinkBean protectRadioLink) {

            RadioLinkFIBean fiBean = new RadioLinkFIBean();

            fiBean.setUuid(uuid);
            fiBean.setDsrcID("U2000Custom");
            fiBean.setDsrcResID(linkPg.getDsrcResID());
            fiBean.setShowName(linkPg.getShowName());
            fiBean.setPgID(linkPg.getDsrcResID() + "_role_2");

            if (null != workRadioLink) {
                String linkName = workRadioLink.getShowName();
                // Joins both link IDs with "+", so "L1" and "L2" give "L1+L2".
                String linkID = workRadioLink.getLinkID() + "+" + protectRadioLink.getLinkID();
                if (StringUtils.isNotEmpty(linkName)) {
                    // Drops the main-link marker, so "SiteA_Main" becomes "SiteA".
                    linkName = linkName.replace("_Main", "");
                }
                fiBean.setLinkName(linkName);
                fiBean.setLinkID(linkID);
                fiBean.setSourceNE(workRadioLink.getAEndDeviceID());
                fiBean.setSinkNE(workRadioLink.getZEndDeviceID());
                fiBean.setWorkModel(workRadioLink.getLinkType());
                fiBean.setWorkRadioLinkID(workRadioLink.getUuid());
                fiBean.getWorkRadioLinkList().add(workRadioLink.getCommonUuid() + ":" + workRadioLink.getUuid());

                LOGGER.info("subnet: {}", workRadioLink.getSubnet());

                fiBean.setSubnet(workRadioLink.getSubnet());
                fiBean.setNumberOfE1(getNumber(workRadioLink.getLinkType(), "E1"));
                fiBean.setNumberOfSTM1(getNumber(workRadioLink.getLinkType(), "STM1"));

                // Both ends of the work link now point at the group record and replace any entry
                // the link step made for those ports, so the PLA step sees groups.
                radioLinkWorkPort2FiMap.put(workRadioLink.getAEndInterfaceID(), fiBean);
                radioLinkWorkPort2FiMap.put(workRadioLink.getZEndInterfaceID(), fiBean);
            }

            fiBean.setProtectRadioLinkID(protectRadioLink.getUuid());
            fiBean.getProtectRadioLinkList().add(protectRadioLink.getCommonUuid() + ":" + protectRadioLink.getUuid());

            // A group record carries no port IDs; only the link-level records do.
            fiBean.setSourcePort(null);
            fiBean.setSinkPort(null);
            fiBean.setProtectionType(linkPg.getProtectType());
            fiBean.setRole("PG");

            return fiBean;
        }

        /**
         * Sums link speed and data bandwidth over the links on the given ports; for example, "100"
         * and "200" give "300.0". A total of zero leaves the field unset, not "0.0".
         */
        private void fillBandWithCapacity(List<String> workList, RadioLinkFIBean fiBean) {

            double channelCapacity = 0d;
            double ethernetCapacity = 0d;

            for (String portID : workList) {

                RadioLinkBean radioLink = port2LinkMap.get(portID);

                if (radioLink == null) {
                    continue;
                }

                String linkSpeed = radioLink.getLinkSpeed();

                String dataBandWidth = radioLink.getDataBandWidth();

                Double linkSpeedVal = NumberUtils.parseDouble(linkSpeed);

                channelCapacity += linkSpeedVal;

                Double dataBandWidthVal = NumberUtils.parseDouble(dataBandWidth);

                ethernetCapacity += dataBandWidthVal;

            }

            if (channelCapacity > 0) {
                fiBean.setChannelCapacity(Double.toString(channelCapacity));
            }

            if (ethernetCapacity > 0) {
                fiBean.setEthernetCapacity(Double.toString(ethernetCapacity));
            }

        }

        /**
         * Sorts the list in place and maps its smallest port ID to the uuid of the link on that
         * port. The order is lexicographic, so "p10" comes before "p2". The result is "" for an
         * empty list, an empty first entry or a port with no link.
         */
        private String getSortFirstID(List<String> list) {

            if (CollectionUtil.isEmpty(list)) {
                return "";
            }

            Collections.sort(list);

            String portID = list.get(0);

            if (StringUtils.isEmpty(portID)) {
                return "";
            }

            RadioLinkBean radioLinkBean = port2LinkMap.get(portID);

            if (radioLinkBean == null) {
                return "";
            }

            return radioLinkBean.getUuid();
        }

    }

    class RadioLinkFIByRadioLinkHelper {

        /**
         * Makes one FI record per radio link, keyed by its resInsId, and adds its key to fdnList.
         */
        private void fillRadioLinkFIMapByRadioLink() {

            radioLinkBeans.parallelStream().forEach(link -> {
                String linkResInsID = link.getResInsId();

                RadioLinkFIBean fiBean = produceRadioLinkFIByRadioLink(linkResInsID, link);

                radioLinkFIMap.put(linkResInsID, fiBean);
                try {
                    fdnList.add(Base64.getEncoder().encodeToString(fiBean.getDsrcResID().getBytes(UTF8)));
                } catch (UnsupportedEncodingException e) {
                    LOGGER.warn("fillRadioLinkFIMapByRadioLink Parse to bytes error ", e);
                }

                // 收集链路的端口，方便后续获取FI缓存使用
                fillRadioLinkWorkPort2FiMap(fiBean, link);

            });

        }

        /**
         * Indexes both ends of the link only when its A-end interface is in its PG's work-port
         * list. Protect links and links whose A-end has no PG are not indexed.
         */
        private void fillRadioLinkWorkPort2FiMap(RadioLinkFIBean fiBean, RadioLinkBean link) {
            // 收集链路的端口，方便后续获取FI缓存使用
            String aInterfaceID = link.getAEndInterfaceID();

            RadioLinkPGBean radioLinkPGBean = port2PGMap.get(aInterfaceID);

            if (isWorkPort(radioLinkPGBean, link.getAEndInterfaceID())) {
                radioLinkWorkPort2FiMap.put(link.getAEndInterfaceID(), fiBean);
                radioLinkWorkPort2FiMap.put(link.getZEndInterfaceID(), fiBean);
            }
        }

        /**
         * Copies the link's own identity, endpoints and raw capacity strings into a new record.
         */
        private RadioLinkFIBean produceRadioLinkFIByRadioLink(String uuid, RadioLinkBean link) {
            RadioLinkFIBean fiBean = new RadioLinkFIBean();
            fiBean.setUuid(uuid);
            fiBean.setDsrcID("U2000Custom");
            fiBean.setDsrcResID(link.getDsrcResID());
            fiBean.setShowName(link.getShowName());
            fiBean.setLinkName(link.getShowName());
            fiBean.setLinkID(link.getLinkID());
            fiBean.setSourceNE(link.getAEndDeviceID());
            fiBean.setSourcePort(link.getAEndInterfaceID());
            fiBean.setSinkNE(link.getZEndDeviceID());
            fiBean.setSinkPort(link.getZEndInterfaceID());

            String aInterfaceID = link.getAEndInterfaceID();

            RadioLinkPGBean radioLinkPGBean = port2PGMap.get(aInterfaceID);

            // Protection type is only known when the A-end interface belongs to a PG.
            if (radioLinkPGBean != null) {
                fiBean.setProtectionType(radioLinkPGBean.getProtectType());
            }

            // A link whose A-end is a protect port is "protect". Every other link, including one
            // in no PG, is "work".
            if (protectPort2PGMap.containsKey(aInterfaceID)) {
                fiBean.setRole("protect");
            } else {
                fiBean.setRole("work");
            }
            fiBean.setWorkModel(link.getLinkType());
            fiBean.setChannelCapacity(link.getLinkSpeed());
            fiBean.setEthernetCapacity(link.getDataBandWidth());
            fiBean.setWorkRadioLinkID(link.getUuid());
            LOGGER.info("subnet: {}", link.getSubnet());
            fiBean.setSubnet(link.getSubnet());
            fiBean.setProtectRadioLinkID(null);
            fiBean.setNumberOfE1(getNumber(link.getLinkType(), "E1"));
            fiBean.setNumberOfSTM1(getNumber(link.getLinkType(), "STM1"));
            // The commonUuid:uuid form matches the keys the PG and PLA steps use in their link
            // lists.
            fiBean.getWorkRadioLinkList().add(link.getCommonUuid() + ":" + link.getUuid());

            return fiBean;
        }

        /**
         * Returns false when there is no PG or its work list is empty, so such links are never
         * indexed.
         */
        private boolean isWorkPort(RadioLinkPGBean aPG, String portID) {
            if ((aPG != null) && !CollectionUtil.isEmpty(aPG.getWorkPortList())) {
                return aPG.getWorkPortList().contains(portID);
            }
            return false;
        }

    }

}
