/*
 * Works out, for each spike record, which cross-site OTS trails and fiber links lie between the
 * spike port and the port of the preceding hop, by running a fixed pipeline of inventory queries
 * through the injected JitterInvService. The public entry point runs four stages in order: drop
 * hops whose two TTP ports sit on the same device, resolve each TTP to an OTS UUID, collect
 * cross-site OTS trails between the two sorted positions, then attach cross-site fibers carried by
 * those trails. Each stage writes its results into the PortFiberInfo objects that later stages
 * read. The stages must run in this order because each one reads fields the previous one set. The
 * caller's JitterProp objects are modified in place and also returned.
 */
package com.huawei.alarm.task;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.common.model.OtsTrail;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.huawei.alarm.task.model.JitterProp;
import com.huawei.alarm.task.model.PortFiberInfo;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 获取业务和光路信息服务
 *
 */
@Service("jitterFiberService")
public class JitterFiberService {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(JitterFiberService.class);
    /**
     * 光路跨站
     */
    private static final String FIBER_IS_CROSS_SITE = "1";
    /**
     * OTS跨站
     */
    private static final String OTS_IS_CROSS_SITE = "FALSE";
    private static final String SPLIT_SYMBOL = "_";

    /**
     * 根据端口的发送方向查找OTSTRAIL的TTPList
     */
    private static final Map<String, String> SERVICE_TYPE_MAP = ImmutableMap.<String, String>builder()
            .put("az", "aTTPList")
            .put("zz", "zTTPList")
            .put("aa", "aTTPList")
            .put("za", "zTTPList").build();
    /**
     * Maps a port's power direction to the relation service type used when choosing among several
     * OTS rows for one TTP: 0 maps to zTTPList and 1 maps to aTTPList. Any other value, or null,
     * finds no entry, so only the fallback candidate list is used.
     */
    private static final Map<Long, String> DIRECTION_TYPE_MAP = ImmutableMap.<Long, String>builder()
            .put(0L, "zTTPList")
            .put(1L, "aTTPList").build();
    /**
     * Inventory field key that is requested from the TTP query and then read back as the device id
     * in isSameDev.
     */
    private static final String DEV_ID_KEY = "1007";

    /**
     * Number of trailing characters of a relation's servicetype that are parsed as that relation's
     * sort position.
     */
    private static final int LENGTH = 5;
    /**
     * Every inventory and relation lookup in this class goes through this service.
     */
    @Autowired
    JitterInvService jitterInvService;

    /**
     * 获取和尖刺绑定的OTS
     *
     * @param jitterProps 尖刺信息
     * @return List<JitterProp> 光路和业务对应信息
     */
    public List<JitterProp> buildReportJitterProp(List<JitterProp> jitterProps) {
        // 过滤掉OTS和跳纤在同一个设备的尖刺
        List<JitterProp> propList = filterByDev(jitterProps);
        // An empty result from any stage stops the pipeline and returns a new empty list, not the
        // partly filled input.
        if (CollectionUtils.isEmpty(propList)) {
            LOGGER.warn("after filterByDev propList is empty");
            return Lists.newArrayList();
        }
        // 填充跳纤连接的OTS UUID 和 光路连接的OTS UUID
        Set<String> otsUuidSet = fillOtsUuid(propList);
        if (CollectionUtils.isEmpty(otsUuidSet)) {
            LOGGER.warn("otsUuidSet is empty");
            return Lists.newArrayList();
        }
        // 填充跳纤和尖刺之间经过的OTS
        Set<String> betweenOtsUuids = fillOtsList(propList);
        if (CollectionUtils.isEmpty(betweenOtsUuids)) {
            LOGGER.warn("betweenOtsUuids is empty");
            return Lists.newArrayList();
        }
        // The returned sets serve only as emptiness checks. The useful output is the otsList,
        // preOtsUuid, jitterOtsUuid and fiberUuids already written into each PortFiberInfo.
        Set<String> fiberSet = fillFiberUuids(propList, betweenOtsUuids);
        if (CollectionUtils.isEmpty(fiberSet)) {
            LOGGER.warn("fiberSet is empty");
            return Lists.newArrayList();
        }
        // Only the props that passed the device filter are returned, carrying their narrowed and
        // filled relation lists.
        return propList;
    }


