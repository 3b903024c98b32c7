/*
 * Builds inventory relations (InvRelationModel) that link source resource rows to destination
 * resources. The rows are flat query-result maps whose keys are "ANLY." or "OTN.", then a resource
 * type, then a column suffix. generateRel and generateMutilRel walk the nested list of destination
 * rows under each source row and pass each pair to getRel; generateMutilRel keeps only
 * destinations whose dsrcResID appears in a link-relation string parsed by getList.
 * generateMutiCustomInvRel instead parses bracketed "resId:uuid" lists and builds each relation
 * through constructRel. Each path drops a pair of source and destination resource ids already
 * emitted in the same call, so the first occurrence wins.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 生成关系
 */
public final class RelationGenerator {
    private static final Logger LOGGER = OssLogFactory.getLogger(RelationGenerator.class);
    private static final String ANLY_PREFIX = "ANLY.";
    private static final String OTN_PREFIX = "OTN.";

    /**
     * Suffixes are appended to a prefix and a resource type to form map keys, e.g. "ANLY." + type
     * + ".res_ins_id". The *_SERVICE_TYPE values are stored as the service type of the relation
     * built from the matching list.
     */
    private static final String RES_INS_ID = ".res_ins_id";
    private static final String COMMON_UUID = ".commonuuid";
    private static final String WORK_LIST = ".workList";
    private static final String WORK_SERVICE_TYPE = "workList";
    private static final String APG_LIST = ".aPGList";
    private static final String APG_SERVICE_TYPE = "aPGList";
    private static final String PROTECT_LIST = ".protectList";
    private static final String PROTECT_SERVICE_TYPE = "protectList";
    private static final String ZPG_LIST = ".zPGList";
    private static final String ZPG_SERVICE_TYPE = "zPGList";

    private static final int THREE = 3;
    private static final int TWO = 2;
    private static final int ONE = 1;
    private static final int ZERO = 0;
    /**
     * Initial capacity for the seven entries that getRel puts into its relation map.
     */
    private static final int RELATION_MAP_SIZE = 8;

    private static final String A_TTP_LIST = "aTTPList";
    private static final String Z_TTP_LIST = "zTTPList";

    private RelationGenerator() {

    }

    /**
     * 获取ttp端列表
     *
     * @param list ttp端的列表
     * @return 解析为Set格式的ttp端
     */
    public static Set<String> getList(String list) {
        // Parses text shaped like a JSON string array, e.g. ["a","b"], into a set of its elements
        // without JSON parsing; duplicates collapse in the set.
        Set<String> result = new HashSet<>();

        // ttp端为空或者长度小于3时，返回空集合
        if (StringUtils.isEmpty(list) || list.length() < THREE) {
            // Covers null, "" and two-character input such as "[]", all of which give an empty
            // set.
            return result;
        }

        // Drops the leading bracket and quote and the trailing bracket, so ["a","b"] becomes
        // a","b".
        String temps =  list.substring(TWO, list.length() - 1);

        // 过滤掉ttp端列表中不必要的“\”
        temps = temps.replaceAll("\\\\", "");
        // Gives the last element a closing delimiter: a","b"," splits into a and b, and
        // String.split discards the trailing empty piece.
        temps = temps + ",\"";
        String[] tmp = temps.split("\",\"");
        result.addAll(Arrays.asList(tmp));
        return result;
    }

