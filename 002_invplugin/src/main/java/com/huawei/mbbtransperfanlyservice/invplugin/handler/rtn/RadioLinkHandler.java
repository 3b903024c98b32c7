/*
 * Enriches each added radio link record with values looked up from the lists embedded in the
 * record, then builds its subnet relations. handleResAdd queries the subnet inventory once and
 * runs five private setters on each record, followed by the dependency helper. The setters share
 * the record map: setDeviceProperty turns native device IDs into inventory IDs, and setSiteLinkID
 * reads those IDs to build its key, so it must run after setDeviceProperty. Records are changed in
 * place and returned as the add data together with the generated relations.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RadioLinkDependQryUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 无线链路的资源处理handler
 *
 */
public class RadioLinkHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkHandler.class);


    /**
     * 生成无线链路对象
     *
     * @param invResType 资源类型
     * @param addList 资源list
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> addList) {
        // The whole input is serialised to JSON and logged at error level on every call.
        LOGGER.error("RadioLinkHandler addList: {}", JsonUtil.toJson(addList));
        ResChgResult result = new ResChgResult();
        RadioLinkDependQryUtil radioLinkDependQryUtil = new RadioLinkDependQryUtil();
        // The helper is initialised once per call, before any record is passed to
        // radioLinkResHandler in the loop.
        radioLinkDependQryUtil.initData();
        PerfInvDatas invDatas = null;
        try {
            // One subnet query is shared by all records. If it fails, invDatas stays null,
            // setSubnetRootID returns at once, and no record gets a rootSubnetID.
            invDatas = PerfInvService.queryInventory("Subnet",
                null,
                Lists.newArrayList("res_ins_id",
                    "parentSubnetID"),
                null,
                null);
        } catch (ServiceException e) {
            LOGGER.error("queryInventory exception: ", e);
        }
        // Null entries are skipped here but stay in addList, so they still reach generateRel and
        // setAddDatas.
        for (Map<String, Object> addMap : addList) {
            if (addMap == null) {
                continue;
            }
            setIsMonitored(addMap);
            // Writes ANLY.RadioLink.aEndDeviceID and zEndDeviceID, which setSiteLinkID below reads
            // as its lookup key.
            setDeviceProperty(addMap);
            setODUInterfaceProperty(addMap);
            setSubnetRootID(addMap, invDatas);
            setSiteLinkID(addMap);
            // Runs last, so radioLinkResHandler sees every value the setters above have written.
            radioLinkDependQryUtil.radioLinkResHandler(addMap);
        }
        // Relations are built only after every record has been enriched, using the same list that
        // is returned as add data.
        List<InvRelationModel> relDatas = new ArrayList<>(
            RelationGenerator.generateRel(getResType(), addList, "Subnet", "SubnetList"));
        result.setAddDatas(addList);
        result.setAddRelDatas(relDatas);
        return result;
    }

    /**
     * The record counts as monitored when at least one IFPort or ODUPort entry has ismonitored
     * equal to "1". For example, IFPorts ["0","0"] and ODUPorts ["1"] give a count of 1 and the
     * value "1". Empty or missing lists add nothing to the count.
     */
    private void setIsMonitored(Map<String, Object> addMap) {
        int ismonitored = 0;
        // IFPort是否进行监测
        // 若无线链路的IFPort和ODUPort有其中一个被监测，则无线链路为监测
        List<Map<String, Object>> ifPortList = (List<Map<String, Object>>) JsonUtil.fromJson(
            JsonUtil.toJson(addMap.get("ANLY.IFPort")),
            new ListMapTypeReference());
        if (CollectionUtils.isNotEmpty(ifPortList)) {
            for (Map<String, Object> portInfo : ifPortList) {
                // A numeric 1 also matches, because Objects.toString turns it into "1".
                String ismonitoredValue = Objects.toString(portInfo.get("ANLY.IFPort.ismonitored"), "");
                if ("1".equals(ismonitoredValue)) {
                    ismonitored = ismonitored + 1;
                }
            }
        }

        // ODUPort是否进行监测
        List<Map<String, Object>> oduPortList = (List<Map<String, Object>>) JsonUtil.fromJson(
            JsonUtil.toJson(addMap.get("ANLY.ODUPort")),
            new ListMapTypeReference());
        if (CollectionUtils.isNotEmpty(oduPortList)) {
            for (Map<String, Object> portInfo : oduPortList) {
                String ismonitoredValue = Objects.toString(portInfo.get("ANLY.ODUPort.ismonitored"), "");
                if ("1".equals(ismonitoredValue)) {
                    ismonitored = ismonitored + 1;
                }
            }
        }
        // Always written as the string "1" or "0", even when both port lists are missing.
        addMap.put("ANLY.RadioLink.ismonitored", (ismonitored > 0) ? "1" : "0");
    }

    /**
     * An empty or missing SiteLink list is logged and the record is left unchanged. Keys are the
     * A-end and Z-end device IDs joined with no separator, e.g. "12" and "34" give "1234". A later
     * site link with the same key replaces the earlier one. The record gets the site link of its
     * own A-end and Z-end device IDs, or null when there is none.
     */
    private void setSiteLinkID(Map<String, Object> map) {
        List<Map<String, Object>> siteLinkList = (List<Map<String, Object>>) JsonUtil.fromJson(
            JsonUtil.toJson(map.get("ANLY.SiteLink")),
            new ListMapTypeReference());
        if (CollectionUtils.isEmpty(siteLinkList)) {
            LOGGER.error("siteLinkList is empty");
            return;
        }

        // A端与Z端网元ID拼接后对应的站点链路ID
        Map<String, Long> azDeviceID2SiteLinkIDMap = new HashMap<>();
        siteLinkList.forEach(siteLinkMap -> {
            // The default "0" applies only when the key is absent. A value that is not numeric
            // throws NumberFormatException, which is not caught here and propagates out of
            // handleResAdd.
            Long siteLinkId = Long.valueOf(Objects.toString(siteLinkMap.getOrDefault("ANLY.SiteLink.res_ins_id", "0")));
            String aSiteLinkDeviceID = Objects.toString(siteLinkMap.get("ANLY.SiteLink.aEndDeviceID"), "");
            String zSiteLinkDeviceID = Objects.toString(siteLinkMap.get("ANLY.SiteLink.zEndDeviceID"), "");
            azDeviceID2SiteLinkIDMap.put(aSiteLinkDeviceID + zSiteLinkDeviceID, siteLinkId);

        });
        LOGGER.info("[INFO] azDeviceID2SiteLinkIDMap is {}", JsonUtil.toJson(azDeviceID2SiteLinkIDMap));
        // The key uses the inventory IDs written by setDeviceProperty, not the native AI IDs. If
        // setDeviceProperty returned early, whatever values were already in the record are used
        // instead.
        map.put("ANLY.RadioLink.siteLinkID", azDeviceID2SiteLinkIDMap.get(
            Objects.toString(map.get("ANLY.RadioLink.aEndDeviceID"), "")
                + Objects.toString(map.get("ANLY.RadioLink.zEndDeviceID"), "")));
    }

    /**
     * Maps the native A-end and Z-end device IDs to names, inventory IDs, subnet name and
     * location, using the RTN_NE and NE lists embedded in the record. An empty RTN_NE list is
     * logged and leaves the record unchanged, including the region fields.
     */
    private void setDeviceProperty(Map<String, Object> map) {
        List<Map<String, Object>> rtnNeList = (List<Map<String, Object>>) JsonUtil.fromJson(
            JsonUtil.toJson(map.get("ANLY.RTN_NE")),
            new ListMapTypeReference());
        if (CollectionUtils.isEmpty(rtnNeList)) {
            LOGGER.error("rtnNeList is empty");
            return;
        }

        // AI侧RTN_NE中存放原生ID和原生名的映射关系
        // AI侧RTN_NE中存放原生ID和Res的resinsID的映射关系
        // AI侧RTN_NE中存放原生ID和网元子网名称的映射关系
        Map<String, String> neNativeId2NameMap = new HashMap<>();
        Map<String, String> neNativeId2LongIdMap = new HashMap<>();
        Map<String, String> neNativeId2SubnetNameMap = new HashMap<>();
        // The maps are keyed by dsrcResID, so when a native ID repeats, the later entry wins.
        rtnNeList.forEach(neMap -> {
            String neNativeId = Objects.toString(neMap.get("ANLY.RTN_NE.dsrcResID"), "");
            String neLongId = Objects.toString(neMap.get("ANLY.RTN_NE.res_ins_id"), "");
            String neName = Objects.toString(neMap.get("ANLY.RTN_NE.showName"), "");
            String subnetName = Objects.toString(neMap.get("ANLY.RTN_NE.subnetName"), "");

            neNativeId2NameMap.put(neNativeId, neName);
            neNativeId2LongIdMap.put(neNativeId, neLongId);
            neNativeId2SubnetNameMap.put(neNativeId, subnetName);
        });

        // AI侧无线链路存放原生id和 网元名称/网元id/网元子网名称的映射关系
        String aDeviceNativeID = Objects.toString(map.get("AI.RadioLink.aEndDeviceID"), "");
        String zDeviceNativeID = Objects.toString(map.get("AI.RadioLink.zEndDeviceID"), "");
        map.put("ANLY.RadioLink.aEndDeviceName", neNativeId2NameMap.getOrDefault(aDeviceNativeID, ""));
        map.put("ANLY.RadioLink.zEndDeviceName", neNativeId2NameMap.getOrDefault(zDeviceNativeID, ""));
        map.put("ANLY.RadioLink.aEndDeviceID", neNativeId2LongIdMap.getOrDefault(aDeviceNativeID, ""));
        map.put("ANLY.RadioLink.zEndDeviceID", neNativeId2LongIdMap.getOrDefault(zDeviceNativeID, ""));
        // The subnet name is taken from the A-end device only.
        map.put("ANLY.RadioLink.subnet", neNativeId2SubnetNameMap.getOrDefault(aDeviceNativeID, ""));
        // A\Z端网元的局址
        Map<String, String> neNativeId2Location = new HashMap<>();
        List<Map<String, Object>> neList = (List<Map<String, Object>>) JsonUtil.fromJson(
            JsonUtil.toJson(map.get("ANLY.NE")),
            new ListMapTypeReference());
        // When there is no NE list, both regions are written as "".
        if (CollectionUtils.isNotEmpty(neList)) {
            neList.forEach(neInfo -> {
                String neNativeId = Objects.toString(neInfo.get("ANLY.NE.dsrcResID"), "");
                String neLocation = Objects.toString(neInfo.get("ANLY.NE.location"), "");
                neNativeId2Location.put(neNativeId, neLocation);
            });
        }
        map.put("ANLY.RadioLink.aEndRegion", neNativeId2Location.getOrDefault(aDeviceNativeID, ""));
        map.put("ANLY.RadioLink.zEndRegion", neNativeId2Location.getOrDefault(zDeviceNativeID, ""));
    }

    /**
     * Replaces the native A-end and Z-end ODU interface IDs with the inventory IDs of the matching
     * ODUPort entries. An empty port list is logged and nothing is written.
     */
    private void setODUInterfaceProperty(Map<String, Object> map) {
        List<Map<String, Object>> oduPortList = (List<Map<String, Object>>) JsonUtil.fromJson(
            JsonUtil.toJson(map.get("ANLY.ODUPort")),
            new ListMapTypeReference());
        if (CollectionUtils.isEmpty(oduPortList)) {
            LOGGER.error("oduPortList is empty");
            return;
        }

        // AI侧ODU_PORT中存放原生ID和Res的resinsID的映射关系
        Map<String, Long> port2LongId = new HashMap<>();
        oduPortList.forEach(neMap -> {
            String neNativeId = Objects.toString(neMap.get("ANLY.ODUPort.dsrcResID"), "");
            // A port without res_ins_id maps to 0, and the checks below treat 0 as not found.
            Long neLongId = Long.valueOf(Objects.toString(neMap.get("ANLY.ODUPort.res_ins_id"), "0"));

            port2LongId.put(neNativeId, neLongId);
        });

        if (MapUtils.isEmpty(port2LongId)) {
            return;
        }

        // AI侧无线链路存放 原生id 和 AInterfaceID/ZInterfaceID 的映射关系
        String aendODUInterfaceID = Objects.toString(map.get("AI.RadioLink.aEndODUInterfaceID"), "");
        // A missing or zero mapping leaves any existing ANLY.RadioLink.aEndODUInterfaceID value
        // untouched.
        if (null != port2LongId.get(aendODUInterfaceID) && port2LongId.get(aendODUInterfaceID) != 0L) {
            putMapProperty(map, port2LongId, "ANLY.RadioLink.aEndODUInterfaceID", aendODUInterfaceID);
        }

        String zendODUInterfaceID = Objects.toString(map.get("AI.RadioLink.zEndODUInterfaceID"), "");
        if (null != port2LongId.get(zendODUInterfaceID) && port2LongId.get(zendODUInterfaceID) != 0L) {
            putMapProperty(map, port2LongId, "ANLY.RadioLink.zEndODUInterfaceID", zendODUInterfaceID);
        }
    }

    /**
     * Copies mappingMap's value for key into the record under anlyResId, writing null when the key
     * is absent.
     */
    private void putMapProperty(Map<String, Object> map, Map<String, ?> mappingMap, String anlyResId, String key) {
        map.put(anlyResId, mappingMap.get(key));
    }

    /**
     * The root is the first entry, in the map's iteration order, whose parentSubnetID is null or
     * equals its own res_ins_id. While it is not found and rows remain, the next batch is read as
     * the next page of the first batch's size. If no entry qualifies, the record gets no
     * rootSubnetID and the batch counters are logged.
     */
    private void setSubnetRootID(Map<String, Object> map, PerfInvDatas invDatas) {
        // invDatas is null when the first query in handleResAdd failed.
        if (invDatas == null) {
            return;
        }

        String rootSubnetId = null;
        PerfInvDatas batch = invDatas;
        int pageNumber = 1;
        do {
            // Page 1 reuses the batch already queried by handleResAdd. Later pages use the first
            // batch's size as the page size.
            if (pageNumber > 1) {
                try {
                    batch = PerfInvService.queryInventory("Subnet", invDatas.getBatchCount(), pageNumber, null,
                        Lists.newArrayList("res_ins_id", "parentSubnetID"), null, null);
                } catch (ServiceException e) {
                    LOGGER.error("queryInventory exception: ", e);
                    // A failed page query stops the search, so the record gets no rootSubnetID.
                    break;
                }
            }
            Map<String, Map<String, Object>> datas = batch.getDatas();
            for (Map.Entry<String, Map<String, Object>> entry : datas.entrySet()) {
                String resInsId = entry.getKey();
                Map<String, Object> data = entry.getValue();
                Object parentSubnetId = data.get("parentSubnetID");
                // parentSubnetId is compared as an Object, so the self-parent case matches only
                // when it equals the String key.
                if (parentSubnetId == null || Objects.equals(resInsId, parentSubnetId)) {
                    rootSubnetId = resInsId;
                    break;
                }
            }
        } while (StringUtils.isEmpty(rootSubnetId)
            && pageNumber++ * invDatas.getBatchCount() < invDatas.getTotalCount());
        if (StringUtils.isEmpty(rootSubnetId)) {
            LOGGER.error("rootSubnetId is empty, invDatas batchCount: {}, totalCount: {}",
                invDatas.getBatchCount(),
                invDatas.getTotalCount());
            return;
        }
        map.put("ANLY.RadioLink.rootSubnetID", rootSubnetId);
    }

    /**
     * 获取资源类型
     *
     * @return 资源类型
     */
    @Override
    public InvResType getResType() {
        // The same type name is what handleResAdd passes to RelationGenerator as the source type.
        return new InvResType("RadioLink");
    }
}