    /**
     * 过滤掉在同一个设备上的尖刺信息
     *
     * @param jitterProps 尖刺信息
     * @return List<JitterProp> 过滤后的尖刺信息
     */
    private List<JitterProp> filterByDev(List<JitterProp> jitterProps) {
        // The first pass gathers every TTP UUID (pre-hop and spike) so that a single inventory
        // query can fetch device ids for all of them.
        Set<String> ostTtpUuidSet = new HashSet<>();
        // 收集尖刺端口对应产品侧对应的OTS端口
        jitterProps.forEach(jp -> {
            List<PortFiberInfo> infos = jp.getRelationInfo();
            if (CollectionUtils.isNotEmpty(infos)) {
                jp.getRelationInfo().forEach(info -> {
                    String preOtsTtpUuid = info.getPreOtsTtpUuid();
                    if (StringUtils.isNotEmpty(preOtsTtpUuid)) {
                        ostTtpUuidSet.add(preOtsTtpUuid);
                    }
                    // 尖刺OTS端口
                    ostTtpUuidSet.add(info.getJitterOtsTtpUuid());
                });
            }
        });

        // Result shape is TTP UUID, then field key, then values. Only the DEV_ID_KEY field is
        // requested.
        Map<String, Map<String, List<String>>> invData =
                getOtsTtp(Lists.newArrayList(ostTtpUuidSet), Lists.newArrayList(DEV_ID_KEY));
        // Props with a null or empty relation list are never added, so they disappear from the
        // result.
        List<JitterProp> result = new ArrayList<>(CollectionUtils.size(jitterProps));
        Map<String, String> sameDevMap = new HashMap<>();
        jitterProps.forEach(jp -> {
            List<PortFiberInfo> infos = jp.getRelationInfo();
            if (CollectionUtils.isNotEmpty(infos)) {
                List<PortFiberInfo> list = new ArrayList<>(CollectionUtils.size(infos));
                infos.forEach(info -> {
                    // The spike side of the comparison uses the prop's own UUID, while the other
                    // side is each relation's pre-hop TTP UUID.
                    String jitterOtsTtpUuid = jp.getUuid();
                    String preOtsTtpUuid = info.getPreOtsTtpUuid();
                    // Relations whose two ends cannot be resolved to a device, or that have no
                    // pre-hop TTP, count as different devices and are kept.
                    if (!isSameDev(jitterOtsTtpUuid, preOtsTtpUuid, invData)) {
                        list.add(info);
                    } else {
                        sameDevMap.put(jitterOtsTtpUuid, preOtsTtpUuid);
                    }
                });
                // The prop's relation list is replaced by the surviving subset. A prop with no
                // surviving relations is dropped completely.
                if (CollectionUtils.isNotEmpty(list)) {
                    jp.setRelationInfo(list);
                    result.add(jp);
                }
            }
        });
        // sameDevMap is used only for this log. A prop with several same-device relations keeps
        // only the last pre-hop UUID.
        if (MapUtils.isNotEmpty(sameDevMap)) {
            LOGGER.warn("fiter by same dev,key is jitter otsTtp uuid,value is pre otsTtp uuid,{}",
                    JSONObject.toJSONString(sameDevMap));
        }
        return result;
    }

    /**
     * 查询OTS所在的设备
     *
     * @param uuidSet ots ttp uuid list
     * @param fields  需要查询的字段信息
     * @return Map
     */
    public Map<String, Map<String, List<String>>> getOtsTtp(List<String> uuidSet, List<String> fields) {
        // Builds one case-sensitive "in" condition on res_ins_id for spec 7014 that matches every
        // given UUID, and asks for just the requested fields.
        InvCondition invCondition = new InvCondition();
        invCondition.setId("_res_ins_id");
        invCondition.setResSpecID("7014");
        invCondition.setInvProperty("res_ins_id");
        invCondition.setOperator("in");
        invCondition.setCaseSensitive(true);
        invCondition.setValues(uuidSet);
        List<InvCondition> list = new ArrayList<>();
        list.add(invCondition);
        // The returned map is keyed by the instance UUID, and each value maps a field key to its
        // value list.
        return jitterInvService.getInvData(OtnResType.OTSTTP, fields, list);
    }