    /**
     * 生成两个指定资源实例之间的单向关系.
     *
     * @param resType     源资源类型
     * @param orilist     源资源查询结果
     * @param dstResType  目标资源类型
     * @param serviceType 设置的业务类型
     * @return - link rel
     */
    public static List<InvRelationModel> generateRel(InvResType resType, List<Map<String, Object>> orilist,
            String dstResType, String serviceType) {
        if (CollectionUtils.isEmpty(orilist)) {
            LOGGER.error("Src data is empty! Can not generate relation to {}", dstResType);
            return Collections.emptyList();
        }

        // One pool spans all source rows, so a pair repeated under different rows is emitted once;
        // the key is srcResId concatenated directly with dstResId.
        HashSet<String> relPool = new HashSet<>(10);
        String dstWithOwner = ANLY_PREFIX + dstResType;
        List<InvRelationModel> list = new ArrayList<>(orilist.size());
        for (Map<String, Object> line : orilist) {
            // Rows whose destination value is absent, null or not a List are skipped, so only
            // one-to-many data yields relations.
            if (!(line.get(dstWithOwner) instanceof List)) {
                LOGGER.error("Dst type is not in list! Only 1:N relation will be generated!");
                continue;
            }

            // The JSON round trip turns the raw list value into a List of Maps that getRel can
            // read by key.
            List<Map<String, Object>> dstData = JsonUtil.fromJson(JsonUtil.toJson(line.get(dstWithOwner)),
                    new ListMapTypeReference());

            // This key uses resType's string form without the "ANLY." prefix, unlike the keys read
            // in getRel; the value only feeds the log message below.
            Long resInsId = (Long) line.get(resType + RES_INS_ID);
            if (CollectionUtils.isEmpty(dstData) || CollectionUtil.isEmptyListMap(dstData)) {
                LOGGER.warn("Src res {}:{} has no relative res {}, no need to generateRelation!",
                        resType, resInsId, dstWithOwner);
                continue;
            }

            for (Map<String, Object> dstLine : dstData) {
                InvRelationModel rel = getRel(line, dstLine, resType.getResType(), dstResType, serviceType);
                // A null from getRel means one of the four ids was missing, so the pair is
                // skipped.
                if (rel == null || relPool.contains(rel.getSrcResId() + rel.getDstResId())) {
                    continue;
                }
                list.add(rel);
                relPool.add(rel.getSrcResId() + rel.getDstResId());
            }
        }

        return list;
    }

    /**
     * 生成多个目标资源和起点资源之间的关系
     * 只保留dsrcResID在链路关系列表中的目标资源
     *
     * @param resType     起点资源类型
     * @param oriList     起点资源查询结果
     * @param dstResType  目标资源类型
     * @param linkRelation 链路关系
     * @param serviceType 设置的业务类型
     * @return - link rel
     */
    public static List<InvRelationModel> generateMutilRel(InvResType resType, List<Map<String, Object>> oriList,
                                                     String dstResType, String linkRelation, String serviceType) {
        if (CollectionUtils.isEmpty(oriList)) {
            LOGGER.error("Src data is empty! Can not generate relation to {}", dstResType);
            return Collections.emptyList();
        }

        HashSet<String> relPool = new HashSet<>(10);
        String dstWithOwner = ANLY_PREFIX + dstResType;
        List<InvRelationModel> relationModelList = new ArrayList<>(oriList.size());
        for (Map<String, Object> originData : oriList) {
            if (!(originData.get(dstWithOwner) instanceof List)) {
                LOGGER.warn("[WARN] Dst type is not in list! Only 1:N relation will be generated!");
                continue;
            }

            List<Map<String, Object>> dstData = JsonUtil.fromJson(JsonUtil.toJson(originData.get(dstWithOwner)),
                    new ListMapTypeReference());

            // 获取链路关系
            Set<String> linkRelationSet = getList(String.valueOf(originData.get(linkRelation)));

            for (Map<String, Object> dstLine : dstData) {
                InvRelationModel rel = null;
                // 获取目标资源属性
                String dsrcResID = String.valueOf(dstLine.getOrDefault(ANLY_PREFIX + dstResType + ".dsrcResID", null));

                // dsrcResID要存在于linkRelationSet中
                if (linkRelationSet.contains(dsrcResID)) {
                    rel = getRel(originData, dstLine, resType.getResType(), dstResType, serviceType);
                    LOGGER.info("[INFO] rel is : {}", JsonUtil.toJson(rel));
                } else {
                    LOGGER.error("[ERROR] dsrcResID - {} is neither in redWork nor refProtect.", dsrcResID);
                }

                // rel stays null for filtered destinations, and this check skips those as well as
                // repeated pairs.
                if (rel == null || relPool.contains(rel.getSrcResId() + rel.getDstResId())) {
                    continue;
                }

                relationModelList.add(rel);
                relPool.add(rel.getSrcResId() + rel.getDstResId());
            }
        }

        return relationModelList;
    }

    /**
     * Collects the relations from each source row in turn; one pool spans the whole list, so a
     * pair found under several rows is emitted once, with the service type of the first list it
     * appears in.
     */
    public static List<InvRelationModel> generateMutiCustomInvRel(List<Map<String, Object>> list,
            String srcResType, String dstResType) {
        List<InvRelationModel> relList = new ArrayList<>();

        // 如果srcId和dstId已经存在，就不再重复插入
        Set<String> relPool = new HashSet<>();
        for (Map<String, Object> map : list) {
            relList.addAll(constructCustomRel(map, srcResType, dstResType, relPool));
        }

        return relList;
    }

