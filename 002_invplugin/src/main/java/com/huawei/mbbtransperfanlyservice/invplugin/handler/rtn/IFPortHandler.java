/*
 * Enriches IFPort records in two parallel passes over the input list. The first pass records the
 * radio link data bandwidth under both the A-end and Z-end port ids, and collects PLA group native
 * ids. Those native ids are then converted to long ids in one batch call. The second pass starts
 * only after both lookups are complete. It writes the bandwidth share, PLA long id, A/Z flags, PLA
 * flag and protect type into each record in place. The IFPort and RTN_NE domain type field names
 * are supplied through getFilterFiled.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.common.DataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.DomainTypeFilterHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.sdk.number.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class IFPortHandler extends DomainTypeFilterHandler {
    private static final String[] FILTER_FIELD = { "ANLY.IFPort.domainType", "ANLY.RTN_NE.domainType" };
    private static final String ANLY_IFPORT_BWPERCENT = "ANLY.IFPort.bwPercent";
    private static final String ANLY_IFPORT_PLAID = "ANLY.IFPort.PLAID";
    private static final String ANLY_IFPORT_A_PORT = "ANLY.IFPort.A_PORT";
    private static final String ANLY_IFPORT_Z_PORT = "ANLY.IFPort.Z_PORT";
    private static final String ANLY_IFPORT_ISPLAPORT = "ANLY.IFPort.isPLAPort";
    private static final String ANLY_IFPORT_PROTECTTYPEINT = "ANLY.IFPort.protectTypeInt";
    private static final String AI_PLAPG_RES_ID = "AI.PLAPG.res_id";
    //aEndInterfaceID
    private static final String AI_RADIOLINK_AENDINTERFACEID = "AI.RadioLink.aEndInterfaceID";
    //zEndInterfaceID
    private static final String AI_RADIOLINK_ZENDINTERFACEID = "AI.RadioLink.zEndInterfaceID";
    //dataBandWidth
    private static final String AI_RADIOLINK_DATABANDWIDTH = "AI.RadioLink.dataBandWidth";
    //workList
    private static final String AI_PLAPG_WORKLIST = "AI.PLAPG.workList";
    //protectList
    private static final String AI_PLAPG_PROTECTLIST = "AI.PLAPG.protectList";
    /**
     * Flag values are written as the strings "1" and "0". Protect type is written as an int: 1 for
     * a work list, 0 for a protect list, 2 for neither.
     */
    private static final String PLA_PORT_Y = "1";
    private static final String PLA_PORT_N = "0";
    private static final String A_OR_Z_PORT_YES = "1";
    private static final String A_OR_Z_PORT_NO = "0";
    private static final String SEPLA_STR = "S-EPLA";
    private static final int PROTECTTYPE_WORKPORTLIST = 1;
    private static final int PROTECTTYPE_PROTECTPORTLIST = 0;
    private static final int PROTECTTYPE_EMPTY = 2;

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[{}] source data size is {}", getResType(), CollectionUtils.size(list));
        LOGGER.warn("data: {}", JsonUtil.toJson(list));
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.warn("[{}] filtered is empty", getResType());
            return result;
        }

        // Concurrent collections are required because the parallel stream writes from several
        // threads. When two links name the same port id, the last write wins, and which write that
        // is under the parallel stream is not defined.
        Map<String, Double> port2BandWidth = new ConcurrentHashMap<>();
        Set<String> plaNativeIdSet = ConcurrentHashMap.newKeySet();
        list.parallelStream().forEach(map -> {
            String aEndPortId = Objects.toString(map.get(AI_RADIOLINK_AENDINTERFACEID), "");
            String zEndPortId = Objects.toString(map.get(AI_RADIOLINK_ZENDINTERFACEID), "");
            double dataBandWidth = NumberUtils.parseDouble(Objects.toString(map.get(AI_RADIOLINK_DATABANDWIDTH), null));
            if (StringUtils.isNotEmpty(aEndPortId)) {
                port2BandWidth.put(aEndPortId, dataBandWidth);
            }
            if (StringUtils.isNotEmpty(zEndPortId)) {
                port2BandWidth.put(zEndPortId, dataBandWidth);
            }
            String plaResId = Objects.toString(map.get(AI_PLAPG_RES_ID), "");
            if (StringUtils.isNotEmpty(plaResId)) {
                plaNativeIdSet.add(plaResId);
            }
        });

        // The call sits in a try block so that a failed batch leaves the map empty. setPLAID then
        // skips every record instead of the whole add failing.
        Map<String, String> nativeId2LongIdMap = new HashMap<>(plaNativeIdSet.size());
        try {
            nativeId2LongIdMap.putAll(LongIDGenUtil.INSTANCE.generateLongIdByNativeId(new ArrayList<>(plaNativeIdSet)));
        } catch (IOException | ServiceException e) {
            LOGGER.error("generateResId exception", e);
        }
        // This pass must follow the first one, so that every record sees bandwidths gathered from
        // the whole list and not just from earlier records.
        list.parallelStream().forEach(map -> {
            setBWPercent(map, port2BandWidth);
            setPLAID(map, nativeId2LongIdMap);
            setOtherFiled(map);
        });

        // The input list itself is returned, with each map already enriched in place.
        result.setAddDatas(list);
        LOGGER.info("[{}] Output data size is {}", getResType(), CollectionUtils.size(result.getAddDatas()));
        return result;
    }

    private void setOtherFiled(Map<String, Object> map) {
        setAZPort(map);
        setIsPLAPort(map);
        setProtectTypeInt(map);
    }

    /**
     * Only null is tested, so an empty work list still yields 1. When both lists are present, the
     * work list takes precedence, giving 1.
     */
    private void setProtectTypeInt(Map<String, Object> map) {
        Object workPortList = map.get(DataUtil.getAIId("RadioLinkPG", "workPortList"));
        Object protectPortList = map.get(DataUtil.getAIId("RadioLinkPG", "protectPortList"));
        LOGGER.info("IFPortAssist protectTypeInt workPortList: {} , protectPortList: {}", JsonUtil.toJson(workPortList),
                JsonUtil.toJson(protectPortList));
        if (Objects.nonNull(workPortList)) {
            map.put(ANLY_IFPORT_PROTECTTYPEINT, PROTECTTYPE_WORKPORTLIST);
        } else if (Objects.nonNull(protectPortList)) {
            map.put(ANLY_IFPORT_PROTECTTYPEINT, PROTECTTYPE_PROTECTPORTLIST);
        } else {
            map.put(ANLY_IFPORT_PROTECTTYPEINT, PROTECTTYPE_EMPTY);
        }
    }

    /**
     * Records without a PLAPG protectType get no isPLAPort field. A value containing "S-EPLA"
     * gives "0", and any other value gives "1".
     */
    private void setIsPLAPort(Map<String, Object> map) {
        Object protectType = map.get(DataUtil.getAIId("PLAPG", "protectType"));
        if (Objects.isNull(protectType)) {
            return;
        }
        if (!String.valueOf(protectType).contains(SEPLA_STR)) {
            map.put(ANLY_IFPORT_ISPLAPORT, PLA_PORT_Y);
        } else {
            map.put(ANLY_IFPORT_ISPLAPORT, PLA_PORT_N);
        }
    }

    /**
     * Both A and Z flags are set to "1" for every record, whatever its data.
     */
    private void setAZPort(Map<String, Object> map) {
        map.put(ANLY_IFPORT_A_PORT, A_OR_Z_PORT_YES);
        map.put(ANLY_IFPORT_Z_PORT, A_OR_Z_PORT_YES);
    }

    /**
     * The record's own radio link bandwidth is divided by the summed bandwidth of every port in
     * its PLA work and protect lists, but only if this port's res_ins_id is among them. Example:
     * the lists hold p1 (100) and p2 (300), and the record is p1 with dataBandWidth 100, so
     * bwPercent = 100 / 400 = 0.25. If the port is absent or the sum is 0, no field is written.
     */
    private void setBWPercent(Map<String, Object> map, Map<String, Double> port2BandWidth) {
        List<String> workList = JsonUtil.jsonToList(String.valueOf(map.get(AI_PLAPG_WORKLIST)), String.class);
        List<String> protectList = JsonUtil.jsonToList(String.valueOf(map.get(AI_PLAPG_PROTECTLIST)), String.class);
        String uuid = Objects.toString(map.get(DataUtil.getAnlyId("IFPort", "res_ins_id")), null);
        // Null or empty lists are dropped before flattening, and distinct stops a port listed in
        // both lists from being counted twice.
        List<String> portList = Stream.of(workList, protectList).filter(CollectionUtils::isNotEmpty)
                .flatMap(Collection::stream).distinct().collect(Collectors.toList());
        String dataBandWidth = Objects.toString(map.get(AI_RADIOLINK_DATABANDWIDTH), null);
        Double sumBw = 0.0;
        if (portList.contains(uuid)) {
            for (String id : portList) {
                // Ports with no bandwidth from the first pass add nothing to the sum.
                if (port2BandWidth.get(id) != null) {
                    sumBw += port2BandWidth.get(id);
                }
            }
        }
        if (sumBw > 0) {
            map.put(ANLY_IFPORT_BWPERCENT, NumberUtils.parseDouble(dataBandWidth) / sumBw);
        }
    }

    /**
     * An empty map means the batch failed or no PLA ids were found, and every record then logs an
     * error. A record whose PLA id has no long id is left without PLAID.
     */
    private void setPLAID(Map<String, Object> map, Map<String, String> nativeId2LongIdMap) {
        if (MapUtils.isEmpty(nativeId2LongIdMap)) {
            LOGGER.error("nativeId2LongIdMap is empty");
            return;
        }
        String plaNativeId = Objects.toString(map.get(AI_PLAPG_RES_ID), "");
        if (StringUtils.isEmpty(plaNativeId) || nativeId2LongIdMap.get(plaNativeId) == null) {
            LOGGER.error("nativeId2LongIdMap not contain {}", plaNativeId);
            return;
        }
        map.put(ANLY_IFPORT_PLAID, nativeId2LongIdMap.get(plaNativeId));
    }

    @Override
    public InvResType getResType() {
        return new InvResType("IFPort");
    }

    @Override
    protected String[] getFilterFiled() {
        // The static array is cloned so that callers cannot change the shared filter fields.
        return FILTER_FIELD.clone();
    }
}
