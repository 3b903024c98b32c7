/*
 * Builds radio link protection group records from pairs of protection groups and writes them to a
 * CSV file. createInvDatas pairs each protection group with its opposite and turns each linked
 * work port of the A-side group into one record. It then fills in subnet, device and interface
 * display names, and resolves each record's resource ID in batches keyed by the Base64 form of its
 * dsrcResID. generateResDataCsvs writes one row per distinct dsrcResID and then clears the shared
 * list and map state, so createInvDatas must run again before the next write.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.CsvWriter;
import com.huawei.analyzer.invcollector.InvSyncTask;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkBean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkPGBean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkProtectionGroupBean;
import com.huawei.analyzer.invcollector.utils.IdgenQueryUtil;
import com.huawei.analyzer.invcollector.utils.PerfInvQuery;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.analyzer.util.AnlyServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelDatas;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class RadioLinkProtectionGroupResSyncHandler extends RadioLinkCollectorHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkProtectionGroupResSyncHandler.class);

    /**
     * Groups with fewer work ports than this also get their protect links attached; since empty
     * work port lists are skipped, that means groups with exactly one work port.
     */
    private static final int NUMBER_2 = 2;

    /**
     * Number of Base64 keys sent in each ID query; for example, 2500 keys are sent as three
     * queries of 1000, 1000 and 500.
     */
    private static final int BATCHCOUNT = 1000;

    /**
     * Records built by createRadioLinkProtectionGroups, given names in setaDevSubnetShowName and
     * written by generateResDataCsvs, which clears the list.
     */
    List<RadioLinkProtectionGroupBean> protectionGroupBeans = new ArrayList<>();

    /**
     * Maps the Base64 UTF-8 form of a record's dsrcResID to the ID returned by IdgenQueryUtil;
     * read when each CSV row is built.
     */
    Map<String, String> idMap = new HashMap<>();

    /**
     * Base64 keys gathered once per record in setaDevSubnetShowName; these are the input to the
     * batched ID query.
     */
    List<String> fdnList = new ArrayList<>();

    public RadioLinkProtectionGroupResSyncHandler(String invResType, List<String> fileHeader) {
        super(invResType, fileHeader);
    }

    @Override
    public void createInvDatas(List<String> propertyList) {
        initData();
        Map<RadioLinkPGBean, RadioLinkPGBean> pg2pg = createRadioLinkPGPair();
        createRadioLinkProtectionGroups(pg2pg);
        // This step also fills fdnList, so it must finish before the batches below are cut.
        setaDevSubnetShowName(protectionGroupBeans);

        List<List<String>> listPartitionList = Lists.partition(fdnList, BATCHCOUNT);
        for (List<String> sublist : listPartitionList) {
            try {
                // A failed batch is only logged, and its keys stay absent from idMap, so those
                // rows get a null resId while the other batches still resolve.
                idMap.putAll(IdgenQueryUtil.qryIdgenIds(sublist));
            } catch (ServiceException e) {
                LOGGER.error("get IDMapping error", e);
            }
        }
    }

    private void setaDevSubnetShowName(List<RadioLinkProtectionGroupBean> radioLinkProtectionGroupBeans) {
        // Requests the Subnet-to-NE relations of every known subnet so that each NE can be traced
        // to the subnet that holds it.
        PerfInvRelDatas subRelDatas = PerfInvQuery.queryRelByIds("Subnet",
                new ArrayList<>(topoSubnetInvData.getDatas().keySet()), null, "NE", null);
        HashMap<String, String> subMap = new HashMap<>();
        subRelDatas.getDatas().values().stream().forEach(entry -> {
            String srcUUID = Objects.toString(entry.get("src_uuid"), StringUtils.EMPTY);
            String dstUUID = Objects.toString(entry.get("dst_uuid"), StringUtils.EMPTY);
            if (null != srcUUID && null != dstUUID) {
                // Keyed by the NE (dst) with the subnet (src) as the value; a later relation for
                // the same NE overwrites an earlier one.
                subMap.put(dstUUID, srcUUID);
            }
        });

        for (RadioLinkProtectionGroupBean radioLinkProtectionGroupBean : radioLinkProtectionGroupBeans) {
            String aEndDevId = radioLinkProtectionGroupBean.getAEndDeviceID();
            String zEndDevId = radioLinkProtectionGroupBean.getZEndDeviceID();
            String sourcePortId = radioLinkProtectionGroupBean.getAEndIFPortID();
            String sinkPortId = radioLinkProtectionGroupBean.getZEndIFPortID();
            // The subnet is resolved from the A-end device only; an NE with no relation gets an
            // empty ID, and its subnet name stays unset.
            String subnetID = subMap.getOrDefault(aEndDevId, StringUtils.EMPTY);
            if (StringUtils.isNotEmpty(subnetID)) {
                String subNetName = Objects.toString(
                        topoSubnetInvData.getDatas().getOrDefault(subnetID, new HashMap<>()).get("showName"));
                radioLinkProtectionGroupBean.setADevSubnetShowName(subNetName);
            }
            if (StringUtils.isNotEmpty(aEndDevId)) {
                // Each name lookup falls back to an empty string when the ID is missing from the
                // inventory data or its entry has no showName.
                radioLinkProtectionGroupBean.setAEndDeviceName(Objects.toString(
                        networkelementInvData.getDatas().getOrDefault(aEndDevId, new HashMap<>()).get("showName"),
                        StringUtils.EMPTY));
            }
            if (StringUtils.isNotEmpty(zEndDevId)) {
                radioLinkProtectionGroupBean.setZEndDeviceName(Objects.toString(
                        networkelementInvData.getDatas().getOrDefault(zEndDevId, new HashMap<>()).get("showName"),
                        StringUtils.EMPTY));
            }
            if (StringUtils.isNotEmpty(sourcePortId)) {
                radioLinkProtectionGroupBean.setAEndInterfaceName(Objects.toString(
                        ifportInvData.getDatas().getOrDefault(sourcePortId, new HashMap<>()).get("showName"),
                        StringUtils.EMPTY));
            }
            if (StringUtils.isNotEmpty(sinkPortId)) {
                radioLinkProtectionGroupBean.setZEndInterfaceName(Objects.toString(
                        ifportInvData.getDatas().getOrDefault(sinkPortId, new HashMap<>()).get("showName"),
                        StringUtils.EMPTY));
            }
            try {
                // Uses the same Base64 encoding of dsrcResID as getProtectionGroupMap, so keys
                // stored in idMap match the lookup made when the row is built.
                fdnList.add(Base64.getEncoder()
                        .encodeToString(radioLinkProtectionGroupBean.getDsrcResID().getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                LOGGER.warn("Parse to bytes error ", e);
            }
        }
    }

    /**
     * Joins the A side as device(interface), then a dash, then the Z side in the same form,
     * skipping empty parts; for example NE1, NE2, IF1, IF2 gives "NE1(IF1)-NE2(IF2)". The dash is
     * added only when the A side produced text, so an empty A side gives "NE2(IF2)", while an
     * empty Z side leaves a trailing dash, as in "NE1(IF1)-".
     */
    private String getDescription(String aEnaDev, String zEndDev, String aEndInter, String zEndInter) {

        StringBuilder description = new StringBuilder();
        if (StringUtils.isNotEmpty(aEnaDev)) {
            description.append(aEnaDev);
        }

        if (StringUtils.isNotEmpty(aEndInter)) {
            description.append('(');
            description.append(aEndInter);
            description.append(')');
        }

        if (description.length() != 0) {
            description.append('-');
        }

        if (StringUtils.isNotEmpty(zEndDev)) {
            description.append(zEndDev);
        }
        if (StringUtils.isNotEmpty(zEndInter)) {
            description.append('(');
            description.append(zEndInter);
            description.append(')');
        }

        return description.toString();
    }

    /**
     * Turns one record into the key-value map that CsvWriter.addRow writes as a single row.
     */
    private Map<String, Object> getProtectionGroupMap(RadioLinkProtectionGroupBean pgBean) {
        Map<String, Object> protectgroup = new HashMap<>();
        protectgroup.put("aEndIFPortID", pgBean.getAEndIFPortID());
        protectgroup.put("zEndIFPortID", pgBean.getZEndIFPortID());
        protectgroup.put("aEndDeviceID", pgBean.getAEndDeviceID());
        protectgroup.put("zEndDeviceID", pgBean.getZEndDeviceID());
        protectgroup.put("aEndPGID", pgBean.getAEndPGID());
        protectgroup.put("zEndPGID", pgBean.getZEndPGID());
        protectgroup.put("protectionType", pgBean.getProtectionType());
        protectgroup.put("showName", pgBean.getShowName());
        protectgroup.put("userLabel", pgBean.getUserLabel());
        protectgroup.put("aliasNameList", pgBean.getAliasNameList());
        protectgroup.put("Modulation", pgBean.getModulation());
        protectgroup.put("linkID", pgBean.getLinkID());
        protectgroup.put("dsrcResID", pgBean.getDsrcResID());
        try {
            // resId is null when the batched query returned no ID for this key.
            protectgroup.put("resId",
                    idMap.get(Base64.getEncoder().encodeToString(pgBean.getDsrcResID().getBytes("utf-8"))));
        } catch (UnsupportedEncodingException e) {
            LOGGER.warn("Parse to bytes error ", e);
        }
        protectgroup.put("subnet", pgBean.getADevSubnetShowName());
        protectgroup.put("aEndDeviceName", pgBean.getAEndDeviceName());
        protectgroup.put("zEndDeviceName", pgBean.getZEndDeviceName());
        protectgroup.put("aEndInterfaceName", pgBean.getAEndInterfaceName());
        protectgroup.put("zEndInterfaceName", pgBean.getZEndInterfaceName());
        protectgroup.put("workList", pgBean.getWorkRadioLinkList());
        protectgroup.put("protectList", pgBean.getProtectRadioLinkList());
        protectgroup.put("isOnePlusOne", pgBean.getIsOnePlusOne());
        // Built from the display names filled earlier, so it is empty when none of them were
        // resolved.
        String description = getDescription(pgBean.getAEndDeviceName(), pgBean.getZEndDeviceName(),
                pgBean.getAEndInterfaceName(), pgBean.getZEndInterfaceName());
        protectgroup.put("description", description);

        return protectgroup;
    }

    private void createRadioLinkProtectionGroups(Map<RadioLinkPGBean, RadioLinkPGBean> pg2pg) {

        // Each entry holds a protection group and its opposite; entries with no opposite, or with
        // no last link between the two, are skipped.
        LOGGER.warn("PG2PG size:{}", pg2pg.size());
        for (Map.Entry<RadioLinkPGBean, RadioLinkPGBean> entry : pg2pg.entrySet()) {
            RadioLinkPGBean oppositePG = entry.getValue();
            if (oppositePG == null) {
                continue;
            }
            RadioLinkBean lastLink = getLastLink(entry.getKey(), entry.getValue());
            if (lastLink == null) {
                continue;
            }

            RadioLinkPGBean apg = entry.getKey();
            RadioLinkPGBean zpg = oppositePG;
            // 处理方向
            if (StringUtils.equals(zpg.getDevID(), lastLink.getAEndDeviceID())) {
                // Swaps the pair when the opposite group sits on the last link's A-end device, so
                // that apg is then the group on that device.
                apg = oppositePG;
                zpg = entry.getKey();
            }
            // Only the A-side group's work ports create records; the Z-side group supplies only
            // its device ID, group UUID and resource ID.
            List<String> workports = apg.getWorkPortList();
            if (CollectionUtils.isEmpty(workports)) {
                continue;
            }
            for (String port : workports) {
                // A work port with no entry in port2LinkMap produces no record.
                RadioLinkBean link = port2LinkMap.get(port);
                if (link == null) {
                    continue;
                }
                RadioLinkProtectionGroupBean protectionGroup = createRadioLinkProtectionGroupBean(link, apg, zpg);
                // With a single work port, the group's protect links are added as commonUuid:uuid
                // strings; with two or more work ports, each record keeps an empty protect list.
                if (workports.size() < NUMBER_2) {
                    List<String> protectports = apg.getProtectPortList();
                    for (String pport : protectports) {
                        RadioLinkBean protectlink = port2LinkMap.get(pport);
                        if (protectlink != null) {
                            protectionGroup.getProtectRadioLinkList()
                                    .add(protectlink.getCommonUuid() + ":" + protectlink.getUuid());
                        }
                    }
                }
                // One record per linked work port, so a group with three linked work ports yields
                // three records.
                protectionGroupBeans.add(protectionGroup);
            }

        }
    }

    /**
     * Copies device, group and resource IDs from both groups, and the name, label, aliases, link
     * type and link ID from the work link. Ports are oriented so that AEndIFPortID is the
     * interface on apg's device: if the link's A end is on that device the ends are copied as they
     * are, otherwise they are swapped.
     */
    private RadioLinkProtectionGroupBean createRadioLinkProtectionGroupBean(RadioLinkBean worklink, RadioLinkPGBean apg,
            RadioLinkPGBean zpg) {
        RadioLinkProtectionGroupBean protectionGroup = new RadioLinkProtectionGroupBean();
        protectionGroup.setAEndDeviceID(apg.getDevID());
        protectionGroup.setZEndDeviceID(zpg.getDevID());
        protectionGroup.setAEndPGID(apg.getUuid());
        protectionGroup.setAPGIDResID(apg.getDsrcResID());
        protectionGroup.setZEndPGID(zpg.getUuid());
        protectionGroup.setZPGIDResID(zpg.getDsrcResID());
        if (worklink.getAEndDeviceID().equals(apg.getDevID())) {
            protectionGroup.setAEndIFPortID(worklink.getAEndInterfaceID());
            protectionGroup.setZEndIFPortID(worklink.getZEndInterfaceID());
        } else {
            protectionGroup.setAEndIFPortID(worklink.getZEndInterfaceID());
            protectionGroup.setZEndIFPortID(worklink.getAEndInterfaceID());
        }
        protectionGroup.setProtectionType(apg.getProtectType());
        protectionGroup.setShowName(worklink.getShowName());
        protectionGroup.setUserLabel(worklink.getUserLabel());
        protectionGroup.setAliasNameList(worklink.getAliasNameList());
        // The link type is stored as the modulation.
        protectionGroup.setModulation(worklink.getLinkType());
        protectionGroup.setLinkID(worklink.getLinkID());
        // Stored as commonUuid:uuid, the same format used for protect links.
        protectionGroup.getWorkRadioLinkList().add(worklink.getCommonUuid() + ":" + worklink.getUuid());
        return protectionGroup;
    }

    @Override
    protected boolean generateResDataCsvs(String syncResCsvFileDir, InvSyncTask syncTask) throws ServiceException {
        // With no records, createCsvWriter is never called, and the shared state is left as it is.
        if (CollectionUtils.isEmpty(protectionGroupBeans)) {
            return false;
        }

        // 创建CSV文件
        List<String> list = new ArrayList<>();
        CsvWriter csvWriter = null;
        try {
            csvWriter = createCsvWriter(syncResCsvFileDir);
            for (RadioLinkProtectionGroupBean pgbean : protectionGroupBeans) {
                // Records are deduplicated by dsrcResID; the first record seen is written and
                // later ones with the same ID are dropped.
                if (list.contains(pgbean.getDsrcResID())) {
                    continue;
                }
                list.add(pgbean.getDsrcResID());
                Map<String, Object> map = getProtectionGroupMap(pgbean);
                csvWriter.addRow(map);
            }
            // Progress is marked finished only after every row has been added.
            syncTask.setProgress(InvSyncTask.PROGRESS_FINISH_CONVERT_FILE);
            return true;
        } catch (AnlyServiceException | IOException e) {
            // A write failure is logged and reported as false; the finally block still closes the
            // writer and resets the state.
            LOGGER.error("write siteLink csv file failed, cause: {}", e);
            return false;
        } finally {
            if (csvWriter != null) {
                csvWriter.close();
            }
            // Resets the state shared with createInvDatas, so the next sync cycle starts from
            // empty lists and an empty idMap.
            protectionGroupBeans.clear();
            idMap.clear();
            fdnList.clear();
            list.clear();
        }
    }
}
