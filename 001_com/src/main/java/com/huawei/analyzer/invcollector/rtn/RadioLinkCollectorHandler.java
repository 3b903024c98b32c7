/*
 * Loads radio link, radio link protection group (PG), PLA PG, network element, subnet, IFPort and
 * site link inventory through PerfInvService, and builds port-indexed lookup maps that subclasses
 * use to pair the PGs at the two ends of radio links. initData fills the lists, maps and inventory
 * snapshots; the pairing helpers createRadioLinkPGPair, getOppositeRadioLinkPG and getLastLink
 * read port2port, port2PGMap and port2LinkMap, so they give useful results only after initData has
 * run. A failed query is logged and leaves its own data empty or null instead of stopping the
 * load.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.AbstractResSyncHandler;
import com.huawei.analyzer.invcollector.rtn.constant.PLABean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkBean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkPGBean;
import com.huawei.analyzer.invcollector.utils.PerfInvQuery;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class RadioLinkCollectorHandler extends AbstractResSyncHandler {

    /**
     * Columns requested for LAG inventory queries; protected for subclasses and wrapped
     * unmodifiable so no caller can change the shared list.
     */
    protected static final List<String> QUERY_LAG_COLUMNS = Collections.unmodifiableList(
        Lists.newArrayList("res_ins_id", "mainPort",
            "devUUID", "dsrcResID",
            "showName"));

    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkCollectorHandler.class);

    private static final List<String> QUERY_RADIOLINK_COLUMNS = Lists.newArrayList("res_ins_id",
        "commonuuid", "showName", "dsrcResID",
        "aEndInterfaceID", "zEndInterfaceID", "aEndDeviceID",
        "zEndDeviceID", "linkSpeed", "linkID", "linkType",
        "dataBandWidth", "subnet");

    private static final List<String> QUERY_RADIOLINKPG_COLUMNS = Lists.newArrayList("res_ins_id",
        "commonuuid", "showName", "dsrcResID", "devID",
        "protectType");

    private static final List<String> QUERY_PLAPG_COLUMNS = Lists.newArrayList("res_ins_id",
        "commonuuid", "dsrcResID", "protectType", "devID");

    private static final List<String> QUERY_NEANDSUBNET_COLUMNS = Lists.newArrayList("res_ins_id",
        "showName", "dsrcResID");

    private static final List<String> QUERY_SITELINK_COLUMNS = Lists.newArrayList("res_ins_id",
        "aEndDeviceID", "zEndDeviceID");
    /**
     * Batch size for relation queries: Lists.partition splits an ID list into chunks of at most
     * 100, so 250 PG IDs give chunks of 100, 100 and 50, with one queryRelByIds call per chunk.
     */
    private static final Integer BATCHCOUNT = 100;

    // maps each link end port to the port at the other end of the same link
    Map<String, String> port2port = new ConcurrentHashMap<>();

    /**
     * Filled by initData and never cleared, so a second initData call appends every link again,
     * while the maps below only overwrite their entries.
     */
    List<RadioLinkBean> radioLinkBeans = new ArrayList<>();

    /**
     * PGs whose work and protect port lists were filled from their IFPort relations in
     * getRadioLinkPGBeans.
     */
    List<RadioLinkPGBean> radioLinkPGBeans = new ArrayList<>();

    /**
     * Each work and protect port of an accepted PG, mapped to that PG; getOppositeRadioLinkPG uses
     * it to find the PG that owns the far end port of a link.
     */
    Map<String, RadioLinkPGBean> port2PGMap = new ConcurrentHashMap<>();

    /**
     * Holds protect ports only, while port2PGMap holds work and protect ports alike.
     */
    Map<String, RadioLinkPGBean> protectPort2PGMap = new ConcurrentHashMap<>();

    /**
     * Each non-empty link end port mapped to its link; if a port sits on two links, the link
     * processed later wins.
     */
    Map<String, RadioLinkBean> port2LinkMap = new ConcurrentHashMap<>();

    /**
     * Links keyed by resource instance ID; links with an empty ID are left out.
     */
    Map<String, RadioLinkBean> radioLinkMap = new ConcurrentHashMap<>();

    /**
     * Inventory snapshots kept for subclasses; each stays null when its query throws
     * ServiceException.
     */
    PerfInvDatas networkelementInvData;

    PerfInvDatas topoSubnetInvData;

    PerfInvDatas ifportInvData;

    PerfInvDatas siteLinkInvData;

    public RadioLinkCollectorHandler(String invResType, List<String> fileHeader) {
        super(invResType, fileHeader);
    }

    /**
     * Each step catches its own ServiceException, so one failed query empties only its own data
     * and the later steps still run.
     */
    public void initData() {
        processRadioLink();
        processRadioLinkPG();
        processNetworkElement();
        processSiteLink();
    }

    /**
     * A PG with more than one protect port is skipped before any of its ports are mapped, so it
     * never appears in either map. Protect ports go into both maps and work ports only into
     * port2PGMap.
     */
    private void processRadioLinkPG() {
        try {
            radioLinkPGBeans.addAll(getRadioLinkPGBeans());
            radioLinkPGBeans.stream().forEach(linkPG -> {
                if (linkPG.getProtectPortList().size() > 1) {
                    LOGGER.warn("Abnormal Resouce, PG with multiple protectport: {}", linkPG.getDsrcResID());
                    return;
                }
                linkPG.getProtectPortList().stream().filter(Objects::nonNull).forEach(portID -> {
                    protectPort2PGMap.put(portID, linkPG);
                    port2PGMap.put(portID, linkPG);
                });

                // Protect ports were mapped above, so a PG without work ports can still be reached
                // through its protect port.
                if (CollectionUtils.isEmpty(linkPG.getWorkPortList())) {
                    LOGGER.warn("Abnormal Resouce, RadioLinkPG without workportList: {}", linkPG.getDsrcResID());
                    return;
                }
                linkPG.getWorkPortList().stream().filter(Objects::nonNull).forEach(portID -> {
                    port2PGMap.put(portID, linkPG);
                });
            });
        } catch (ServiceException e) {
            LOGGER.error("getRadioLinkPGBeans error", e);
        }
    }

    /**
     * Each end with a non-empty interface ID is mapped to the link and to the opposite end; an end
     * with an empty ID gets no entry.
     */
    private void processRadioLink() {
        try {
            radioLinkBeans.addAll(getRadioLinkBeans());
            radioLinkBeans.stream().forEach(link -> {
                if (StringUtils.isNotEmpty(link.getAEndInterfaceID())) {
                    port2LinkMap.put(link.getAEndInterfaceID(), link);
                    port2port.put(link.getAEndInterfaceID(), link.getZEndInterfaceID());
                }

                if (StringUtils.isNotEmpty(link.getZEndInterfaceID())) {
                    port2LinkMap.put(link.getZEndInterfaceID(), link);
                    port2port.put(link.getZEndInterfaceID(), link.getAEndInterfaceID());
                }

                if (StringUtils.isNotEmpty(link.getResInsId())) {
                    radioLinkMap.put(link.getResInsId(), link);
                }
            });
        } catch (ServiceException e) {
            LOGGER.error("getRadioLinkBeans error", e);
        }
    }

    /**
     * Three separate try blocks let a failed network element query still be followed by the subnet
     * and IFPort queries; all three request the same columns.
     */
    private void processNetworkElement() {
        try {
            networkelementInvData =
                PerfInvService.queryInventory("RTN_NE", null, QUERY_NEANDSUBNET_COLUMNS, null, null);
        } catch (ServiceException e) {
            LOGGER.error("get networkelement inventory data error", e);
        }

        try {
            topoSubnetInvData = PerfInvService.queryInventory("Subnet", null, QUERY_NEANDSUBNET_COLUMNS, null, null);
        } catch (ServiceException e) {
            LOGGER.error("get subnet inventory data error", e);
        }

        try {
            ifportInvData = PerfInvService.queryInventory("IFPort", null, QUERY_NEANDSUBNET_COLUMNS, null, null);
        } catch (ServiceException e) {
            LOGGER.error("get ifport inventory data error", e);
        }
    }

    private void processSiteLink() {
        try {
            siteLinkInvData = PerfInvService.queryInventory("SiteLink", null, QUERY_SITELINK_COLUMNS, null, null);
        } catch (ServiceException e) {
            LOGGER.error("get networkelement inventory data error", e);
        }
    }

    /**
     * The resource instance ID serves as both resInsId and uuid; attributes missing from the row
     * become null through Objects.toString with a null default. Protected so subclasses can supply
     * links another way.
     */
    protected List<RadioLinkBean> getRadioLinkBeans() throws ServiceException {
        PerfInvDatas radioLinkInvData =
            PerfInvService.queryInventory("RadioLink", null, QUERY_RADIOLINK_COLUMNS, null, null);

        LOGGER.warn("radioLinkInvData size: {}", radioLinkInvData.getDatas().size());

        // Sized up front to the number of returned rows.
        List<RadioLinkBean> radioLinkBeanList = Collections
            .synchronizedList(new ArrayList<RadioLinkBean>(radioLinkInvData.getDatas().entrySet().size()));
        radioLinkInvData.getDatas().entrySet().stream().forEach((entry) -> {
            String resInsId = entry.getKey();
            Map<String, Object> data = entry.getValue();
            RadioLinkBean radioLinkBean = new RadioLinkBean();
            radioLinkBean.setResInsId(resInsId);
            radioLinkBean.setUuid(resInsId);
            radioLinkBean.setCommonUuid(Objects.toString(data.get("commonuuid"), null));
            radioLinkBean.setDsrcResID(Objects.toString(data.get("dsrcResID"), null));
            radioLinkBean.setShowName(Objects.toString(data.get("showName"), null));
            radioLinkBean.setAEndInterfaceID(Objects.toString(data.get("aEndInterfaceID"), null));
            radioLinkBean.setZEndInterfaceID(Objects.toString(data.get("zEndInterfaceID"), null));
            radioLinkBean.setAEndDeviceID(Objects.toString(data.get("aEndDeviceID"), null));
            radioLinkBean.setZEndDeviceID(Objects.toString(data.get("zEndDeviceID"), null));
            radioLinkBean.setLinkSpeed(Objects.toString(data.get("linkSpeed"), null));
            radioLinkBean.setLinkID(Objects.toString(data.get("linkID"), null));
            radioLinkBean.setLinkType(Objects.toString(data.get("linkType"), null));
            radioLinkBean.setDataBandWidth(Objects.toString(data.get("dataBandWidth"), null));
            radioLinkBean.setSubnet(Objects.toString(data.get("subnet"), null));
            radioLinkBeanList.add(radioLinkBean);
        });
        return radioLinkBeanList;
    }

    /**
     * Builds one bean per RadioLinkPG row, then fills its work and protect port lists from the
     * PG's relations to IFPort, queried in batches of BATCHCOUNT.
     */
    protected List<RadioLinkPGBean> getRadioLinkPGBeans() throws ServiceException {
        PerfInvDatas radioLinkPGInvData =
            PerfInvService.queryInventory("RadioLinkPG", null, QUERY_RADIOLINKPG_COLUMNS, null, null);
        LOGGER.warn("radioLinkPGData size: {}", radioLinkPGInvData.getDatas().size());
        List<RadioLinkPGBean> pgBeanList =
            new ArrayList<RadioLinkPGBean>(radioLinkPGInvData.getDatas().entrySet().size());

        radioLinkPGInvData.getDatas().entrySet().stream().forEach(entry -> {
            String resInsId = entry.getKey();
            Map<String, Object> data = entry.getValue();
            RadioLinkPGBean pgBean = new RadioLinkPGBean();
            pgBean.setResInsId(resInsId);
            pgBean.setUuid(resInsId);
            // Only commonuuid has a default here. For the other fields a missing value stays a
            // null reference.
            pgBean.setCommonUuid(Objects.toString(data.get("commonuuid"), ""));
            pgBean.setDsrcResID(Objects.toString(data.get("dsrcResID"), null));
            pgBean.setShowName(Objects.toString(data.get("showName"), null));
            pgBean.setDevID(Objects.toString(data.get("devID"), null));
            pgBean.setProtectType(Objects.toString(data.get("protectType"), null));
            pgBeanList.add(pgBean);
        });

        // With no PGs there is nothing to relate, so the relation queries are skipped.
        if (pgBeanList.isEmpty()) {
            return pgBeanList;
        }

        List<List<RadioLinkPGBean>> listPartitionList = Lists.partition(pgBeanList, BATCHCOUNT);

        // Reused for every batch and cleared each time, so a relation's src_uuid, which is a PG
        // resource instance ID, is looked up only among the PGs of the current batch.
        Map<String, RadioLinkPGBean> pgBeanMap = new HashMap<>();

        for (List<RadioLinkPGBean> beans : listPartitionList) {
            pgBeanMap.clear();
            for (RadioLinkPGBean bean : beans) {
                pgBeanMap.put(bean.getResInsId(), bean);
            }
            PerfInvRelDatas radioLinkPGRel =
                PerfInvQuery.queryRelByIds("RadioLinkPG", new ArrayList<>(pgBeanMap.keySet()), null, "IFPort", null);
            radioLinkPGRel.getDatas().values().stream().forEach(entry -> {
                String srcUUID = Objects.toString(entry.get("src_uuid"), "");
                String dstUUID = Objects.toString(entry.get("dst_uuid"), "");
                if (StringUtils.isEmpty(srcUUID) || StringUtils.isEmpty(dstUUID)) {
                    LOGGER.error("srcUUID: {} or dstUUID: {} is empty", srcUUID, dstUUID);
                    return;
                }
                RadioLinkPGBean pgBean = pgBeanMap.get(srcUUID);
                String serviceType = Objects.toString(entry.get("servicetype"), "");
                // The servicetype value is compared exactly and case-sensitively; any other value
                // adds the port to neither list.
                if ("workPortList".equals(serviceType)) {
                    pgBean.getWorkPortList().add(dstUUID);
                } else if ("protectPortList".equals(serviceType)) {
                    pgBean.getProtectPortList().add(dstUUID);
                }
            });
        }
        return pgBeanList;
    }

    /**
     * Builds PLA PG beans keyed by resource instance ID, then lets handlePlapgRel add their ports
     * from the PLAPG relations; isRadioLinkPSN only affects which work ports reach portList.
     */
    protected Map<String, PLABean> getPLAPGBean(boolean isRadioLinkPSN) throws ServiceException {
        PerfInvDatas plaPGInvData = PerfInvService.queryInventory("PLAPG", null, QUERY_PLAPG_COLUMNS, null, null);
        Map<String, PLABean> plaBeanMap = new HashMap<>(plaPGInvData.getDatas().keySet().size());
        for (Map.Entry<String, Map<String, Object>> entry : plaPGInvData.getDatas().entrySet()) {
            String plaResInsID = entry.getKey();
            Map<String, Object> data = entry.getValue();
            PLABean plaBean = new PLABean();
            plaBean.setPlaId(plaResInsID);
            plaBean.setCommonUuid(Objects.toString(data.get("commonuuid"), null));
            plaBean.setDevID(Objects.toString(data.get("devID"), null));
            plaBean.setDsrcResID(Objects.toString(data.get("dsrcResID"), null));
            plaBean.setProtectType(Objects.toString(data.get("protectType"), null));
            plaBeanMap.put(plaResInsID, plaBean);
        }
        handlePlapgRel(plaPGInvData, isRadioLinkPSN, plaBeanMap);
        return plaBeanMap;
    }

    /**
     * Nothing is queried when the PLAPG query returned no rows; otherwise the IDs are queried in
     * chunks of BATCHCOUNT.
     */
    private void handlePlapgRel(PerfInvDatas plaPGInvData, boolean isRadioLinkPSN, Map<String, PLABean> plaBeanMap) {
        if (MapUtils.isEmpty(plaPGInvData.getDatas())) {
            return;
        }
        List<String> psnids = new ArrayList<>(plaPGInvData.getDatas().keySet());
        List<List<String>> listPartitionList = Lists.partition(psnids, BATCHCOUNT);
        for (List<String> list : listPartitionList) {
            PerfInvRelDatas plaPGRelDatas = PerfInvQuery.queryRelByIds("PLAPG", list, null, null, null);
            plaPGRelDatas.getDatas().values().forEach(plaPGRel -> {
                // relData holds src UUID, dst UUID, dst resource type and service type in that
                // order; index 2 is not read here, and an empty list means a UUID was missing.
                List<String> relData = getRelData(plaPGRel);
                if (CollectionUtils.isEmpty(relData)) {
                    return;
                }
                String plaPGUUID;
                String dstUUID;
                String serviceType;
                plaPGUUID = relData.get(0);
                dstUUID = relData.get(1);
                serviceType = relData.get(3);
                PLABean plaBean = plaBeanMap.get(plaPGUUID);
                // Unlike getRadioLinkPGBeans, case is ignored here and the shorter names workList
                // and protectList are also accepted.
                if ("workPortList".equalsIgnoreCase(serviceType)
                        || "workList".equalsIgnoreCase(serviceType)) {
                    plaBean.getWorkPortList().add(dstUUID);
                    // In PSN mode an S-EPLA group keeps its work ports out of portList; protect
                    // ports always go in. Example: an S-EPLA group with work port W and protect
                    // port P ends with workPortList [W], protectPortList [P] and portList [P].
                    if (isRadioLinkPSN) {
                        if (!"S-EPLA".equals(plaBean.getProtectType())) {
                            plaBean.getPortList().add(dstUUID);
                        }
                    } else {
                        plaBean.getPortList().add(dstUUID);
                    }
                }
                if ("protectPortList".equalsIgnoreCase(serviceType)
                        || "protectList".equalsIgnoreCase(serviceType)) {
                    plaBean.getProtectPortList().add(dstUUID);
                    plaBean.getPortList().add(dstUUID);
                }
            });
        }
    }

    /**
     * Returns src UUID, dst UUID, dst resource type and service type, with empty strings for
     * absent type fields; the empty list for a missing UUID tells callers to skip the relation.
     */
    protected List<String> getRelData(Map<String, Object> rel) {
        String srcUUID = Objects.toString(rel.get("src_uuid"), "");
        String dstUUID = Objects.toString(rel.get("dst_uuid"), "");
        if (StringUtils.isEmpty(srcUUID) || StringUtils.isEmpty(dstUUID)) {
            LOGGER.error("srcUUID: {} or dstUUID: {} is empty", srcUUID, dstUUID);
            return Collections.emptyList();
        }
        String dstType = Objects.toString(rel.get("dst_restype"), "");
        String serviceType = Objects.toString(rel.get("servicetype"), "");
        return Lists.newArrayList(srcUUID, dstUUID, dstType, serviceType);
    }

    /**
     * Compares numerically when both strings parse as int, otherwise lexicographically; a null on
     * either side counts as equal. Example: 9 against 10 gives -1, while 9 against 1a fails to
     * parse and compares as text, giving a positive result because 9 sorts after 1.
     */
    protected int stringCompareAsInteger(String a, String b) {
        if (a == null || b == null) {
            return 0;
        }
        try {
            int aNum = Integer.parseInt(a);
            int bNum = Integer.parseInt(b);
            return aNum - bNum;
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /**
     * Looks up the link of every work port of both PGs and keeps the one with the greatest linkID
     * under stringCompareAsInteger. Ports without a link are skipped, on equal IDs the first link
     * found stays, and a null linkID compares as equal so it never replaces or is replaced.
     * Returns null when no work port has a link.
     */
    protected RadioLinkBean getLastLink(RadioLinkPGBean pg, RadioLinkPGBean opPg) {
        List<String> ports = new ArrayList<>(pg.getWorkPortList());
        ports.addAll(opPg.getWorkPortList());
        RadioLinkBean lastLink = null;
        for (String port : ports) {
            RadioLinkBean link = port2LinkMap.get(port);
            if (link == null) {
                continue;
            }
            if (lastLink == null || stringCompareAsInteger(lastLink.getLinkID(), link.getLinkID()) < 0) {
                lastLink = link;
            }
        }
        return lastLink;
    }

    /**
     * Pairs each PG with its opposite only when the match is mutual. The opposite PG is marked
     * handled, so each pair appears once, keyed by whichever PG came first in radioLinkPGBeans.
     */
    protected Map<RadioLinkPGBean, RadioLinkPGBean> createRadioLinkPGPair() {
        Map<RadioLinkPGBean, RadioLinkPGBean> pg2pg = new HashMap<RadioLinkPGBean, RadioLinkPGBean>();
        Set<RadioLinkPGBean> abnormalPGs = new HashSet<RadioLinkPGBean>();
        Set<RadioLinkPGBean> handledPGs = new HashSet<RadioLinkPGBean>();
        radioLinkPGBeans.forEach(localPG -> {
            if (abnormalPGs.contains(localPG) || handledPGs.contains(localPG)) {
                return;
            }
            RadioLinkPGBean oppoPG = getOppositeRadioLinkPG(localPG, abnormalPGs).orElse(null);
            if (oppoPG != null) {
                // the pairing is only valid if it is mutual
                RadioLinkPGBean tLocalPG = getOppositeRadioLinkPG(oppoPG, abnormalPGs).orElse(null);
                if (tLocalPG != localPG) {
                    abnormalPGs.add(localPG);
                    abnormalPGs.add(tLocalPG);
                    abnormalPGs.add(oppoPG);
                } else {
                    handledPGs.add(oppoPG);
                    pg2pg.put(localPG, oppoPG);
                }
            } else {
                abnormalPGs.add(localPG);
            }
        });

        // A PG paired early can be flagged abnormal while a later PG is examined, so pairs are
        // pruned after the loop, both by key and by value.
        for (RadioLinkPGBean pg : abnormalPGs) {
            pg2pg.remove(pg);
        }
        pg2pg.values().removeIf(abnormalPGs::contains);
        return pg2pg;
    }

    /**
     * Follows every work and protect port through port2port to the far port and through port2PGMap
     * to the PG owning it; all ports must lead to one PG. Example: work port W1 maps to W2 and
     * protect port P1 to P2, both owned by B, so B is returned; if P2 were owned by C instead, the
     * PG, B and C are all flagged abnormal and nothing is returned.
     */
    private Optional<RadioLinkPGBean> getOppositeRadioLinkPG(RadioLinkPGBean pg, Set<RadioLinkPGBean> abnormalPGs) {
        RadioLinkPGBean oppoPG = null;
        boolean haveException = false;

        List<String> ports = new ArrayList<>(pg.getWorkPortList());
        ports.addAll(pg.getProtectPortList());

        for (String port : ports) {
            String oppositePort = port2port.get(port);
            // A port with no link, or a link with no far end, ends the search and flags this PG.
            if (oppositePort == null) {
                haveException = true;
                abnormalPGs.add(pg);
                LOGGER.info("Abnormal Resouce, Can't find work port related Link or link lack of one side port: {} port: {}",
                    pg.getDsrcResID(), port);
                break;
            }

            RadioLinkPGBean tOppositePG = port2PGMap.get(oppositePort);
            if (tOppositePG == null) {
                haveException = true;
                abnormalPGs.add(pg);
                LOGGER.info("Abnormal Resouce, Can't find opposite PG: {} port: {}", pg.getDsrcResID(), port);
                break;
            }
            if (oppoPG == null) {
                oppoPG = tOppositePG;
                continue;
            }

            if (oppoPG.equals(tOppositePG)) {
                continue;
            }
            abnormalPGs.add(pg);
            abnormalPGs.add(oppoPG);
            abnormalPGs.add(tOppositePG);
            haveException = true;
            LOGGER.warn("Abnormal Resouce, with multiple opposite PG: {} oppoPG1: {} oppoPG2: {}", pg.getDsrcResID(),
                oppoPG.getDsrcResID(), tOppositePG.getDsrcResID());
            break;
        }
        // The result is also empty when the found PG was flagged abnormal in an earlier call, or
        // when the PG has no ports so no opposite was found.
        return haveException || abnormalPGs.contains(oppoPG) ? Optional.empty() : Optional.ofNullable(oppoPG);
    }
}