    /**
     * 判断是否在同一个设备
     *
     * @param srcUUid pre otsTtpUuid
     * @return boolean true：一样；false：不一样
     */
    private boolean isSameDev(String uuid, String srcUUid, Map<String, Map<String, List<String>>> invData) {
        // A missing pre-hop TTP means there is nothing to compare, so the relation is treated as a
        // different device.
        if (StringUtils.isEmpty(srcUUid)) {
            return false;
        }
        // Either UUID missing from the inventory result, or lacking a device-id list, also yields
        // false.
        Map<String, List<String>> dstMap = invData.get(uuid);
        Map<String, List<String>> srcMap = invData.get(srcUUid);
        if (MapUtils.isEmpty(dstMap) || MapUtils.isEmpty(srcMap)) {
            return false;
        }
        List<String> srcDevList = srcMap.get(DEV_ID_KEY);
        List<String> dstDevList = dstMap.get(DEV_ID_KEY);
        if (CollectionUtils.isEmpty(srcDevList) || CollectionUtils.isEmpty(dstDevList)) {
            return false;
        }
        // Only the first device-id value on each side is compared. For example, lists ["D1"] and
        // ["D1","D2"] count as the same device.
        return srcDevList.get(0).equals(dstDevList.get(0));
    }

    /**
     * @param jitterProps 过滤后的尖刺信息
     * @return Set<String> 跳纤和尖刺之间经过的跨站OTS UUID集合
     */
    private Set<String> fillOtsList(List<JitterProp> jitterProps) {
        // Relation resources are grouped by resource type, because each relation query takes a
        // single source type.
        Map<OtnResType, Set<String>> typeSetMap = new HashMap<>();
        // 收集OTS和跳纤的UUID
        jitterProps.forEach(jp -> {
            List<PortFiberInfo> infos = jp.getRelationInfo();
            if (CollectionUtils.isNotEmpty(infos)) {
                infos.forEach(info -> {
                    OtnResType type = info.getResType();
                    String resUuid = info.getResUuid();
                    // A null or empty set creates a fresh set for that type, so UUIDs from many
                    // relations merge into one query per type.
                    Set<String> set = typeSetMap.get(type);
                    if (CollectionUtils.isEmpty(set)) {
                        set = new HashSet<>();
                        typeSetMap.put(type, set);
                    }
                    set.add(resUuid);
                });
            }
        });
        // Nested result: resource UUID, then an Integer group, then an inner map whose keys are
        // OTS trail identifiers and whose values are relation rows.
        Map<String, Map<Integer, Map<Object, Map<String, Object>>>> relationMap = new HashMap<>();
        typeSetMap.forEach((resType, resUuidSet) -> {
            List<Map<String, Object>> relations = jitterInvService
                    .getRelList(resType, Lists.newArrayList(resUuidSet), Lists.newArrayList(), OtnResType.OTSTRAIL);
            Map<String, Map<Integer, Map<Object, Map<String, Object>>>> dividedRelations =
                    jitterInvService.divideBySrcUuidAndServiceType(relations, resType, OtnResType.OTSTRAIL);
            // putAll lets a later type's entry replace an earlier one for the same resource UUID.
            relationMap.putAll(dividedRelations);
        });
        Set<String> otsUuidSet = new HashSet<>();
        // Every inner key across all groups is gathered as a candidate OTS UUID, so that one query
        // can decide which of them are cross-site.
        relationMap.values().forEach(middleMap -> middleMap.values().forEach(innerMap -> innerMap.keySet()
                .forEach(key -> otsUuidSet.add(Objects.toString(key)))));

        // Only OTS UUIDs in this list can appear in any relation's otsList later.
        List<String> crossOtsList = getCrossOts(otsUuidSet);
        Set<String> result = new HashSet<>();
        jitterProps.forEach(jp -> {
            List<PortFiberInfo> infos = jp.getRelationInfo();
            if (CollectionUtils.isNotEmpty(infos)) {
                infos.forEach(info -> {
                    // Each relation gets its own between-set, and the method returns the union
                    // over all relations.
                    Set<String> otsSet = getBetweenOtsList(relationMap, info, crossOtsList);
                    info.setOtsList(otsSet);
                    result.addAll(otsSet);
                });
            }
        });
        return result;
    }

