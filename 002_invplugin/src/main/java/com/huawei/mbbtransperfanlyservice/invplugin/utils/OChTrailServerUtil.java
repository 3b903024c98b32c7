/*
 * Turns OCh trail records (maps) into sorted OTS / OTS TTP relation models, and writes into those
 * same maps the TTP id of the last OA card on the positive and opposite work directions. Records
 * are handled in chunks of PART_SIZE. For each chunk, the four server lines of every record become
 * ordered OTS/OMS trail ids, the OMS and OTS details for the whole chunk are fetched in one batch
 * each, and every line is expanded into candidate paths of OtsTtpInfo. Those paths feed both
 * JitterPortUtil and the last-OA search, so fillLastOaOtsTtpId has to run after buildOchInfo on
 * the same chunk.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.CardType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsTtpInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.TrailInfo;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * OChTrailServerUtil
 */
public final class OChTrailServerUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(OChTrailServerUtil.class);
    private static final String OTS_TRAIL = "OTSTRAIL";
    private static final String OMS_TRAIL = "OMSTRAIL";
    private static final int OTS_PORT_SIZE = 2;
    private static final int PART_SIZE = 100;

    private OChTrailServerUtil() {
    }

    /**
     * getSortedOtsAndOtsTtpAndFillLastOaOtsTtpId
     *
     * @param ochList ochList
     * @return List<InvRelationModel>
     */
    public static List<InvRelationModel> getSortedOtsAndOtsTtpAndFillLastOaOtsTtpId(List<Map<String, Object>> ochList) {
        // Lists.partition yields consecutive sublists of PART_SIZE, the last possibly shorter;
        // they hold the caller's own map objects, so the entries added by fillLastOaOtsTtpId land
        // in the input maps.
        List<List<Map<String, Object>>> parts = Lists.partition(ochList, PART_SIZE);
        List<InvRelationModel> result = new ArrayList<>();
        parts.forEach(part -> {
            List<TrailInfo> ochInfos = buildOchInfo(part);
            result.addAll(JitterPortUtil.getSortedOtsAndOtsTtp(ochInfos, "OCHTrail"));
            // Runs after the sort because it reads the TTP paths that buildOchInfo stored on each
            // TrailInfo of this chunk.
            fillLastOaOtsTtpId(part, ochInfos);
        });
        return result;
    }

    /**
     * buildOchInfo
     *
     * @param ochList ochList
     * @return List<TrailInfo>
     */
    private static List<TrailInfo> buildOchInfo(List<Map<String, Object>> ochList) {
        List<TrailInfo> ochInfos = buildOchList(ochList);
        Set<String> omsFdnSet = new HashSet<>();
        Set<String> otsFdnSet = new HashSet<>();
        ochInfos.forEach(ochInfo -> {
            omsFdnSet.addAll(ochInfo.getOmsSet());
            otsFdnSet.addAll(ochInfo.getOtsSet());
        });
        // One lookup per kind for all trails of the chunk, keyed by fdn; ids missing from these
        // maps are logged and skipped in buildOchWorkList.
        Map<String, TrailInfo> omsInfoMap = OmsTrailServiceUtil.buildOmsInfo(omsFdnSet, OTNTrail.NATIVE_ID);
        Map<String, OtsInfo> otsInfoMap = OtsTrailUtil.buildOts(otsFdnSet);
        ochInfos.forEach(och -> {
            Map<String, String> posWorkLine = och.getPosWorkLine();
            List<List<OtsTtpInfo>> posWorkList = buildOchWorkList(posWorkLine, omsInfoMap, otsInfoMap);
            och.setPosWorkLineTtpList(posWorkList);
            // Protection paths are built only when the work line gave at least one path, since
            // each is formed by joining onto a work path; an empty positive work line is logged as
            // an error, an empty opposite one is not.
            if (CollectionUtils.isEmpty(posWorkList)) {
                LOGGER.error("pos work line is empty, och uuid = {}", och.getFdn());
            } else {
                List<List<OtsTtpInfo>> posProtList = buildOchProtList(posWorkList, och.getPosProtLine(),
                    omsInfoMap, otsInfoMap);
                if (CollectionUtils.isNotEmpty(posProtList)) {
                    och.setPosProtLineTtpList(posProtList);
                }
            }
            Map<String, String> oppWorkLine = och.getOppWorkLine();
            List<List<OtsTtpInfo>> oppWorkList = buildOchWorkList(oppWorkLine, omsInfoMap, otsInfoMap);
            och.setOppWorkLineTtpList(oppWorkList);
            if (CollectionUtils.isNotEmpty(oppWorkList)) {
                List<List<OtsTtpInfo>> oppProtList = buildOchProtList(oppWorkList, och.getOppProtLine(),
                    omsInfoMap, otsInfoMap);
                if (CollectionUtils.isNotEmpty(oppProtList)) {
                    och.setOppProtLineTtpList(oppProtList);
                }
            }
        });
        return ochInfos;
    }

    /**
     * buildOchList
     *
     * @param ochList ochList
     * @return List<TrailInfo>
     */
    private static List<TrailInfo> buildOchList(List<Map<String, Object>> ochList) {
        List<TrailInfo> result = new ArrayList<>();
        ochList.forEach(ochMap -> {
            // Fresh sets per trail: buildLine adds the OTS and OMS ids of all four lines into
            // them, so each TrailInfo carries the union of its server trails.
            Set<String> omsFdnSet = new HashSet<>();
            Set<String> otsFdnSet = new HashSet<>();
            TrailInfo info = new TrailInfo();
            // Missing fields become empty strings; resInsId is later the key that links a
            // TrailInfo back to its source map in fillLastOaOtsTtpId.
            info.setResId(Objects.toString(ochMap.get(OTNTrail.RES_ID.getRssField()), ""));
            info.setResInsId(Objects.toString(ochMap.get(OChTrail.RES_INS_ID.getAnlyField()), ""));
            info.setFdn(Objects.toString(ochMap.get(OTNTrail.NATIVE_ID.getRssField()), ""));
            info.setPosWorkLine(buildLine(ochMap.get(OTNTrail.REF_PWORK_SERVER_NATIVE_ID_LIST.getRssField()),
                omsFdnSet, otsFdnSet));
            info.setOppWorkLine(buildLine(ochMap.get(OTNTrail.REF_OPWORK_SERVER_NATIVE_ID_LIST.getRssField()),
                omsFdnSet, otsFdnSet));
            info.setPosProtLine(buildLine(ochMap.get(OTNTrail.REF_PPROTECT_SERVER_NATIVE_ID_LIST.getRssField()),
                omsFdnSet, otsFdnSet));
            info.setOppProtLine(buildLine(ochMap.get(OTNTrail.REF_OPPROTECT_SERVER_NATIVE_ID_LIST.getRssField()),
                omsFdnSet, otsFdnSet));
            info.setType("OCHTrail");
            info.setOmsSet(omsFdnSet);
            info.setOtsSet(otsFdnSet);
            result.add(info);
        });
        return result;
    }

    /**
     * buildLine
     *
     * @param service   service
     * @param omsFdnSet omsFdnSet
     * @param otsFdnSet otsFdnSet
     * @param <E>       <E>
     * @return Map<String, String>
     */
    private static <E> Map<String, String> buildLine(E service, Set<String> omsFdnSet, Set<String> otsFdnSet) {
        // A null or blank value gives an empty map, which buildOchWorkList turns into an empty
        // path list.
        String workServers = Objects.toString(service, "");
        if (StringUtils.isBlank(workServers)) {
            return Collections.emptyMap();
        }
        // The value is a JSON array of trail id strings, classified by substring with OTSTRAIL
        // tested first, so an id holding both markers counts as OTS; ids of neither kind are
        // dropped. The LinkedHashMap keeps array order, which is the hop order used when joining,
        // and a repeated id keeps its first position.
        List<String> list = JSON.parseArray(workServers, String.class);
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        for (String trail : list) {
            if (trail.contains(OTS_TRAIL)) {
                result.put(trail, OTS_TRAIL);
                otsFdnSet.add(trail);
            } else if (trail.contains(OMS_TRAIL)) {
                result.put(trail, OMS_TRAIL);
                omsFdnSet.add(trail);
            } else {
                LOGGER.info("not target type");
            }
        }
        return result;
    }

    /**
     * buildOchWorkList
     *
     * @param workLine   workLine
     * @param omsInfoMap omsInfoMap
     * @param otsInfoMap otsInfoMap
     * @return List<List<OtsTtpInfo>>
     */
    private static List<List<OtsTtpInfo>> buildOchWorkList(Map<String, String> workLine,
        Map<String, TrailInfo> omsInfoMap, Map<String, OtsInfo> otsInfoMap) {
        // Holds every candidate path built so far; each entry of the line extends it. Example: an
        // OTS gives [A,Z], then an OMS with lines L1 and L2 turns result into [A,Z,L1…] and
        // [A,Z,L2…].
        List<List<OtsTtpInfo>> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : workLine.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            List<List<OtsTtpInfo>> trailList = new ArrayList<>();
            // An OTS adds one segment, its A and Z TTPs in that order; an OMS adds each of its
            // lines as an alternative segment.
            if (OTS_TRAIL.equals(value) && otsInfoMap.containsKey(key)) {
                OtsInfo otsInfo = otsInfoMap.get(key);
                OtsTtpInfo aofdn = otsInfo.getAOtsTtpInfo();
                OtsTtpInfo zofdn = otsInfo.getZOtsTtpInfo();
                if (aofdn != null && zofdn != null) {
                    List<OtsTtpInfo> list = new ArrayList<>(OTS_PORT_SIZE);
                    list.add(aofdn);
                    list.add(zofdn);
                    trailList.add(list);
                } else {
                    LOGGER.error("ots otsttp info is empty, ots fdn = {}", otsInfo.getFdn());
                }
            } else if (OMS_TRAIL.equals(value) && omsInfoMap.containsKey(key)) {
                TrailInfo omsInfo = omsInfoMap.get(key);
                if (CollectionUtils.isNotEmpty(omsInfo.getLines())) {
                    trailList = omsInfo.getLines();
                } else {
                    LOGGER.error("oms otsttp info is empty, oms fdn = {}", omsInfo.getFdn());
                }
            } else {
                LOGGER.error("type is not OTSTRAIL or OMSTRAIL,type = {}", value);
            }
            // While result is empty the segment list is taken as is, so an unresolved first entry
            // is skipped and the next resolvable one starts the paths; later unresolved entries
            // leave result unchanged because workLineJoin copies it.
            List<List<OtsTtpInfo>> tmpResult;
            if (CollectionUtils.isEmpty(result)) {
                tmpResult = trailList;
            } else {
                tmpResult = workLineJoin(result, trailList);
            }
            // Clearing is fine because tmpResult is never the result list itself: it is either
            // trailList or a new list from workLineJoin.
            result.clear();
            result.addAll(tmpResult);
        }
        return result;
    }

    /**
     * buildOchProtList
     *
     * @param workList   workList
     * @param protLine   protLine
     * @param omsInfoMap omsInfoMap
     * @param otsInfoMap otsInfoMap
     * @return List<List<OtsTtpInfo>>
     */
    private static List<List<OtsTtpInfo>> buildOchProtList(List<List<OtsTtpInfo>> workList,
        Map<String, String> protLine, Map<String, TrailInfo> omsInfoMap, Map<String, OtsInfo> otsInfoMap) {
        if (MapUtils.isEmpty(protLine)) {
            return Collections.emptyList();
        }
        // The protection line is expanded the same way, then every work path is joined with every
        // non-empty protection path through TrailWorkServerUtil.protJoin, so 2 work paths and 3
        // protection paths give 6 entries.
        List<List<OtsTtpInfo>> protList = buildOchWorkList(protLine, omsInfoMap, otsInfoMap);
        List<List<OtsTtpInfo>> result = new ArrayList<>();
        for (List<OtsTtpInfo> workLine : workList) {
            for (List<OtsTtpInfo> list : protList) {
                if (CollectionUtils.isEmpty(list)) {
                    continue;
                }
                List<OtsTtpInfo> temp = TrailWorkServerUtil.protJoin(workLine, list);
                result.add(temp);
            }
        }
        return result;
    }

    /**
     * workLineJoin
     *
     * @param tempResult tempResult
     * @param trailList  trailList
     * @return List<List<OtsTtpInfo>>
     */
    private static List<List<OtsTtpInfo>> workLineJoin(List<List<OtsTtpInfo>> tempResult,
        List<List<OtsTtpInfo>> trailList) {
        // An unresolved segment returns a copy of the existing paths, so a gap in the line is
        // passed over instead of wiping all paths.
        if (CollectionUtils.isEmpty(trailList)) {
            return new ArrayList<>(tempResult);
        }
        List<List<OtsTtpInfo>> result = new ArrayList<>();
        // Cartesian product giving tempResult.size() × trailList.size() paths; each prefix is
        // copied so alternatives sharing it stay independent.
        for (List<OtsTtpInfo> preList : tempResult) {
            for (List<OtsTtpInfo> tailList : trailList) {
                List<OtsTtpInfo> list = new ArrayList<>(preList);
                list.addAll(tailList);
                result.add(list);
            }
        }
        return result;
    }

    /**
     * fillLastOaOtsTtpId
     *
     * @param ochList  ochList
     * @param ochInfos ochInfos
     */
    private static void fillLastOaOtsTtpId(List<Map<String, Object>> ochList, List<TrailInfo> ochInfos) {
        Set<String> otsTtpResIdSet = new HashSet<>();
        Map<String, String> posMap = new HashMap<>(ochInfos.size());
        Map<String, String> oppMap = new HashMap<>(ochInfos.size());
        ochInfos.forEach(ochInfo -> {
            // The opposite direction is searched with the positive result as an exclusion, so a
            // path whose last OA equals the positive one is passed over for the next path.
            String posLastOaOtsTtpResId = getLastOaOtsTtpResIdByLine(ochInfo.getPosWorkLineTtpList(), "");
            String oppLastOaOtsTtpResId = getLastOaOtsTtpResIdByLine(ochInfo.getOppWorkLineTtpList(),
                posLastOaOtsTtpResId);
            otsTtpResIdSet.add(posLastOaOtsTtpResId);
            otsTtpResIdSet.add(oppLastOaOtsTtpResId);
            // Keyed by resInsId; trails sharing a resInsId overwrite each other, and the last
            // one's values are written to all of their maps.
            posMap.put(ochInfo.getResInsId(), posLastOaOtsTtpResId);
            oppMap.put(ochInfo.getResInsId(), oppLastOaOtsTtpResId);
        });
        // Empty ids from trails without an OA are dropped before the batch conversion from resId
        // to resInsId.
        otsTtpResIdSet.remove("");
        Map<String, String> resIdKeyResInsIdValue = ServiceTrailComUtil.getKeyConvertMap(otsTtpResIdSet, null, true);
        ochList.forEach(och -> {
            String ochResIndId = Objects.toString(och.get(OChTrail.RES_INS_ID.getAnlyField()), "");
            String posLastOaOtsTtpResId = posMap.get(ochResIndId);
            String oppLastOaOtsTtpResId = oppMap.get(ochResIndId);
            String posLastOaOtsTtpResInsId = "";
            // No lookup for an empty resId, so a trail without an OA gets an empty string in its
            // map.
            if (StringUtils.isNotEmpty(posLastOaOtsTtpResId)) {
                posLastOaOtsTtpResInsId = resIdKeyResInsIdValue.get(posLastOaOtsTtpResId);
            }
            String oppLastOaOtsTtpResInsId = "";
            if (StringUtils.isNotEmpty(oppLastOaOtsTtpResId)) {
                oppLastOaOtsTtpResInsId = resIdKeyResInsIdValue.get(oppLastOaOtsTtpResId);
            }
            och.put(OChTrail.POSITIVE_LAST_OA_OTS_TTP_ID.getAnlyField(), posLastOaOtsTtpResInsId);
            och.put(OChTrail.NEGATIVE_LAST_OA_OTS_TTP_ID.getAnlyField(), oppLastOaOtsTtpResInsId);
        });
    }

    /**
     * getLastOaOtsTtpResIdByLine
     *
     * @param workLineTtpList     workLineTtpList
     * @param lastFindOtsTtpResId lastFindOtsTtpResId
     * @return String
     */
    private static String getLastOaOtsTtpResIdByLine(List<List<OtsTtpInfo>> workLineTtpList,
        String lastFindOtsTtpResId) {
        // Returns the OA of the first path, in list order, whose id is non-empty and differs from
        // lastFindOtsTtpResId; with "" as the exclusion, that is simply the first path that has an
        // OA.
        if (CollectionUtils.isEmpty(workLineTtpList)) {
            return "";
        }
        for (List<OtsTtpInfo> list : workLineTtpList) {
            String otsTtpResId = getLastOaOtsTtpResId(list);
            // 说明第二条线路的最后一个OA与第一条线路的相同，忽略
            if (lastFindOtsTtpResId.equals(otsTtpResId)) {
                continue;
            }
            // 只能找到最近端的最后一个OA单板
            if (!StringUtils.isNotEmpty(otsTtpResId)) {
                continue;
            }
            return otsTtpResId;
        }
        return "";
    }

    /**
     * @param workLineTtpList workLineTtpList
     * @return String
     */
    private static String getLastOaOtsTtpResId(List<OtsTtpInfo> workLineTtpList) {
        if (CollectionUtils.isEmpty(workLineTtpList)) {
            return "";
        }
        // 由于需要从后往前获取精准的OA单板的OTS TTP的OID，因此需要先颠倒列表顺序
        List<OtsTtpInfo> reversedList = new ArrayList<>(workLineTtpList);
        Collections.reverse(reversedList);
        int size = CollectionUtils.size(reversedList);
        // Only odd indices of the reversed list are read: for [A1,Z1,A2,Z2] the reversed list is
        // [Z2,A2,Z1,A1], so indices 1 and 3 visit A2 then A1, the A end of each OTS pair from the
        // far end back.
        for (int i = 1; i < size; i += 2) {
            OtsTtpInfo otsTtpInfo = reversedList.get(i);
            String cardType = otsTtpInfo.getExpectedEquipmentObjectType();
            // Blank card types are skipped before CardType.isOACard is asked; the resId of the
            // first match is returned.
            if (StringUtils.isBlank(cardType) || !CardType.isOACard(cardType)) {
                continue;
            }
            return otsTtpInfo.getResId();
        }
        return "";
    }
}
