/*
 * Splices a protection path into a working path of OtsTtpInfo entries. The result keeps the
 * working entries before the begin match, then the whole protection list, then the working entries
 * after the end match. Each match point comes either from the protect configuration's replacement
 * port or from an equal card FDN and type. Begin is searched from the front and end from the back.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsTtpInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.ProtectEquipmentInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.ProtectPortInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 将保护链路拼接到工作链路中的工具类
 *
 */
public final class TrailWorkServerUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(TrailWorkServerUtil.class);

    /**
     * Sentinel below every valid index, returned when no working entry matches.
     */
    private static final int NOT_FOUND = -1;

    /**
     * 构造方法
     */
    private TrailWorkServerUtil() {

    }

    /**
     * 将保护链路拼接到工作链路中
     *
     * @param workList 工作链路
     * @param protList 保护链路
     * @return List<OtsTtpInfo> 拼接结果
     */
    public static List<OtsTtpInfo> protJoin(List<OtsTtpInfo> workList, List<OtsTtpInfo> protList) {
        // protList must hold at least one entry, because get(0) throws on an empty list.
        OtsTtpInfo protBegin = protList.get(0);
        OtsTtpInfo protEnd = protList.get(protList.size() - 1);

        int begin = getBeginIndex(workList, protBegin);
        int end = getEndIndex(workList, protEnd);

        if (begin == NOT_FOUND || end == NOT_FOUND) {
            LOGGER.error("prot list and work list have no same card");
            return Collections.emptyList();
        }

        // The subList views are copied into a new list, so the result does not share structure
        // with workList. Example: working list [w0..w5], begin 1, end 3 and protection [p0,p1]
        // give [w0,p0,p1,w4,w5].
        List<OtsTtpInfo> head = workList.subList(0, begin);
        List<OtsTtpInfo> tail = workList.subList(end + 1, workList.size());

        List<OtsTtpInfo> result = new ArrayList<>(head);
        result.addAll(protList);
        result.addAll(tail);
        return result;
    }

    /**
     * The configuration is keyed by expected equipment object type. When the first protection
     * entry's port and type equal the configured begin port, the search looks for the replacement
     * port instead and never falls back to a card match. A config hit with a different port falls
     * through to the first card FDN and type match.
     */
    private static int getBeginIndex(List<OtsTtpInfo> workList, OtsTtpInfo otsttpInfo) {
        Map<String, ProtectEquipmentInfo> protectCfg = CfgUtils.INSTANCE.getProtectCfg();
        String equipmentType = otsttpInfo.getExpectedEquipmentObjectType();
        String portId = otsttpInfo.getPortId();
        if (protectCfg.containsKey(equipmentType)) {
            ProtectPortInfo protectPortInfo = protectCfg.get(equipmentType).getBegin();
            if (protectPortInfo.getPortId().equals(portId) && protectPortInfo.getServiceType()
                    .equals(otsttpInfo.getType())) {
                return getBeginIndex(workList, protectPortInfo);
            }
        }
        String cardFdn = otsttpInfo.getCardFdn();
        String type = otsttpInfo.getType();
        for (int i = 0; i < workList.size(); i++) {
            OtsTtpInfo info = workList.get(i);
            if (cardFdn.equals(info.getCardFdn()) && type.equals(info.getType())) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * Returns the first working entry whose port equals the replacement port and whose type equals
     * the configured service type.
     */
    private static int getBeginIndex(List<OtsTtpInfo> workList, ProtectPortInfo protectPortInfo) {
        for (int i = 0; i < workList.size(); i++) {
            OtsTtpInfo info = workList.get(i);
            if (protectPortInfo.getReplacePortId().equals(info.getPortId()) && protectPortInfo.getServiceType()
                    .equals(info.getType())) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * Mirrors getBeginIndex with the configured end port and a backward scan, so the last matching
     * working entry is chosen.
     */
    private static int getEndIndex(List<OtsTtpInfo> workList, OtsTtpInfo otsttpInfo) {
        Map<String, ProtectEquipmentInfo> protectCfg = CfgUtils.INSTANCE.getProtectCfg();
        String equipmentType = otsttpInfo.getExpectedEquipmentObjectType();
        String portId = otsttpInfo.getPortId();
        if (protectCfg.containsKey(equipmentType)) {
            ProtectPortInfo protectPortInfo = protectCfg.get(equipmentType).getEnd();
            if (protectPortInfo.getPortId().equals(portId) && protectPortInfo.getServiceType()
                    .equals(otsttpInfo.getType())) {
                return getEndIndex(workList, protectPortInfo);
            }
        }

        String cardFdn = otsttpInfo.getCardFdn();
        String type = otsttpInfo.getType();
        for (int i = workList.size() - 1; i >= 0; i--) {
            OtsTtpInfo info = workList.get(i);
            if (cardFdn.equals(info.getCardFdn()) && type.equals(info.getType())) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * Scans from the back, so it returns the last entry with the replacement port and service
     * type.
     */
    private static int getEndIndex(List<OtsTtpInfo> workList, ProtectPortInfo protectPortInfo) {
        for (int i = workList.size() - 1; i >= 0; i--) {
            OtsTtpInfo info = workList.get(i);
            if (protectPortInfo.getReplacePortId().equals(info.getPortId()) && protectPortInfo.getServiceType()
                    .equals(info.getType())) {
                return i;
            }
        }
        return NOT_FOUND;
    }
}