    /**
     * Merges the between-OTS sets from every group of the relation's resource. A resource with no
     * entry gives an empty map and therefore an empty set.
     */
    private Set<String> getBetweenOtsList(Map<String, Map<Integer, Map<Object, Map<String, Object>>>> relationMap
            , PortFiberInfo info, List<String> crossOtsList) {
        String resUuid = info.getResUuid();
        // emptyIfNull makes a resource with no relation entries produce an empty set instead of
        // failing.
        Map<Integer, Map<Object, Map<String, Object>>> middleMap = MapUtils.emptyIfNull(relationMap.get(resUuid));
        Set<String> result = new HashSet<>();
        middleMap.forEach((key, map) -> {
            Set<String> otsSet = getBetweenOts(map, info, crossOtsList);
            if (CollectionUtils.isNotEmpty(otsSet)) {
                result.addAll(otsSet);
            }
        });
        // Logged at warn level for every relation, even when the set is empty.
        LOGGER.warn("jitterOtsUuid = {}, preOtsUuid = {},between crossOtsList = {}"
                , info.getJitterOtsUuid(), info.getPreOtsUuid(), JsonUtil.toJson(result));
        return result;
    }

    /**
     * 获取两个between 的所有OTS端口
     *
     * @param relationMap 跳纤关联的所有线路信息
     * @param info        跳纤信息
     * @return Set<String> otsUuid 集合
     */
    private Set<String> getBetweenOts(Map<Object, Map<String, Object>> relationMap, PortFiberInfo info,
                                      List<String> crossOtsList) {
        String jitterOtsUuid = info.getJitterOtsUuid();
        Set<String> result = new HashSet<>();
        // The spike's OTS UUID must be an inner key. Otherwise this group contributes nothing.
        if (!relationMap.containsKey(jitterOtsUuid)) {
            return result;
        }
        Map<String, Object> jitterRelation = relationMap.get(jitterOtsUuid);
        String jitterRelationServiceType = Objects.toString(jitterRelation.get("servicetype"), "");
        // The sort position is the last LENGTH characters parsed as an int. For example,
        // servicetype "aTTPList00005" gives "00005", which becomes 5. Non-numeric text gives 0.
        int jitterSortNumber =
                NumberUtils.toInt(jitterRelationServiceType.substring(jitterRelationServiceType.length() - LENGTH));
        String preOtsUuid = info.getPreOtsUuid();
        int preSortNumber = 0;
        // When there is no pre-hop OTS, or it is not in this group, the range starts at 0, so
        // every position below the spike is scanned.
        if (StringUtils.isNotEmpty(preOtsUuid) && relationMap.containsKey(preOtsUuid)) {
            Map<String, Object> preRelation = relationMap.get(preOtsUuid);
            String preRelationServiceType = Objects.toString(preRelation.get("servicetype"), "");
            preSortNumber = NumberUtils.toInt(preRelationServiceType.substring(preRelationServiceType.length() - LENGTH));
        }

        // The range is half-open. With pre position 2 and spike position 5, rows at keys 2, 3 and
        // 4 are checked, so the spike's own row is excluded. Rows are looked up here by Integer
        // key, while the check above used OTS UUID keys.
        for (int i = preSortNumber; i < jitterSortNumber; i++) {
            Map<String, Object> relation = relationMap.get(i);
            if (MapUtils.isNotEmpty(relation)) {
                String otsUuid = Objects.toString(relation.get("dst_uuid"), "");
                // A row's dst_uuid is kept only when it is non-empty and appears in the cross-site
                // list.
                if (StringUtils.isNotEmpty(otsUuid) && crossOtsList.contains(otsUuid)) {
                    result.add(otsUuid);
                }
            }
        }
        return result;
    }