    /**
     * List order decides which service type a repeated pair keeps: one present in both workList
     * and protectList is emitted only as workList, and aPG/zPG entries come last.
     */
    private static List<InvRelationModel> constructCustomRel(Map<String, Object> map,
            String srcResType, String dstResType, Set<String> relPool) {
        List<InvRelationModel> invRelationModels = new ArrayList<>();
        // Ids are read as text and default to "", which constructRel rejects, so a row missing
        // them yields no relations.
        String srcUuid = Objects.toString(map.get(ANLY_PREFIX + srcResType + RES_INS_ID), "");
        String srcResId = Objects.toString(map.get(ANLY_PREFIX + srcResType + COMMON_UUID), "");

        List<String> dstWorkList = getWorkOrProtectList(map, srcResType, WORK_LIST);
        for (String dstWork : dstWorkList) {
            Optional<InvRelationModel> invRelOptional = constructRel(srcResId, srcUuid, dstResType,
                    dstWork, WORK_SERVICE_TYPE);
            if (invRelOptional.isPresent()) {
                InvRelationModel invRel = invRelOptional.get();
                if (!relPool.contains(invRel.getSrcResId() + invRel.getDstResId())) {
                    invRelationModels.add(invRel);
                    relPool.add(invRel.getSrcResId() + invRel.getDstResId());
                }
            }
        }

        List<String> dstProtectList = getWorkOrProtectList(map, srcResType, PROTECT_LIST);
        for (String dstProtect : dstProtectList) {
            Optional<InvRelationModel> invRelOptional = constructRel(srcResId, srcUuid, dstResType,
                    dstProtect, PROTECT_SERVICE_TYPE);
            if (invRelOptional.isPresent()) {
                InvRelationModel invRel = invRelOptional.get();
                if (!relPool.contains(invRel.getSrcResId() + invRel.getDstResId())) {
                    invRelationModels.add(invRel);
                    relPool.add(invRel.getSrcResId() + invRel.getDstResId());
                }
            }
        }

        // 添加aPGList和zPGList中的关系
        List<InvRelationModel> invPGRelationModels = constructCustomPGRel(map, srcResType, dstResType, relPool);
        invRelationModels.addAll(invPGRelationModels);

        return invRelationModels;
    }

    /**
     * Runs with the pool already filled by the work and protect lists, then fills it further from
     * aPGList before zPGList.
     */
    private static List<InvRelationModel> constructCustomPGRel(Map<String, Object> map,
            String srcResType, String dstResType, Set<String> relPool) {
        List<InvRelationModel> invRelationModels = new ArrayList<>();
        String srcUuid = Objects.toString(map.get(ANLY_PREFIX + srcResType + RES_INS_ID), "");
        String srcResId = Objects.toString(map.get(ANLY_PREFIX + srcResType + COMMON_UUID), "");

        List<String> dstApgList = getWorkOrProtectList(map, srcResType, APG_LIST);
        for (String apg : dstApgList) {
            Optional<InvRelationModel> invRelOptional = constructRel(srcResId, srcUuid, dstResType,
                    apg, APG_SERVICE_TYPE);
            if (invRelOptional.isPresent()) {
                InvRelationModel invRel = invRelOptional.get();
                if (!relPool.contains(invRel.getSrcResId() + invRel.getDstResId())) {
                    invRelationModels.add(invRel);
                    relPool.add(invRel.getSrcResId() + invRel.getDstResId());
                }
            }
        }

        List<String> dstZpgList = getWorkOrProtectList(map, srcResType, ZPG_LIST);
        for (String zpg : dstZpgList) {
            Optional<InvRelationModel> invRelOptional = constructRel(srcResId, srcUuid, dstResType,
                    zpg, ZPG_SERVICE_TYPE);
            if (invRelOptional.isPresent()) {
                InvRelationModel invRel = invRelOptional.get();
                if (!relPool.contains(invRel.getSrcResId() + invRel.getDstResId())) {
                    invRelationModels.add(invRel);
                    relPool.add(invRel.getSrcResId() + invRel.getDstResId());
                }
            }
        }

        return invRelationModels;
    }

