/*
 * Builds aggregation relations from OTN trail rows read from the resource store, along two
 * separate paths. The service path parses four server id lists per trail (positive and opposite,
 * work and protect) and filters them by destination type. It then resolves each destination FDN to
 * a res id through a fiber or trail query, and that res id to a long id through
 * ServiceTrailComUtil. The TTP path parses the A-end and Z-end LTP res id and native id lists,
 * pairs them by position and resolves long ids the same way. Destinations that fail to resolve are
 * logged and dropped. All methods are static and keep no state between calls.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.relation.OTNTrailRelationInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLink;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLinkService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.OTNTrailService;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ServiceTrailComUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class RelationGeneratorByRss {

    private static final Logger LOGGER = OssLogFactory.getLogger(RelationGeneratorByRss.class);

    /**
     * Source rows carry their own ids under keys built as ANLY. plus the resource type plus
     * .res_ins_id or .commonuuid, and these constants are joined to read them.
     */
    private static final String ANLY_PREFIX = "ANLY.";
    private static final String RES_INS_ID = ".res_ins_id";
    private static final String COMMON_UUID = ".commonuuid";
    /**
     * THREE is the shortest list text getList will parse, and TWO is how many leading characters
     * it strips; TWO also sizes the TTP info list.
     */
    private static final int THREE = 3;
    private static final int TWO = 2;
    /**
     * Initial capacity of each relation column map, which receives seven entries.
     */
    private static final int RELATION_MAP_SIZE = 8;

    /**
     * Service type labels written into each relation. The A and Z labels are for TTP relations,
     * the four direction labels are used when directions are separated, and the work and protect
     * labels when they are merged.
     */
    private static final String A_TTP_LIST = "aTTPList";
    private static final String Z_TTP_LIST = "zTTPList";
    private static final String POS_WORK_SERVER_LIST = "posWorkServerList";
    private static final String OPP_WORK_SERVER_LIST = "oppWorkServerList";
    private static final String POS_PROTECT_SERVER_LIST = "posProtectServerList";
    private static final String OPP_PROTECT_SERVER_LIST = "oppProtectServerList";
    private static final String WORK_SERVER_LIST = "workServerList";
    private static final String PROTECT_SERVER_LIST = "protectServerList";
    /**
     * Upper-case markers that destination FDNs must contain to survive filtering for ODUk and OTUk
     * trails.
     */
    private static final String ODU_TRAIL = "ODUTRAIL";
    private static final String OTU_TRAIL = "OTUTRAIL";

    private RelationGeneratorByRss() {
    }

    /**
     * Entry point that merges the positive and opposite directions into the work and protect
     * labels.
     */
    public static List<InvRelationModel> generateServiceForOtnTrail(
            InvResType resType, List<Map<String, Object>> trailList, String dstResType) {
        LOGGER.error("resType = {},dstResType={},trailList size = {}", resType, dstResType,
                CollectionUtils.size(trailList));
        return generateServiceForOtnTrail(resType, trailList, dstResType, false);
    }

    public static List<InvRelationModel> generateServiceForOtnTrail(
            InvResType resType, List<Map<String, Object>> trailList, String dstResType, boolean separateDirection) {
        // Destination FDNs from every trail and all four direction sets are gathered first, so the
        // store is queried once per call rather than once per trail.
        List<OTNTrailRelationInfo> relationInfos = buildServiceRelationInfo(resType, trailList, dstResType);
        Set<String> dstFdnSet = new HashSet<>();
        relationInfos.forEach(relation -> {
            dstFdnSet.addAll(relation.getPosWork());
            dstFdnSet.addAll(relation.getOppWork());
            dstFdnSet.addAll(relation.getPosProtect());
            dstFdnSet.addAll(relation.getOppProtect());
        });

        // Resolution goes from FDN to res id through the fiber or trail store, then from res id to
        // long id; the long-id lookup takes a map keyed by res id with the native id as value,
        // hence the inversion below.
        Map<String, String> fdnKeyResIdValue = getFdnKeyResIdValue(dstFdnSet, dstResType);

        Map<String, String> resIdKeyFdnValue = new HashMap<>(MapUtils.size(fdnKeyResIdValue));
        // If two FDNs map to the same res id, the later one overwrites the earlier, so only one
        // native id reaches the long-id lookup for that res id.
        fdnKeyResIdValue.forEach((key, value) -> resIdKeyFdnValue.put(value, key));

        Map<String, IDGenModel> resIdKeyModelValue = ServiceTrailComUtil.getLongIdByNativeId(resIdKeyFdnValue);
        return buildServiceRelationModel(relationInfos, fdnKeyResIdValue, resIdKeyModelValue, separateDirection);
    }

    private static List<InvRelationModel> buildServiceRelationModel(List<OTNTrailRelationInfo> relationInfos,
                                                                    Map<String, String> fdnKeyResIdValue,
                                                                    Map<String, IDGenModel> resIdKeyModelValue,
                                                                    boolean separateDirection) {
        List<InvRelationModel> result = new ArrayList<>();
        relationInfos.forEach(relationInfo -> {
            // With separateDirection each of the four sets keeps its own label. Otherwise the
            // positive and opposite sets share a label, so an FDN present in both yields two
            // relations with the same service type.
            if (separateDirection) {
                result.addAll(buildServiceRelationModel(relationInfo.getPosWork(), relationInfo, fdnKeyResIdValue,
                        resIdKeyModelValue, POS_WORK_SERVER_LIST));
                result.addAll(buildServiceRelationModel(relationInfo.getOppWork(), relationInfo, fdnKeyResIdValue,
                        resIdKeyModelValue, OPP_WORK_SERVER_LIST));
                result.addAll(buildServiceRelationModel(relationInfo.getPosProtect(), relationInfo,
                        fdnKeyResIdValue, resIdKeyModelValue, POS_PROTECT_SERVER_LIST));
                result.addAll(buildServiceRelationModel(relationInfo.getOppProtect(), relationInfo,
                        fdnKeyResIdValue, resIdKeyModelValue, OPP_PROTECT_SERVER_LIST));
            } else {
                result.addAll(buildServiceRelationModel(relationInfo.getPosWork(), relationInfo, fdnKeyResIdValue,
                        resIdKeyModelValue, WORK_SERVER_LIST));
                result.addAll(buildServiceRelationModel(relationInfo.getOppWork(), relationInfo, fdnKeyResIdValue,
                        resIdKeyModelValue, WORK_SERVER_LIST));
                result.addAll(buildServiceRelationModel(relationInfo.getPosProtect(), relationInfo,
                        fdnKeyResIdValue, resIdKeyModelValue, PROTECT_SERVER_LIST));
                result.addAll(buildServiceRelationModel(relationInfo.getOppProtect(), relationInfo,
                        fdnKeyResIdValue, resIdKeyModelValue, PROTECT_SERVER_LIST));
            }
        });
        return result;
    }

    /**
     * Emits one aggregation relation per destination FDN that resolves to both a res id and a
     * long-id model. An FDN failing either lookup is logged and skipped, so the output can be
     * shorter than the set.
     */
    private static List<InvRelationModel> buildServiceRelationModel(Set<String> serviceList,
                                                                    OTNTrailRelationInfo relationInfo,
                                                                    Map<String, String> fdnKeyResIdValue,
                                                                    Map<String, IDGenModel> resIdKeyModelValue,
                                                                    String serviceType) {
        List<InvRelationModel> result = new ArrayList<>(serviceList.size());
        if (CollectionUtils.isEmpty(serviceList)) {
            return result;
        }
        for (String dstFdn : serviceList) {
            String dstResId = fdnKeyResIdValue.get(dstFdn);
            if (StringUtils.isEmpty(dstResId)) {
                LOGGER.error("dstResId is empty, dstFdn = {}", dstFdn);
                continue;
            }
            IDGenModel model = resIdKeyModelValue.get(dstResId);
            if (model == null) {
                LOGGER.error("model is null, dstFdn = {},dstResId = {}", dstFdn, dstResId);
                continue;
            }
            // The source side comes from the trail row, the destination uuid from the model's long
            // id, and the destination type from the info's dstResType string.
            Map<String, Object> relMap = new HashMap<>(RELATION_MAP_SIZE);
            relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), serviceType);
            relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
            relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), relationInfo.getSrcUuid());
            relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), relationInfo.getSrcResId());
            relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), model.getLongId());
            relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), dstResId);
            relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), new InvResType(relationInfo.getDstResType()));
            result.add(InvRelationModel.buildFromCsv(relMap));
        }
        return result;
    }

    /**
     * Only the exact string FiberLink routes to the fixed-network link store; every other
     * destination type, null included, is looked up as an OTN trail.
     */
    private static Map<String, String> getFdnKeyResIdValue(Set<String> fdnSet, String dstResType) {
        if ("FiberLink".equals(dstResType)) {
            return getFiberFdnKeyResIdValue(fdnSet);
        }
        return getOtnTrailFdnKeyResIdValue(fdnSet);
    }

    /**
     * Keys each returned fiber row by its native id, which the caller then looks up by FDN, with
     * the res id as value. Absent fields become empty strings, and a repeated native id keeps the
     * last row's res id.
     */
    private static Map<String, String> getFiberFdnKeyResIdValue(Set<String> fdnSet) {
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkLink.NATIVE_ID, FixedNetworkLink.RES_ID);
        List<Map<String, Object>> fiberList = FixedNetworkLinkService.queryByFdn(fdnSet, supportAttrList);
        Map<String, String> result = new HashMap<>(CollectionUtils.size(fiberList));
        fiberList.forEach(fiber -> result.put(Objects.toString(fiber.get(FixedNetworkLink.NATIVE_ID.getFieldName()), ""),
                Objects.toString(fiber.get(FixedNetworkLink.RES_ID.getFieldName()), "")));
        return result;
    }

    /**
     * Same mapping as the fiber variant, but over OTN trail rows.
     */
    private static Map<String, String> getOtnTrailFdnKeyResIdValue(Set<String> fdnSet) {
        List<RssResource> supportAttrList = Lists.newArrayList(OTNTrail.NATIVE_ID, OTNTrail.RES_ID);
        List<Map<String, Object>> otnTrailList = OTNTrailService.queryByFdn(fdnSet, supportAttrList);
        Map<String, String> result = new HashMap<>(CollectionUtils.size(otnTrailList));
        otnTrailList.forEach(otnTrail -> result.put(
                Objects.toString(otnTrail.get(OTNTrail.NATIVE_ID.getFieldName()), ""),
                Objects.toString(otnTrail.get(OTNTrail.RES_ID.getFieldName()), "")));
        return result;
    }

    /**
     * 构建OTN路径与服务层资源的关联信息
     *
     * @param resType resType
     * @param trailList trailList
     * @param dstResType dstResType
     * @return List<OTNTrailRelationInfo>
     */
    private static List<OTNTrailRelationInfo> buildServiceRelationInfo(
            InvResType resType, List<Map<String, Object>> trailList, String dstResType) {

        // Creates one info per input row, in row order; isTrail is set to false here but is not
        // set on the TTP path.
        List<OTNTrailRelationInfo> result = new ArrayList<>();
        trailList.forEach(line -> {
            OTNTrailRelationInfo relationInfo = new OTNTrailRelationInfo();
            relationInfo.setIsTrail(false);
            relationInfo.setResType(resType);
            relationInfo.setDstResType(dstResType);
            // Each direction list is parsed and then filtered by destination type, so ids of other
            // layers stored in the same column are dropped.
            relationInfo.setPosWork(getList(Objects.toString(line.get(OTNTrail.REF_PWORK_SERVER_NATIVE_ID_LIST.getRssField()), ""),
                    dstResType));
            relationInfo.setOppWork(getList(Objects.toString(line.get(OTNTrail.REF_OPWORK_SERVER_NATIVE_ID_LIST.getRssField()), ""),
                    dstResType));
            relationInfo.setPosProtect(getList(Objects.toString(line.get(OTNTrail.REF_PPROTECT_SERVER_NATIVE_ID_LIST.getRssField()), ""),
                    dstResType));
            relationInfo.setOppProtect(getList(Objects.toString(line.get(OTNTrail.REF_OPPROTECT_SERVER_NATIVE_ID_LIST.getRssField()), ""),
                    dstResType));

            // The source uuid is read from the res_ins_id column and the source res id from the
            // commonuuid column. A missing column yields an empty string rather than null.
            relationInfo.setSrcUuid(Objects.toString(line.get(ANLY_PREFIX + resType.getResType() + RES_INS_ID), ""));
            relationInfo.setSrcResId(Objects.toString(line.get(ANLY_PREFIX + resType.getResType() + COMMON_UUID), ""));
            result.add(relationInfo);
        });
        return result;
    }

    /**
     * Parses the list and, except for FiberLink, keeps only ids whose upper-cased text contains
     * the type marker. For ODUKTrail, an id containing oduTrail in any case is kept and one
     * containing otuTrail is not. The filtered result is a HashSet, so list order is lost.
     */
    public static Set<String> getList(String list, String dstResType) {
        Set<String> fdnSet = getList(list);
        // 光缆不做过滤
        if ("FiberLink".equals(dstResType)) {
            return fdnSet;
        }
        // 只保留FDN中含有目标类型标识的项
        String fdnSymbol = getFdnSymbol(dstResType);
        Set<String> result = Sets.newHashSet();
        fdnSet.forEach(fdn -> {
            if (fdn.toUpperCase(Locale.ROOT).contains(fdnSymbol)) {
                result.add(fdn);
            }
        });
        return result;
    }

    /**
     * Matching is exact and case-sensitive: only ODUKTrail and OTUkTrail map to the trail markers,
     * and any other type name is simply upper-cased. dstResType must be non-null here because
     * toUpperCase is called on it.
     */
    private static String getFdnSymbol(String dstResType) {
        String fdnSymbol;
        if ("ODUKTrail".equals(dstResType)) {
            fdnSymbol = ODU_TRAIL;
        } else if ("OTUkTrail".equals(dstResType)) {
            fdnSymbol = OTU_TRAIL;
        } else {
            fdnSymbol = dstResType.toUpperCase(Locale.ROOT);
        }
        return fdnSymbol;
    }

    /**
     * Parses a bracketed list of quoted strings. For ["a","b"], trimming two leading chars and one
     * trailing char gives a","b". Appending ," gives a","b",". Splitting on "," gives {a, b},
     * because split drops the trailing empty piece. The result is a set in list order, so
     * duplicates collapse and the i-th id still pairs with the i-th id of a parallel list.
     */
    public static Set<String> getList(String list) {
        Set<String> result = new LinkedHashSet<>();
        // Text shorter than three characters, such as [], cannot hold a quoted item and yields an
        // empty set.
        if (StringUtils.isEmpty(list) || list.length() < THREE) {
            return result;
        }
        String temp = list.substring(TWO, list.length() - 1);
        // The regex matches a single backslash, so every backslash is removed and escaped quotes
        // become plain quotes before splitting.
        temp = temp.replaceAll("\\\\", "");
        temp += ",\"";
        String[] tmp = temp.split("\",\"");
        if (tmp.length > 0) {
            result.addAll(Arrays.asList(tmp));
        }
        return result;
    }

    /**
     * Builds relations from each trail to its A-end and Z-end termination points, using dstResType
     * as given for every destination.
     */
    public static List<InvRelationModel> generateTtpRelForOtnTrail(
            InvResType resType, List<Map<String, Object>> trailList, String dstResType) {

        LOGGER.error("resType = {},dstResType={},trailList size = {}", resType, dstResType,
                CollectionUtils.size(trailList));
        List<OTNTrailRelationInfo> relationInfos = buildTtpRelationInfo(resType, trailList, dstResType);

        Map<String, String> resIdToNativeId = new HashMap<>();
        relationInfos.forEach(relation -> {
            // The sets are copied into lists so the i-th res id can be paired with the i-th native
            // id by index.
            List<String> attpList = new ArrayList<>(relation.getATTPList());
            List<String> zttpList = new ArrayList<>(relation.getZTTPList());
            List<String> attpNativeList = new ArrayList<>(relation.getATTPNativeList());
            List<String> zttpNativeList = new ArrayList<>(relation.getZTTPNativeList());
            // Empty lists are only logged; processing continues, and that end simply yields no
            // relations.
            if (CollectionUtils.isEmpty(attpList) || CollectionUtils.isEmpty(attpNativeList)) {
                LOGGER.error("{} relation to attplist is null, resId is {}", resType, relation.getSrcResId());
            }
            if (CollectionUtils.isEmpty(zttpList) || CollectionUtils.isEmpty(zttpNativeList)) {
                LOGGER.error("{} relation to zttplist is null, resId is {}", resType, relation.getSrcResId());
            }
            // Pairing stops at the shorter list, so with three res ids and two native ids the
            // third res id is not sent to the long-id lookup. Pairs from all trails share one map,
            // so a res id seen again overwrites its native id.
            for (int i = 0; i < attpList.size() && i < attpNativeList.size(); i++) {
                resIdToNativeId.put(attpList.get(i), attpNativeList.get(i));
            }
            for (int i = 0; i < zttpList.size() && i < zttpNativeList.size(); i++) {
                resIdToNativeId.put(zttpList.get(i), zttpNativeList.get(i));
            }
        });
        Map<String, IDGenModel> resIdKeyResInsIdValue = ServiceTrailComUtil.getLongIdByNativeId(resIdToNativeId);
        return buildTtpRelationModel(relationInfos, resIdKeyResInsIdValue, dstResType);
    }

    private static List<InvRelationModel> buildTtpRelationModel(List<OTNTrailRelationInfo> relationInfos,
                                                                Map<String, IDGenModel> resIdKeyResInsIdValue, String dstResType) {
        List<InvRelationModel> result = new ArrayList<>();
        relationInfos.forEach(relationInfo -> {
            result.addAll(buildTtpRelationModel(relationInfo.getATTPList(),
                    relationInfo, resIdKeyResInsIdValue, A_TTP_LIST, dstResType));
            result.addAll(buildTtpRelationModel(relationInfo.getZTTPList(),
                    relationInfo, resIdKeyResInsIdValue, Z_TTP_LIST, dstResType));
        });
        return result;
    }

    /**
     * Unlike the service path, the TTP entries are already res ids, so each is used directly as
     * the destination res id. Any entry without a long id is logged and skipped, with the lambda's
     * return acting as continue.
     */
    private static List<InvRelationModel> buildTtpRelationModel(Set<String> ttpList,
                                                                OTNTrailRelationInfo relationInfo,
                                                                Map<String, IDGenModel> resIdKeyResInsIdValue,
                                                                String serviceType, String dstResType) {
        List<InvRelationModel> result = new ArrayList<>(ttpList.size());
        if (CollectionUtils.isEmpty(ttpList)) {
            return result;
        }
        ttpList.forEach(dstResId -> {
            if (!resIdKeyResInsIdValue.containsKey(dstResId)) {
                LOGGER.error("resId to res_ins_id is null, resId is {}", dstResId);
                return;
            }

            Map<String, Object> relMap = new HashMap<>(RELATION_MAP_SIZE);
            relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), serviceType);
            relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
            relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), relationInfo.getSrcUuid());
            relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), relationInfo.getSrcResId());
            relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), resIdKeyResInsIdValue.get(dstResId).getLongId());
            relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), dstResId);
            relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), new InvResType(dstResType));
            result.add(InvRelationModel.buildFromCsv(relMap));
        });
        return result;
    }

    private static List<OTNTrailRelationInfo> buildTtpRelationInfo(
            InvResType resType, List<Map<String, Object>> trailList, String dstResType) {
        List<OTNTrailRelationInfo> result = new ArrayList<>(CollectionUtils.size(trailList) * TWO);
        trailList.forEach(line -> {
            OTNTrailRelationInfo relationInfo = new OTNTrailRelationInfo();
            relationInfo.setResType(resType);
            relationInfo.setDstResType(dstResType);
            // LTP lists are parsed without type filtering and keep list order, so res ids and
            // native ids stay index-aligned for pairing.
            relationInfo.setATTPList(getList(Objects.toString(line.get(OTNTrail.REF_AEND_LTP_LIST.getRssField()), "")));
            relationInfo.setZTTPList(getList(Objects.toString(line.get(OTNTrail.REF_ZEND_LTP_LIST.getRssField()), "")));
            relationInfo.setATTPNativeList(
                    getList(Objects.toString(line.get(OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getRssField()), "")));
            relationInfo.setZTTPNativeList(
                    getList(Objects.toString(line.get(OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getRssField()), "")));
            // Source ids are read from the same two columns as on the service path.
            relationInfo.setSrcUuid(Objects.toString(line.get(ANLY_PREFIX + resType.getResType() + RES_INS_ID), ""));
            relationInfo.setSrcResId(Objects.toString(line.get(ANLY_PREFIX + resType.getResType() + COMMON_UUID), ""));
            result.add(relationInfo);
        });
        return result;
    }
}