    /**
     * Returns the subset of the given OTS trail UUIDs whose inventory passes the cross-site test.
     */
    private List<String> getCrossOts(Set<String> otsUuidSet) {
        InvCondition resInsIdCondition = new InvCondition();
        resInsIdCondition.setId("_" + CommonColumn.RES_INS_ID.getName());
        resInsIdCondition.setResSpecID("7013");
        resInsIdCondition.setInvProperty(CommonColumn.RES_INS_ID.getName());
        resInsIdCondition.setOperator("in");
        resInsIdCondition.setCaseSensitive(true);
        resInsIdCondition.setValues(Lists.newArrayList(otsUuidSet));

        // The second condition is ANDed with the UUID filter. It requires property 1029 on spec
        // 7013 to equal OTS_IS_CROSS_SITE.
        InvCondition crossCondition = new InvCondition();
        crossCondition.setId("_extendAttribute");
        crossCondition.setResSpecID("7013");
        crossCondition.setInvProperty("1029");
        crossCondition.setOperator("=");
        crossCondition.setCaseSensitive(true);
        crossCondition.setValues(Lists.newArrayList(OTS_IS_CROSS_SITE));

        List<InvCondition> conditionList = new ArrayList<>();
        conditionList.add(resInsIdCondition);
        conditionList.add(crossCondition);

        Map<String, Map<String, List<String>>> otsInvData =
                jitterInvService.getInvData(OtnResType.OTSTRAIL, Lists.newArrayList(OtsTrail.IN_SITE.getValue()),
                        conditionList);

        if (MapUtils.isEmpty(otsInvData)) {
            return Lists.newArrayList();
        }
        List<String> crossSiteOts = new ArrayList<>();
        // The returned IN_SITE field is checked again on the client side. Only its first value
        // must equal OTS_IS_CROSS_SITE, and records without that field are skipped.
        otsInvData.forEach((otsUuid, props) -> {
            List<String> extendAttribute = props.get(OtsTrail.IN_SITE.getValue());
            if (CollectionUtils.isNotEmpty(extendAttribute)) {
                String value = extendAttribute.get(0);
                if (OTS_IS_CROSS_SITE.equals(value)) {
                    crossSiteOts.add(otsUuid);
                }
            }
        });
        LOGGER.info("getCrossOts otsUuidSet = {},crossSiteOts = {} ", JsonUtil.toJson(otsUuidSet),
                JsonUtil.toJson(crossSiteOts));
        return crossSiteOts;
    }

    /**
     * 对跳纤实例进行打标
     *
     * @param jitterProps
     * @param betweenOtsUuids
     * @return 对应的光路实例
     */
    private Set<String> fillFiberUuids(List<JitterProp> jitterProps, Set<String> betweenOtsUuids) {
        // Fetches relations from the between-OTS trails to fiber links, keeps the cross-site
        // fibers, then gives each relation the fibers carried by its own OTS list.
        Set<String> result = new HashSet<>();
        List<String> list = new ArrayList<>(betweenOtsUuids);
        List<Map<String, Object>> rel7013to7029 =
                jitterInvService.getRelList(OtnResType.OTSTRAIL, list, Lists.newArrayList(), OtnResType.FIBERLINK);
        List<String> fiberUuids = new ArrayList<>();
        // Each relation row's dst_uuid is taken as the fiber UUID. The same rows are reused below
        // to match OTS trails to fibers.
        rel7013to7029.forEach(map -> fiberUuids.add(map.get("dst_uuid").toString()));
        List<String> crossSiteFiber = getCrossSiteFiber(fiberUuids);
        jitterProps.forEach(jp -> {
            List<PortFiberInfo> infos = jp.getRelationInfo();
            if (CollectionUtils.isNotEmpty(infos)) {
                infos.forEach(info -> {
                    // The per-relation overload adds to the info's existing fiberUuids set. The
                    // union across all relations decides whether the pipeline returns anything.
                    Set<String> tmpSet = fillFiberUuids(info, rel7013to7029, crossSiteFiber);
                    result.addAll(tmpSet);
                });
            }
        });
        LOGGER.warn("fillFiberUuids betweenOtsUuids = {},crossSiteFiber = {}", JsonUtil.toJson(betweenOtsUuids)
                , JsonUtil.toJson(crossSiteFiber));
        return result;
    }

