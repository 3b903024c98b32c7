/*
 * Enriches RadioLink records with the names, IDs and protection roles of the interfaces and
 * protection groups at each end. initData must run first. It queries RadioLinkPG, XPICPG and PLAPG
 * inventory and, for RadioLinkPG and PLAPG, their relations to IFPort, filling the instance's maps
 * and sets keyed by port ID. radioLinkResHandler then writes derived ANLY.RadioLink fields back
 * into the record it is given. Its steps run in a fixed order: interface IDs and names are
 * resolved first, because the group, description and XPIC steps read those written fields. Calling
 * initData again adds to or overwrites the lookups and never clears them.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.common.DataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelService;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class RadioLinkDependQryUtil {

    //日志记录器
    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkDependQryUtil.class);
    /**
     * Caps the group IDs sent per relation query; 450 IDs, for example, become three calls of 200,
     * 200 and 50.
     */
    private static final int BATCHSIZE = 200;
    //RadioLinkPG
    Map<String, String> pgLongId2Name = new HashMap<>();
    /**
     * Keyed by RadioLinkPG ID; ports reach it through portId2PgId, so a lookup goes port → group →
     * protect type or name.
     */
    Map<String, String> pgLongId2ProtectType = new HashMap<>();
    /**
     * Port IDs whose relation servicetype was "workPortList"; the matching set below holds the
     * "protectPortList" ports.
     */
    Set<String> radioLinkPg2WorkList = new HashSet<>();
    Set<String> radioLinkPg2ProtectList = new HashSet<>();
    /**
     * Maps each related port (dst_uuid) to its group (src_uuid); a port related to several groups
     * keeps the last one read.
     */
    Map<String, String> portId2PgId = new HashMap<>();
    //XPICPG
    Map<String, String> xpicHPort2Name = new HashMap<>();
    /**
     * Filled from the vPortID attribute; the map above comes from hPortID. Both are keyed by port
     * ID and map to the XPICPG's showName.
     */
    Map<String, String> xpicVPort2Name = new HashMap<>();
    //PLAPG
    Map<String, String> plaLongId2Name = new HashMap<>();
    /**
     * PLAPG counterpart of the RadioLinkPG tables: group ID → protect type, with ports reaching
     * groups through ifPort2PlaId.
     */
    Map<String, String> plaLongId2ProtectType = new HashMap<>();
    Set<String> plaWorkList = new HashSet<>();
    Set<String> plaProtectList = new HashSet<>();
    /**
     * Maps each port to its PLAPG; the work and protect sets above record the port's role from the
     * relation's servicetype.
     */
    Map<String, String> ifPort2PlaId = new HashMap<>();

    /**
     * 初始化RadioLinkPG、XPICPG、PLAPG相关数据
     */
    public void initData() {
        // A ServiceException from any query skips all queries after it, while maps already filled
        // keep their data; a failure on XPICPG, for example, leaves the PLAPG lookups empty.
        try {
            // 调用查询API，获取数据
            PerfInvDatas radioLinkPgInvData = PerfInvService.queryInventory("RadioLinkPG", null,
                    Lists.newArrayList("res_ins_id", "showName", "protectType"), null, null);
            // Group IDs are kept because the relation query needs them as its source IDs.
            List<String> pgUuisList = fillRadioLinkPgInfo(radioLinkPgInvData);
            if (CollectionUtils.isNotEmpty(pgUuisList)) {
                // Lists.partition returns consecutive sublists of at most BATCHSIZE IDs, so no
                // single relation query carries more than 200 groups.
                List<List<String>> listPartitionList = Lists.partition(pgUuisList, BATCHSIZE);
                for (List<String> list : listPartitionList) {
                    PerfInvRelDatas radioLinkPgRelData = PerfInvRelService.queryInvRel("RadioLinkPG", list, null,
                            "IFPort", null);
                    fillRadioLinkPgRelInfo(radioLinkPgRelData);
                }
            }

            PerfInvDatas xpicInvData = PerfInvService.queryInventory("XPICPG", null,
                    Lists.newArrayList("res_ins_id", "showName", "hPortID", "vPortID"), null, null);
            // XPICPG has no relation query; its ports come directly from the hPortID and vPortID
            // attributes.
            fillXpicPgInfo(xpicInvData);

            PerfInvDatas plaPgInvData = PerfInvService.queryInventory("PLAPG", null,
                    Lists.newArrayList("res_ins_id", "showName", "protectType"), null, null);
            List<String> plaUuidList = fillPlaPgInfo(plaPgInvData);
            if (CollectionUtils.isNotEmpty(plaUuidList)) {
                List<List<String>> listPartitionList = Lists.partition(plaUuidList, BATCHSIZE);
                for (List<String> list : listPartitionList) {
                    PerfInvRelDatas plaPgRelData = PerfInvRelService.queryInvRel("PLAPG", list, null,
                            "IFPort", null);
                    fillPlaPgRelInfo(plaPgRelData);
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("queryInventory exception: ", e);
        }
    }

    /**
     * 处理radiolink中的资源处理类
     *
     * @param addMap 结果数据
     */
    public void radioLinkResHandler(Map<String, Object> addMap) {
        // 接口名称及ID处理
        setInterfaceProperty(addMap);
        // PLAPG相关处理
        setPlaPgInfo(addMap);
        // RadioLinkPG相关处理
        setRadioLinkPgInfo(addMap);
        // 通用处理
        setAboutDeviceAndInterface(addMap);
        // Xpic处理
        setXpicPropertyList(addMap);
    }


    /**
     * 记录RadioLinkPG的名称和保护类型
     *
     * @param radioLinkPgInvData 数据
     * @return 所有RadioLinkPG的id
     */
    private List<String> fillRadioLinkPgInfo(PerfInvDatas radioLinkPgInvData) {
        // 收集所有PGuuid
        List<String> pgUuisList = new ArrayList<>();
        // Each key of getDatas is taken as the group ID; a missing showName or protectType is
        // stored as "".
        for (Map.Entry<String, Map<String, Object>> entry : radioLinkPgInvData.getDatas().entrySet()) {
            String pgLongId = entry.getKey();
            pgUuisList.add(pgLongId);

            // 从其中取出名称和备份类型
            Map<String, Object> data = entry.getValue();
            String pgName = Objects.toString(data.get("showName"), "");
            String protectType = Objects.toString(data.get("protectType"), "");
            pgLongId2Name.put(pgLongId, pgName);
            pgLongId2ProtectType.put(pgLongId, protectType);
        }
        return pgUuisList;
    }

    /**
     * 记录端口与RadioLinkPG的关联及工作/保护角色
     *
     * @param radioLinkPgRelDat 数据
     */
    private void fillRadioLinkPgRelInfo(PerfInvRelDatas radioLinkPgRelDat) {
        // 给关联表填数据
        for (Map.Entry<String, Map<String, Object>> entry : radioLinkPgRelDat.getDatas().entrySet()) {
            // Missing relation fields default to "", and the mapping is stored even then.
            String srcUuid = Objects.toString(entry.getValue().getOrDefault("src_uuid", ""), "");
            String dstUuid = Objects.toString(entry.getValue().getOrDefault("dst_uuid", ""), "");
            String serviceType = Objects.toString(entry.getValue().getOrDefault("servicetype", ""), "");
            portId2PgId.put(dstUuid, srcUuid);
            // Only these two servicetype values assign a role; any other value records just the
            // port-to-group mapping.
            if ("workPortList".equals(serviceType)) {
                radioLinkPg2WorkList.add(dstUuid);
            }
            if ("protectPortList".equals(serviceType)) {
                radioLinkPg2ProtectList.add(dstUuid);
            }
        }
    }

    /**
     * 记录水平/垂直极化端口对应的XPICPG名称
     *
     * @param xpicInvData 数据
     */
    private void fillXpicPgInfo(PerfInvDatas xpicInvData) {
        for (Map.Entry<String, Map<String, Object>> entry : xpicInvData.getDatas().entrySet()) {
            Map<String, Object> data = entry.getValue();
            String xpicName = Objects.toString(data.get("showName"), "");
            String hPortId = Objects.toString(data.get("hPortID"), "");
            String vPortId = Objects.toString(data.get("vPortID"), "");
            // Empty port IDs are skipped; if a port appears in two XPICPGs, the later name wins.
            if (StringUtils.isNotEmpty(hPortId)) {
                xpicHPort2Name.put(hPortId, xpicName);
            }
            if (StringUtils.isNotEmpty(vPortId)) {
                xpicVPort2Name.put(vPortId, xpicName);
            }
        }
    }

    /**
     * 记录PLAPG的名称和保护类型
     *
     * @param plaPgInvData 数据
     * @return 所有PLAPG的id
     */
    private List<String> fillPlaPgInfo(PerfInvDatas plaPgInvData) {
        List<String> plaUuidList = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : plaPgInvData.getDatas().entrySet()) {
            Map<String, Object> data = entry.getValue();
            String plaId = entry.getKey();
            plaUuidList.add(plaId);
            String plaName = Objects.toString(data.get("showName"), "");
            String plaProtectType = Objects.toString(data.get("protectType"), "");
            // Every ID, even an empty one, goes into the returned list, but only non-empty IDs
            // enter the name and protect-type maps.
            if (StringUtils.isNotEmpty(plaId)) {
                plaLongId2Name.put(plaId, plaName);
                plaLongId2ProtectType.put(plaId, plaProtectType);
            }
        }
        return plaUuidList;
    }


    /**
     * Same handling as fillRadioLinkPgRelInfo, feeding the PLAPG port map and the work and protect
     * sets.
     */
    private void fillPlaPgRelInfo(PerfInvRelDatas plaPgRelData) {
        for (Map.Entry<String, Map<String, Object>> entry : plaPgRelData.getDatas().entrySet()) {
            String srcUuid = Objects.toString(entry.getValue().getOrDefault("src_uuid", ""), "");
            String dstUuid = Objects.toString(entry.getValue().getOrDefault("dst_uuid", ""), "");
            String serviceType = Objects.toString(entry.getValue().getOrDefault("servicetype", ""), "");
            ifPort2PlaId.put(dstUuid, srcUuid);
            if ("workPortList".equals(serviceType)) {
                plaWorkList.add(dstUuid);
            }
            if ("protectPortList".equals(serviceType)) {
                plaProtectList.add(dstUuid);
            }
        }
    }

    /**
     * 根据IFPort数据获得两端接口的显示名称和id，并写回
     *
     * @param map 待填充数据
     */
    private void setInterfaceProperty(Map<String, Object> map) {
        // The IFPort value is round-tripped through JSON so that whatever shape it arrived in is
        // read as a list of maps.
        List<Map<String, Object>> ifPortList = JsonUtil.fromJson(JsonUtil.toJson(map.get("ANLY.IFPort")),
                new ListMapTypeReference());

        // Returning here skips writing the four interface fields, so the later steps read whatever
        // ANLY.RadioLink interface values the map already holds, or "" when they are absent.
        if (CollectionUtils.isEmpty(ifPortList)) {
            LOGGER.error("ifPortList is empty");
            return;
        }

        Map<String, String> port2Name = new HashMap<>();
        Map<String, String> port2LongId = new HashMap<>();

        // 处理
        ifPortList.stream().filter(MapUtils::isNotEmpty).forEach(neMap -> {
            // Ports are indexed by dsrcResID, the ID that the AI.RadioLink end IDs are matched
            // against, and map to showName and res_ins_id.
            String portNativeId = Objects.toString(neMap.get("ANLY.IFPort.dsrcResID"), "");
            String neLongId = Objects.toString(neMap.get("ANLY.IFPort.res_ins_id"), "");
            String neName = Objects.toString(neMap.get("ANLY.IFPort.showName"), "");
            if (StringUtils.isNotEmpty(portNativeId)) {
                port2Name.put(portNativeId, neName);
                port2LongId.put(portNativeId, neLongId);
            }
        });

        // 从已有数据中获取ifId,映射names
        String aendInterfaceID = Objects.toString(map.get("AI.RadioLink.aEndInterfaceID"), "");
        String zendInterfaceID = Objects.toString(map.get("AI.RadioLink.zEndInterfaceID"), "");
        // The AI end ID is translated into the port's name and res_ins_id; an unknown ID yields ""
        // for both. Every later step looks ports up by the ANLY ID written here.
        map.put("ANLY.RadioLink.aEndInterfaceName", port2Name.getOrDefault(aendInterfaceID, ""));
        map.put("ANLY.RadioLink.zEndInterfaceName", port2Name.getOrDefault(zendInterfaceID, ""));
        map.put("ANLY.RadioLink.aEndInterfaceID", port2LongId.getOrDefault(aendInterfaceID, ""));
        map.put("ANLY.RadioLink.zEndInterfaceID", port2LongId.getOrDefault(zendInterfaceID, ""));
    }

    /**
     * 设置两端的PLAPG名称及A端接口的PLA角色（Master/Slave）；
     * 若接口不属于任何PLAPG，则名称和Role字段为空字符串
     *
     * @param map 待处理数据
     */
    private void setPlaPgInfo(Map<String, Object> map) {
        // PLAPG设置
        String aEndInterfaceID = Objects.toString(map.get("ANLY.RadioLink.aEndInterfaceID"), "");
        // Two lookups chain: port → PLAPG ID → name. A port with no group passes "" through and
        // ends as "".
        map.put("ANLY.RadioLink.aEndPLAPGName", plaLongId2Name.getOrDefault(ifPort2PlaId.getOrDefault(aEndInterfaceID, ""), ""));
        String zEndInterfaceID = Objects.toString(map.get("ANLY.RadioLink.zEndInterfaceID"), "");

        map.put("ANLY.RadioLink.zEndPLAPGName", plaLongId2Name.getOrDefault(ifPort2PlaId.getOrDefault(zEndInterfaceID, ""), ""));

        // Master when the A port is in the PLA work set or its group's protectType is exactly
        // "S-EPLA"; Slave is tested only otherwise. A port in both the work and protect sets
        // therefore gets Master.
        if (plaWorkList.contains(aEndInterfaceID) || "S-EPLA".equals(plaLongId2ProtectType.getOrDefault(ifPort2PlaId.getOrDefault(aEndInterfaceID, ""), ""))) {
            map.put("ANLY.RadioLink.PLARole", "Master");
        } else if (plaProtectList.contains(aEndInterfaceID) || "S-EPLA Slave".equals(plaLongId2ProtectType.getOrDefault(ifPort2PlaId.getOrDefault(aEndInterfaceID, ""), ""))) {
            map.put("ANLY.RadioLink.PLARole", "Slave");
        } else {
            map.put("ANLY.RadioLink.PLARole", "");
        }
    }

    /**
     * 设置RadioLinkPG的保护类型、两端名称及A端接口的保护角色（Working/Standby）；
     * 若接口不属于任何RadioLinkPG，则对应字段为空字符串
     *
     * @param map 待处理数据
     */
    private void setRadioLinkPgInfo(Map<String, Object> map) {
        // RadioLinkPG设置
        String aEndInterfaceID = Objects.toString(map.get("ANLY.RadioLink.aEndInterfaceID"), "");
        // Protect type and the A-end name come from the A port's group; the Z end gets only its
        // group name below.
        map.put("ANLY.RadioLink.protectType", pgLongId2ProtectType.getOrDefault(portId2PgId.getOrDefault(aEndInterfaceID, ""), ""));
        map.put("ANLY.RadioLink.aEndRadioLinkPGName", pgLongId2Name.getOrDefault(portId2PgId.getOrDefault(aEndInterfaceID, ""), ""));
        // Working is tested before Standby, so a port in both sets is Working; a port in neither
        // gets "".
        if (radioLinkPg2WorkList.contains(aEndInterfaceID)) {
            map.put("ANLY.RadioLink.protectRole", "Working");
        } else if (radioLinkPg2ProtectList.contains(aEndInterfaceID)) {
            map.put("ANLY.RadioLink.protectRole", "Standby");
        } else {
            map.put("ANLY.RadioLink.protectRole", "");
        }

        String zEndInterfaceID = Objects.toString(map.get("ANLY.RadioLink.zEndInterfaceID"), "");
        map.put("ANLY.RadioLink.zEndRadioLinkPGName", pgLongId2Name.getOrDefault(portId2PgId.getOrDefault(zEndInterfaceID, ""), ""));
    }

    /**
     * sourceInfo、sinkInfo、description、PSNName的处理
     *
     * @param map 待处理数据
     */
    private void setAboutDeviceAndInterface(Map<String, Object> map) {
        // For example, A "NE1"/"P1" and Z "NE2" with no interface name give "NE1(P1)-NE2". With an
        // empty A side, the dash is left out and the result is just "NE2".
        String aEndDev = Objects.toString(map.get("ANLY.RadioLink.aEndDeviceName"), null);
        StringBuilder description = new StringBuilder();
        if (StringUtils.isNotEmpty(aEndDev)) {
            description.append(aEndDev);
        }
        String aEndInter = Objects.toString(map.get("ANLY.RadioLink.aEndInterfaceName"), null);
        if (StringUtils.isNotEmpty(aEndInter)) {
            description.append('(');
            description.append(aEndInter);
            description.append(')');
        }
        // The separator is added only after a non-empty A part, so the description never starts
        // with "-".
        if (description.length() != 0) {
            description.append('-');
        }
        String zEndDev = Objects.toString(map.get("ANLY.RadioLink.zEndDeviceName"), null);
        if (StringUtils.isNotEmpty(zEndDev)) {
            description.append(zEndDev);
        }
        String zEndInter = Objects.toString(map.get("ANLY.RadioLink.zEndInterfaceName"), null);
        if (StringUtils.isNotEmpty(zEndInter)) {
            description.append('(');
            description.append(zEndInter);
            description.append(')');
        }
        map.put(DataUtil.getAnlyId("RadioLink", "description"), description.toString());
        // StringUtils.joinWith renders null as empty text, so a missing Z device gives "NE1_". The
        // same holds for sourceInfo and sinkInfo, for example "NE1-".
        map.put("ANLY.RadioLink.PSNName", StringUtils.joinWith("_", aEndDev, zEndDev));

        map.put("ANLY.RadioLink.sourceInfo", StringUtils.joinWith("-", aEndDev, aEndInter));
        map.put("ANLY.RadioLink.sinkInfo", StringUtils.joinWith("-", zEndDev, zEndInter));

    }

    /**
     * Xpic属性处理
     *
     * @param map 待处理数据属性
     */
    private void setXpicPropertyList(Map<String, Object> map) {
        // The horizontal map is checked first, so a port listed in both XPIC maps gets "h". An
        // empty or unmatched ID clears both fields to "".
        String aEndInterfaceID = Objects.toString(map.get("ANLY.RadioLink.aEndInterfaceID"), "");
        if (StringUtils.isNotEmpty(aEndInterfaceID)) {
            if (xpicHPort2Name.containsKey(aEndInterfaceID)) {
                map.put("ANLY.RadioLink.Polarization", "h");
                map.put("ANLY.RadioLink.aEndXPICPGName", xpicHPort2Name.get(aEndInterfaceID));
            } else if (xpicVPort2Name.containsKey(aEndInterfaceID)) {
                map.put("ANLY.RadioLink.Polarization", "v");
                map.put("ANLY.RadioLink.aEndXPICPGName", xpicVPort2Name.get(aEndInterfaceID));
            } else {
                map.put("ANLY.RadioLink.Polarization", "");
                map.put("ANLY.RadioLink.aEndXPICPGName", "");
            }
        } else {
            map.put("ANLY.RadioLink.Polarization", "");
            map.put("ANLY.RadioLink.aEndXPICPGName", "");
        }

        // Only the Z-end XPICPG name is set; Polarization reflects the A end alone.
        String zEndInterfaceID = Objects.toString(map.get("ANLY.RadioLink.zEndInterfaceID"), "");
        if (StringUtils.isNotEmpty(zEndInterfaceID)) {
            if (xpicHPort2Name.containsKey(zEndInterfaceID)) {
                map.put("ANLY.RadioLink.zEndXPICPGName", xpicHPort2Name.get(zEndInterfaceID));
            } else {
                map.put("ANLY.RadioLink.zEndXPICPGName", xpicVPort2Name.getOrDefault(zEndInterfaceID, ""));
            }
        } else {
            map.put("ANLY.RadioLink.zEndXPICPGName", "");
        }
    }
}