    /**
     * Reads the "OTN." + type + suffix column as text such as "[R1:100, R2:200]" and returns
     * ["R1:100", "R2:200"]; text not wrapped in brackets, or just "[]", gives an empty list.
     * Elements are split on a comma followed by one space, so "[R1:100,R2:200]" gives a single
     * element. The returned list is fixed-size.
     */
    private static List<String> getWorkOrProtectList(Map<String, Object> map,
            String srcResType, String serviceType) {
        String serviceList = Objects.toString(map.getOrDefault(OTN_PREFIX + srcResType + serviceType, ""), "");
        if (!serviceList.startsWith("[") || !serviceList.endsWith("]") || serviceList.length() <= 2) {
            return Collections.emptyList();
        }

        return Arrays.asList(serviceList.substring(ONE, serviceList.length() - 1).split(", "));
    }

    private static Optional<InvRelationModel> constructRel(String srcResId, String srcUuid,
            String dstType, String dstInfo, String serviceType) {
        // The limit of -1 keeps trailing empty parts: "R1:100" gives id R1 and uuid 100, "R1:" and
        // "R1" both leave the uuid empty, and parts after the second are ignored.
        String[] dstParts = dstInfo.split(":", -1);
        String dstResId = dstParts[ZERO];
        String dstUuid = dstParts.length > ONE ? dstParts[ONE] : "";
        // Empty ids on either side produce Optional.empty(), which callers skip without adding to
        // the pool.
        if (CollectionUtil.isAnyEmpty(srcUuid, srcResId, dstUuid, dstResId)) {
            LOGGER.error("construct relation failed!");
            return Optional.empty();
        }

        Map<String, Object> relMap = new HashMap<>();
        relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), serviceType);
        relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
        relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), srcUuid);
        relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), dstUuid);
        relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), srcResId);
        relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), dstResId);
        // The destination type is stored as an InvResType object, not as a plain string.
        relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), new InvResType(dstType));

        return Optional.of(InvRelationModel.buildFromCsv(relMap));
    }

    /**
     * 设置并生成关系的通用操作.
     *
     * @param src         源资源
     * @param dst         目标资源
     * @param srcType     源类型
     * @param dstType     目标类型
     * @param serviceType 设置的业务类型
     * @return 生成的关系
     */
    public static InvRelationModel getRel(Map<String, Object> src, Map<String, Object> dst, String srcType,
            String dstType, String serviceType) {
        LOGGER.error("srcType is: {}, dstType is :{}, serviceType is :{}", srcType, dstType, serviceType);
        LOGGER.error("src{}", JsonUtil.toJson(src));

        // Both ids come from "ANLY."-prefixed keys; the casts throw ClassCastException if a row
        // holds another type, e.g. an Integer instance id.
        Long srcuuid = (Long)src.get(ANLY_PREFIX + srcType + RES_INS_ID);
        String srcResId = (String)src.get(ANLY_PREFIX + srcType + COMMON_UUID);

        Long dstuuid = (Long) dst.get(ANLY_PREFIX + dstType + RES_INS_ID);
        String dstResId = (String) dst.get(ANLY_PREFIX + dstType + COMMON_UUID);
        // Returning null here is the signal generateRel and generateMutilRel use to skip the pair.
        if (CollectionUtil.isAnyEmpty(srcuuid, srcResId, dstuuid, dstResId)) {
            LOGGER.error("Id is insufficient for generating link rel between {} and {}. "
                    + "Src id data is {}:{}, DstData is {}", srcType, dstType, srcuuid, srcResId, dstuuid, dstResId);
            return null;
        }

        LOGGER.info("Generating link rel between {} and {}. "
                + "Src id data is {}:{}, dst id data is {}:{}", srcType, dstType, srcuuid, srcResId, dstuuid, dstResId);

        Map<String, Object> relMap = new HashMap<>(RELATION_MAP_SIZE);
        relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), serviceType);
        relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
        // Instance ids are turned into text so these relations carry the same field types as the
        // ones built by constructRel.
        relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), srcuuid.toString());
        relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), dstuuid.toString());
        relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), srcResId);
        relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), dstResId);
        relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(), new InvResType(dstType));
        return InvRelationModel.buildFromCsv(relMap);
    }
}