    /**
     * 填充光路
     *
     * @param info
     * @param rel7013to7029
     * @param crossSiteFiber 跨站光路集合
     * @return 填充光路集合
     */
    private Set<String> fillFiberUuids(PortFiberInfo info, List<Map<String, Object>> rel7013to7029,
                                       List<String> crossSiteFiber) {
        Set<String> result = new HashSet<>();
        Set<String> otsUuids = info.getOtsList();
        // Compares every OTS in this relation's list against every OTS-to-fiber row, so the cost
        // is the list size times the row count.
        otsUuids.forEach(otsUuid -> {
            rel7013to7029.forEach(map -> {
                String uuid7013 = map.get("src_uuid").toString();
                String uuid7029 = map.get("dst_uuid").toString();
                if (otsUuid.equals(uuid7013) && (crossSiteFiber.contains(uuid7029))) {
                    // A fiber is recorded only when the row's source is this OTS and the fiber
                    // passed the cross-site filter. Duplicates collapse because the targets are
                    // sets.
                    info.getFiberUuids().add(uuid7029);
                    result.add(uuid7029);
                }
            });
        });

        return result;
    }

    /**
     * 获取OTS的库存信息
     *
     * @param otsUuids
     * @return Map<String, Map < String, List < String>>>
     */
    Map<String, Map<String, List<String>>> getInventoryData(Set<String> otsUuids) {
        // Uses a single UUID condition with no cross-site filter. The keys of the result mark
        // which OTS trails exist in inventory, and the OTS resolvers use those keys to reject
        // rows.
        InvCondition resInsIdCondition = new InvCondition();
        resInsIdCondition.setId("_" + CommonColumn.RES_INS_ID.getName());
        resInsIdCondition.setResSpecID("7013");
        resInsIdCondition.setInvProperty(CommonColumn.RES_INS_ID.getName());
        resInsIdCondition.setOperator("in");
        resInsIdCondition.setCaseSensitive(true);
        resInsIdCondition.setValues(new ArrayList<>(otsUuids));

        List<InvCondition> conditionList = new ArrayList<>();
        conditionList.add(resInsIdCondition);

        return jitterInvService.getInvData(OtnResType.OTSTRAIL,
                Lists.newArrayList(OtsTrail.IN_SITE.getValue()),
                conditionList);
    }

