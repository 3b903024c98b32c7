/*
 * Builds aggregation InvRelationModel lists from trails to their OTS trails and to their jitter
 * OTS TTP ports. For each trail, getLines supplies lines of OtsTtpInfo; OCHTrail joins its work
 * and protection line lists. All referenced ids are resolved in one batch through
 * ServiceTrailComUtil.getLongIdByNativeId before relations are built. Each relation carries a
 * SERVICETYPE string made of a zero-padded line index, the trail type and a zero-padded position.
 * The public entry returns TTP relations followed by OTS relations.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.JitterPortCfg;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsTtpInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.TrailInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class JitterPortUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(OChTrailServerUtil.class);

    private static final String SOURCE_SYMBOL = "a";

    private static final String SINK_SYMBOL = "z";

    private static final int RELATION_MODEL_MAP_SIZE = 8;

    /**
     * Width of the zero padding for line index and position in SERVICETYPE, so 7 becomes "00007".
     */
    private static final int LENGTH = 5;

    /**
     * OTS relations take every second entry of a line (indices 0, 2, 4), and their position is j /
     * 2.
     */
    private static final int JUMP_STEP = 2;

    private JitterPortUtil() {
    }

    /**
     * Gives the TTP's end as a suffix: "a" when its type is the A-end list field, "z" for the
     * Z-end list field, otherwise it logs and returns "".
     */
    private static String getSymbol(OtsTtpInfo info) {
        String type = info.getType();
        if (OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getFieldName().equals(type)) {
            return SOURCE_SYMBOL;
        } else if(OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getFieldName().equals(type)){
            return SINK_SYMBOL;
        }
        LOGGER.error("OTSTTPInfo type is error, info = {}", JsonUtil.toJson(info));
        return "";
    }

    /**
     * A port qualifies when its expected equipment type has an entry in the jitter config and that
     * entry lists its port id. An A-end port is then excluded if its type is also in specialPort.
     * For example, with type T listing port "3", a Z-end TTP on port 3 qualifies, and an A-end one
     * qualifies only if T is not in specialPort.
     */
    private static boolean isShakePort(OtsTtpInfo otsTtpInfo, JitterPortCfg cfg) {
        String expectedEquipmentObjectType = otsTtpInfo.getExpectedEquipmentObjectType();
        if (StringUtils.isEmpty(expectedEquipmentObjectType)) {
            return false;
        }
        Map<String, List<String>> jitterPort = cfg.getJitterPort();
        String portId = otsTtpInfo.getPortId();
        if (jitterPort.containsKey(expectedEquipmentObjectType) && jitterPort.get(expectedEquipmentObjectType).contains(portId)) {
            List<String> specialPort = cfg.getSpecialPort();
            return !OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getFieldName().equals(otsTtpInfo.getType())
                    || !specialPort.contains(expectedEquipmentObjectType);
        }
        return false;
    }

    private static List<InvRelationModel> buildRelation2OtsTtp(TrailInfo trailInfo, Map<String, IDGenModel> resIdKeyModelValue, String resType) {
        List<List<OtsTtpInfo>> lines = getLines(resType, trailInfo);
        List<InvRelationModel> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(lines)) {
            return result;
        }
        // CfgUtils caches the config, so repeated calls per trail do not reread the file.
        JitterPortCfg cfg = CfgUtils.INSTANCE.getJitterPortCfg();
        for (int i = 0; i < lines.size(); i++) {
            List<OtsTtpInfo> list = lines.get(i);
            if (!CollectionUtils.isEmpty(list)) {
                // k counts only the ports that are emitted, so TTP positions are 1-based and have
                // no gaps for skipped ports.
                int k = 0;
                for (OtsTtpInfo otsTtpInfo : list) {
                    if (isShakePort(otsTtpInfo, cfg)) {
                        String resId = otsTtpInfo.getResId();
                        IDGenModel idGenModel = resIdKeyModelValue.get(resId);
                        // An unresolved TTP id is logged and skipped without using up a position
                        // number.
                        if (idGenModel == null) {
                            LOGGER.error("otsTtp resId = {} idGenModel is null", resId);
                            continue;
                        }
                        k++;
                        Map<String, Object> relMap = new HashMap<>(RELATION_MODEL_MAP_SIZE);
                        relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), trailInfo.getResInsId());
                        relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), trailInfo.getResId());
                        relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), idGenModel.getLongId());
                        relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), resId);
                        relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
                        relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), new InvResType("OTSTTP"));
                        // For example, line i=2, trail type T, k=3 on an A-end port gives "00002"
                        // + T + "00003" + "a".
                        String servicetype = StringUtils.leftPad(String.valueOf(i), LENGTH, "0")
                                + trailInfo.getType()
                                + StringUtils.leftPad(String.valueOf(k), LENGTH, "0")
                                + getSymbol(otsTtpInfo);
                        relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), servicetype);
                        InvRelationModel model = InvRelationModel.buildFromCsv(relMap);
                        result.add(model);
                    }
                }
            }
        }
        return result;
    }

    private static List<InvRelationModel> buildRelation2Ots(TrailInfo trailInfo, Map<String, IDGenModel> resIdKeyModelValue, String resType) {
        List<List<OtsTtpInfo>> lines = getLines(resType, trailInfo);
        List<InvRelationModel> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(lines)) {
            return result;
        }
        for (int i = 0; i < lines.size(); i++) {
            List<OtsTtpInfo> list = lines.get(i);
            if (!CollectionUtils.isEmpty(list)) {
                // The position is 0-based here, so j=4 gives "00002", unlike TTP positions, which
                // start at 1.
                for (int j = 0; j < list.size(); j += JUMP_STEP) {
                    OtsTtpInfo otsTtpInfo = list.get(j);
                    Map<String, Object> relMap = new HashMap<>(RELATION_MODEL_MAP_SIZE);
                    relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), trailInfo.getResInsId());
                    relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), trailInfo.getResId());
                    String otsResId = otsTtpInfo.getOtsResId();
                    IDGenModel idGenModel = resIdKeyModelValue.get(otsResId);
                    // An unresolved OTS id drops this relation, and the partly filled relMap is
                    // discarded.
                    if (idGenModel == null) {
                        LOGGER.error("ots resId = {} idGenModel is null", otsResId);
                    } else {
                        relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), idGenModel.getLongId());
                        relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), otsResId);
                        relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
                        relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), new InvResType("OTSTrail"));
                        String servicetype = StringUtils.leftPad(String.valueOf(i), LENGTH, "0")
                                + trailInfo.getType()
                                + StringUtils.leftPad(String.valueOf(j / JUMP_STEP), LENGTH, "0");
                        relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), servicetype);
                        InvRelationModel model = InvRelationModel.buildFromCsv(relMap);
                        result.add(model);
                    }
                }
            }
        }
        return result;
    }

    private static List<InvRelationModel> getSortedOts(List<TrailInfo> trailInfos, String resType) {
        Map<String, String> resIdKeyFdnValue = new HashMap<>();
        trailInfos.forEach(trailInfo -> {
            List<List<OtsTtpInfo>> lines = getLines(resType, trailInfo);
            if (CollectionUtils.isNotEmpty(lines)) {
                // Keys are OTS ids, including entries at odd indices that buildRelation2Ots never
                // reads. A repeated OTS id keeps the last FDN.
                lines.forEach(line -> line.forEach(otsTtpInfo -> resIdKeyFdnValue.put(otsTtpInfo.getOtsResId(), otsTtpInfo.getOtsFdn())));
            }
        });
        // One batched id lookup for all trails before any relation is built.
        Map<String, IDGenModel> resIdKeyModelValue = ServiceTrailComUtil.getLongIdByNativeId(resIdKeyFdnValue);
        List<InvRelationModel> result = new ArrayList<>();
        trailInfos.forEach(trailInfo -> result.addAll(buildRelation2Ots(trailInfo, resIdKeyModelValue, resType)));
        return result;
    }

    private static List<List<OtsTtpInfo>> getLines(String resType, TrailInfo trailInfo) {
        List<List<OtsTtpInfo>> lines = trailInfo.getLines();
        // For OCHTrail, the stored lines are ignored and replaced by positive work, opposite work,
        // positive protection, then opposite protection lines, in that order, which sets the line
        // index i. Other types use trailInfo.getLines() as it is.
        if ("OCHTrail".equals(resType)) {
            lines = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(trailInfo.getPosWorkLineTtpList())) {
                lines.addAll(trailInfo.getPosWorkLineTtpList());
            }
            if (CollectionUtils.isNotEmpty(trailInfo.getOppWorkLineTtpList())) {
                lines.addAll(trailInfo.getOppWorkLineTtpList());
            }
            if (CollectionUtils.isNotEmpty(trailInfo.getPosProtLineTtpList())) {
                lines.addAll(trailInfo.getPosProtLineTtpList());
            }
            if (CollectionUtils.isNotEmpty(trailInfo.getOppProtLineTtpList())) {
                lines.addAll(trailInfo.getOppProtLineTtpList());
            }
        }
        return lines;
    }

    private static List<InvRelationModel> getSortedOtsTtp(List<TrailInfo> trailInfos, String resType) {
        Map<String, String> resIdKeyFdnValue = new HashMap<>();
        trailInfos.forEach(trailInfo -> {
            List<List<OtsTtpInfo>> lines = getLines(resType, trailInfo);
            if (CollectionUtils.isNotEmpty(lines)) {
                // Keys here are TTP resource ids and FDNs, not OTS ones, so this lookup is
                // separate from getSortedOts.
                lines.forEach(line -> line.forEach(otsTtpInfo -> resIdKeyFdnValue.put(otsTtpInfo.getResId(), otsTtpInfo.getFdn())));
            }
        });
        Map<String, IDGenModel> resIdKeyModelValue = ServiceTrailComUtil.getLongIdByNativeId(resIdKeyFdnValue);
        List<InvRelationModel> result = new ArrayList<>();
        trailInfos.forEach(trailInfo -> result.addAll(buildRelation2OtsTtp(trailInfo, resIdKeyModelValue, resType)));
        return result;
    }

    public static List<InvRelationModel> getSortedOtsAndOtsTtp(List<TrailInfo> trailInfos, String resType) {
        List<InvRelationModel> sortedOts = getSortedOts(trailInfos, resType);
        List<InvRelationModel> sortedOtsTtp = getSortedOtsTtp(trailInfos, resType);
        // The TTP list is extended in place, so TTP relations come first and OTS relations follow.
        sortedOtsTtp.addAll(sortedOts);
        return sortedOtsTtp;
    }
}