    /**
     * Resolves each relation's pre-hop TTP and spike TTP to OTS trail UUIDs, writes them into the
     * relation, and returns all the resolved UUIDs.
     */
    private Set<String> fillOtsUuid(List<JitterProp> jitterProps) {
        Set<String> ostTtpUuidSet = new HashSet<>();
        jitterProps.forEach(jp -> {
            List<PortFiberInfo> infos = jp.getRelationInfo();
            if (CollectionUtils.isNotEmpty(infos)) {
                jp.getRelationInfo().forEach(info -> {
                    String preOtsTtpUuid = info.getPreOtsTtpUuid();
                    if (StringUtils.isNotEmpty(preOtsTtpUuid)) {
                        ostTtpUuidSet.add(info.getPreOtsTtpUuid());
                    }
                    // 尖刺OTS端口
                    ostTtpUuidSet.add(info.getJitterOtsTtpUuid());
                });
            }
        });
        Set<String> result = new HashSet<>();
        // Asks for relations whose target is one of the collected TTPs. In each returned row,
        // src_uuid is read as the OTS UUID and dst_uuid as the TTP UUID.
        List<Map<String, Object>> rel7014to7013 =
                jitterInvService.getRelList(OtnResType.OTSTRAIL, Lists.newArrayList(), Lists.newArrayList(ostTtpUuidSet),
                        OtnResType.OTSTTP);
        Set<String> otsUuids = new HashSet<>();
        // The distinct OTS UUIDs from these rows are then checked against inventory, so that rows
        // pointing at trails absent from inventory can be skipped.
        rel7014to7013.forEach(map -> {
            String otsUuid = map.get("src_uuid").toString();
            otsUuids.add(otsUuid);
        });

        // Both resolvers receive the same rows and inventory map, so the relation query runs only
        // once for the whole batch.
        Map<String, Map<String, List<String>>> otsInvData = getInventoryData(otsUuids);
        Map<String, String> otsTtpOtsMap = new HashMap<>();
        jitterProps.forEach(jp -> {
            List<PortFiberInfo> infos = jp.getRelationInfo();
            if (CollectionUtils.isNotEmpty(infos)) {
                for (PortFiberInfo info : infos) {
                    String preOtsTtpUuid = info.getPreOtsTtpUuid();
                    // Only the pre-hop side is optional. A missing pre-hop TTP leaves preOtsUuid
                    // unset, and the between-OTS range later starts at 0.
                    if (StringUtils.isNotEmpty(preOtsTtpUuid)) {
                        String preOtsUuid = getPreOtsUuid(preOtsTtpUuid, info.getJitterSymbol(), rel7014to7013,
                                otsInvData);
                        result.add(preOtsUuid);
                        info.setPreOtsUuid(preOtsUuid);
                        otsTtpOtsMap.put(preOtsTtpUuid, preOtsUuid);
                    } else {
                        LOGGER.info("preOtsTtpUuid is empty");
                    }
                    // The spike side is always resolved, using the prop's power direction. An
                    // unresolved lookup stores and returns "".
                    String jitterOtsUuid = getJitterOtsTtpOtsUuid(info.getJitterOtsTtpUuid(), jp.getPowerDirection(),
                            rel7014to7013, otsInvData);
                    info.setJitterOtsUuid(jitterOtsUuid);
                    result.add(jitterOtsUuid);
                    otsTtpOtsMap.put(info.getJitterOtsTtpUuid(), jitterOtsUuid);
                }
            }
        });
        LOGGER.warn("fillOtsUuid otsTtpOtsMap is {}", JsonUtil.toJson(otsTtpOtsMap));
        return result;
    }

    /**
     * 一个OTSTTP可能对应多个OTS
     *
     * @param jitterOtsTtpUuid
     * @param powerDirection   端口的发送方向
     * @param rel7014to7013
     * @param otsInvData
     * @return
     */
    private String getJitterOtsTtpOtsUuid(String jitterOtsTtpUuid, Long powerDirection,
                                          List<Map<String, Object>> rel7014to7013,
                                          Map<String, Map<String, List<String>>> otsInvData) {
        // The direction is mapped to a preferred service type. An unmapped direction gives null,
        // which matches no row, so the first row of any type is used.
        String directionType = DIRECTION_TYPE_MAP.get(powerDirection);
        List<Map<String, Object>> allList = new ArrayList<>();
        List<Map<String, Object>> typeList = new ArrayList<>();
        for (Map<String, Object> map : rel7014to7013) {
            String uuid7013 = map.get("src_uuid").toString();
            // Rows whose OTS is not present in inventory are skipped before any other check.
            if (!otsInvData.containsKey(uuid7013)) {
                continue;
            }
            String uuid7014 = map.get("dst_uuid").toString();
            String serviceType = map.get("servicetype").toString();
            if (jitterOtsTtpUuid.equals(uuid7014)) {
                if (serviceType.equals(directionType)) {
                    typeList.add(map);
                }
                allList.add(map);
            }
        }
        // The first direction-matched row wins. If there is none, the first row for this TTP of
        // any type is used, so the choice depends on the order of the relation list.
        Map<String, Object> map = null;
        if (CollectionUtils.isNotEmpty(typeList)) {
            map = typeList.get(0);
        } else if (CollectionUtils.isNotEmpty(allList)) {
            map = allList.get(0);
        } else {
            LOGGER.error("both typeList and allList are empty");
        }
        if (MapUtils.isNotEmpty(map)) {
            return map.get("src_uuid").toString();

        }
        // Returns "" when no row matches, and callers store that value as is.
        return "";
    }

    /**
     * 一个OTSTTP可能对应多个OTS
     *
     * @param preOtsTtpUuid 当前跳纤连接设备的OTSTTP
     * @param jitterSymbol
     * @param rel7014to7013
     * @param otsInvData
     * @return
     */
    private String getPreOtsUuid(
            String preOtsTtpUuid, String jitterSymbol, List<Map<String, Object>> rel7014to7013,
            Map<String, Map<String, List<String>>> otsInvData) {
        List<Map<String, Object>> allList = new ArrayList<>();
        List<Map<String, Object>> typeList = new ArrayList<>();
        // jitterSymbol chooses the preferred service type: "az" and "aa" map to aTTPList, and "zz"
        // and "za" map to zTTPList.
        String portServiceType = SERVICE_TYPE_MAP.get(jitterSymbol);
        rel7014to7013.forEach(map -> {
            String uuid7013 = map.get("src_uuid").toString();
            // As in the spike resolver, only rows whose OTS exists in inventory and whose target
            // is this TTP become candidates.
            if (otsInvData.containsKey(uuid7013)) {
                String uuid7014 = map.get("dst_uuid").toString();
                String serviceType = map.get("servicetype").toString();
                if (preOtsTtpUuid.equals(uuid7014)) {
                    if (portServiceType.equals(serviceType)) {
                        typeList.add(map);
                    }
                    allList.add(map);
                }
            }
        });
        // Preference order: first row whose service type matches the symbol, otherwise first
        // candidate row, otherwise "".
        Map<String, Object> map = null;
        if (CollectionUtils.isNotEmpty(typeList)) {
            map = typeList.get(0);
        } else if (CollectionUtils.isNotEmpty(allList)) {
            map = allList.get(0);
        } else {
            LOGGER.error("both typeList and allList are empty");
        }
        if (MapUtils.isNotEmpty(map)) {
            return map.get("src_uuid").toString();
        }
        return "";
    }


    /**
     * Filters fiber link UUIDs down to those that inventory marks with FIBER_IS_CROSS_SITE.
     */
    private List<String> getCrossSiteFiber(List<String> fiberUuids) {
        InvCondition resInsIdCondition = new InvCondition();
        resInsIdCondition.setId("_" + CommonColumn.RES_INS_ID.getName());
        resInsIdCondition.setResSpecID("7029");
        resInsIdCondition.setInvProperty(CommonColumn.RES_INS_ID.getName());
        resInsIdCondition.setOperator("in");
        resInsIdCondition.setCaseSensitive(true);
        resInsIdCondition.setValues(new ArrayList<>(fiberUuids));

        // ANDed with the UUID filter: property 1106 on spec 7029 must equal FIBER_IS_CROSS_SITE.
        InvCondition crossCondition = new InvCondition();
        crossCondition.setId("_extendAttribute");
        crossCondition.setResSpecID("7029");
        crossCondition.setInvProperty("1106");
        crossCondition.setOperator("=");
        crossCondition.setCaseSensitive(true);
        crossCondition.setValues(Lists.newArrayList(FIBER_IS_CROSS_SITE));

        List<InvCondition> conditionList = new ArrayList<>();
        conditionList.add(resInsIdCondition);
        conditionList.add(crossCondition);

        Map<String, Map<String, List<String>>> fiberInvData =
                jitterInvService.getInvData(OtnResType.FIBERLINK, Lists.newArrayList(FiberLink.SUPPORT_SUB_HEALTHY.getValue()),
                        conditionList);

        if (MapUtils.isEmpty(fiberInvData)) {
            return Lists.newArrayList();
        }
        List<String> crossSiteFiber = new ArrayList<>();
        // The SUPPORT_SUB_HEALTHY field is checked again on the client side. A fiber is kept only
        // when the field's first value equals FIBER_IS_CROSS_SITE.
        fiberInvData.forEach((fiberUuid, props) -> {
            List<String> extendAttribute = props.get(FiberLink.SUPPORT_SUB_HEALTHY.getValue());
            if (CollectionUtils.isNotEmpty(extendAttribute)) {
                String value = extendAttribute.get(0);
                if (FIBER_IS_CROSS_SITE.equals(value)) {
                    crossSiteFiber.add(fiberUuid);
                }
            }
        });
        LOGGER.info("fiberUuids is  = {},crossSiteFiber is = {}",
                JSONObject.toJSONString(fiberUuids), JSONObject.toJSONString(crossSiteFiber));
        return crossSiteFiber;
    }
}
