/*
 * Works out, for fibers located OUTER, an extended attribute (gray "2", color "1" or empty), the
 * number of OCH trails they carry and the summed OCH bearer rate, and builds fiber-to-OCH
 * inventory relations. buildFiberRel reads FC_CARRIED_ON_LINKS relations and splits the carried
 * OTN trails into OTS trails and directly carried OCH trails. getFiberRelOchMap then walks OTS to
 * OMS to OCH through FC_CARRIED_ON_FCS relations, and convert chains the two hops. Results go into
 * caller-created out-maps keyed by fiber RES_ID. The update entry points for OCH creation and OTS
 * changes run later, as delayed tasks on a shared scheduled pool.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.common.InvDataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGeneratorByRss;
import com.huawei.mbbtransperfanlyservice.invplugin.common.ThreadPoolExecutors;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.InventorySetting;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.FiberLink;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OChTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTSTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLink;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLinkService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.OTNTrailService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * Holds only static helpers; the private constructor blocks instantiation.
 */
public final class FiberLinkRelOtnTrailUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(FiberLinkRelOtnTrailUtil.class);

    /**
     * Each of the three single-element lists is matched against a trail's SERVICE_TYPE_NAME in
     * buildRelMap to sort trails into OCH, OMS or OTS buckets.
     */
    private static final List<String> OCH_TYPE = Lists.newArrayList("OCH");

    private static final List<String> OMS_TYPE = Lists.newArrayList("OMS");

    private static final List<String> OTS_TYPE = Lists.newArrayList("OTS");

    /**
     * 彩光
     */
    private static final String COLOR_FIBER = "1";

    /**
     * 灰光
     */
    private static final String GRAY_FIBER = "2";

    /**
     * Matched ignoring case in getFiberResIdSet and in the list form of getFiberRelOchs, but with
     * exact equals in getOuterFiber.
     */
    private static final String OUTER_FIBER = "OUTER";

    /**
     * Compared case-sensitively, both to values from OtsTrailUtil.getInSiteSymbol and to the OTS
     * IN_SITE field; an OTS counts as out-site only on an exact match.
     */
    private static final String OUTER_OTS = "FALSE";

    /**
     * 灰光光纤服务类型
     */
    private static final String OCH_TRAIL_SERVICE_TYPE_GRAY = "ochTrailGray";

    /**
     * 彩光光纤服务类型
     */
    private static final String OCH_TRAIL_SERVICE_TYPE_COLOR = "ochTrailColor";

    private FiberLinkRelOtnTrailUtil() {
    }

    /**
     * Collects the RES_IDs of OUTER fibers; a fiber with no RES_ID adds the empty string rather
     * than being skipped.
     */
    private static Set<String> getFiberResIdSet(List<Map<String, Object>> fiberLinkList) {
        Set<String> fiberResIdSet = new HashSet<>();
        fiberLinkList.forEach(fiberMap -> {
            String fiberLocation = FiberLinkUtil.getFiberLinkFiberLocation(fiberMap);
            if (OUTER_FIBER.equalsIgnoreCase(fiberLocation)) {
                fiberResIdSet.add(Objects.toString(fiberMap.get(FixedNetworkLink.RES_ID.getRssField()), ""));
            }
        });
        return fiberResIdSet;
    }

    /**
     * 填充外部光纤的扩展属性、承载OCH条数及OCH总带宽
     * fiberDirectRelOch         fiber 直挂的OCH
     * fiberRelOch               fiber 间接挂的OCH(经过OTS、OMS)
     *
     * @param fiberLinkList fiberLinkDataList
     */
    public static void fillProperties(List<Map<String, Object>> fiberLinkList) {

        // 提取出所有外部光纤RES_ID
        Set<String> fiberResIdSet = getFiberResIdSet(fiberLinkList);

        // Both out-maps are keyed by fiber RES_ID, then by trail RES_ID, and hold the queried
        // trail attribute maps; buildFiberRel fills them.
        Map<String, Map<String, Map<String, Object>>> fiberRelOts = new HashMap<>();
        Map<String, Map<String, Map<String, Object>>> fiberDirectRelOch = new HashMap<>();
        // 构建光纤与ots、och关系
        buildFiberRel(fiberResIdSet, fiberRelOts, fiberDirectRelOch);
        // 获取光纤通过ots、oms关联OCH
        Map<String, Map<String, Map<String, Object>>> fiberRelOch = getFiberRelOchMap(fiberRelOts);
        // 提取出所有OCH RES_ID
        Set<String> ochResIdSet = new HashSet<>();
        // One union of direct and indirect OCH ids feeds a single batched rate query below, so
        // rates are not fetched per fiber.
        fiberDirectRelOch.values().forEach(ochMap -> ochResIdSet.addAll(ochMap.keySet()));
        fiberRelOch.values().forEach(ochMap -> ochResIdSet.addAll(ochMap.keySet()));
        List<Map<String, Object>> otsList = new ArrayList<>();
        // Flattens every fiber's OTS trails; an OTS carried over two fibers appears twice in this
        // list.
        fiberRelOts.values().forEach(otss -> otsList.addAll(otss.values()));
        // ots inSite Map<otsResId, inSite> inSite true-在site内部，false-在site外部
        Map<String, String> otsInSiteMap = OtsTrailUtil.getInSiteSymbol(otsList);
        // 获取och带宽
        Map<String, Double> bearerRateMap = OChTrailBearerRateUtil.getOchBearerRate(ochResIdSet);
        List<Map<String, Object>> colorFiberList = new ArrayList<>(fiberResIdSet.size());
        fiberLinkList.forEach(fiberMap -> {
            // Only fibers whose RES_ID was collected as OUTER are updated; the other maps in the
            // list are left unchanged.
            String resId = Objects.toString(fiberMap.get(FixedNetworkLink.RES_ID.getRssField()), "");
            if (fiberResIdSet.contains(resId)) {
                double totalRate = 0.0;
                Map<String, Map<String, Object>> directRelOch = fiberDirectRelOch.get(resId);
                Map<String, Map<String, Object>> relOch = fiberRelOch.get(resId);
                Map<String, Map<String, Object>> relOts = fiberRelOts.get(resId);
                // 扩展属性
                String extendAttribute = getExtendAttribute(fiberMap, directRelOch, relOts, otsInSiteMap);
                // Count rule: gray gives 1, color gives only the indirect OCH (via OTS/OMS), and
                // any other value gives 0. Example: a color fiber with 3 indirect OCH and 1 direct
                // OCH gets ochNumber 3, while its totalRate below sums all 4.
                int ochNumber;
                if (GRAY_FIBER.equals(extendAttribute)) {
                    ochNumber = 1;
                } else if (COLOR_FIBER.equals(extendAttribute)) {
                    ochNumber = MapUtils.size(relOch);
                    colorFiberList.add(fiberMap);
                } else {
                    ochNumber = 0;
                }
                // The set is replaced by a copy of the direct keys and then extended, so an OCH
                // reached both directly and indirectly is counted once in the rate.
                Set<String> ochSet = new HashSet<>();
                if (MapUtils.isNotEmpty(directRelOch)) {
                    ochSet = Sets.newHashSet(directRelOch.keySet());
                }
                if (MapUtils.isNotEmpty(relOch)) {
                    ochSet.addAll(relOch.keySet());
                }
                if (CollectionUtils.isNotEmpty(ochSet)) {
                    // OCH ids with no entry in bearerRateMap add nothing. Example: rates {A=10.0,
                    // B=100.0} and ochSet {A, B, C} give 110.0.
                    totalRate = ochSet.stream().filter(bearerRateMap::containsKey).mapToDouble(bearerRateMap::get).sum();
                }
                // Results are written into the caller's fiber maps in place, under the anly field
                // names.
                fiberMap.put(FiberLink.EXTEND_ATTRIBUTE.getAnlyField(), extendAttribute);
                fiberMap.put(FiberLink.NUMBER_OF_OCH_TRAILS.getAnlyField(), ochNumber);
                fiberMap.put(FiberLink.TOTAL_RATE_OF_OCH_TRAILS.getAnlyField(), totalRate);
            }
        });
    }

    /**
     * 查询网元所属的ONE
     *
     * @param neNativeId ne
     * @return 网元map（neNativeId,refParentOne）
     */
    private static Map<String, String> qryNERelONE(Set<String> neNativeId) {
        // Resolves each NE native id to its REF_PARENT_ONE value; getOuterFiber passes the result
        // to FiberLinkUtil to classify fiber location.
        List<String> supportAttrList = Lists.newArrayList(FixedNetworkElement.NATIVE_ID.getFieldName(),
            FixedNetworkElement.REF_PARENT_ONE.getFieldName());
        Map<String, String> fdnPropertyMap = ImmutableMap.<String, String>builder()
            .put(FixedNetworkElement.NATIVE_ID.getFieldName(), ResDataType.FDN.name())
            .put(FixedNetworkElement.REF_PARENT_ONE.getFieldName(), ResDataType.STRING.name())
            .build();

        // Queries run in chunks of 1000 ids. Example: 2500 ids give three POST queries, of 1000,
        // 1000 and 500 ids.
        List<List<String>> parts = Lists.partition(Lists.newArrayList(neNativeId), 1000);
        List<Map<String, Object>> neList = new ArrayList<>();
        // One filter map is reused; each put replaces the previous chunk, and the map is only read
        // during the synchronous query inside the same iteration.
        Map<String, Object> filterMap = new HashMap<>();
        parts.forEach(part -> {
            filterMap.put(FixedNetworkElement.NATIVE_ID.getFieldName(), part);
            neList.addAll(RSSInvQueryUtil.getResourceFromRSSByPost(RssResType.FIXED_NETWORK_ELEMENT.getResTypeName(),
                supportAttrList, filterMap, fdnPropertyMap));
        });
        LOGGER.warn("qryOscTrail trailResIds size = {},neList size = {}", neNativeId.size(),
            neList.size());
        Map<String, String> result = new HashMap<>();
        // A missing REF_PARENT_ONE is stored as the empty string; if an NE comes back twice, the
        // later entry wins.
        neList.forEach(neMap -> result.put(Objects.toString(neMap.get(FixedNetworkElement.NATIVE_ID.getFieldName()), ""),
            Objects.toString(neMap.get(FixedNetworkElement.REF_PARENT_ONE.getFieldName()), "")));
        return result;
    }

    /**
     * 计算扩展属性：COLOR_FIBER 彩光，GRAY_FIBER 灰光
     * <p>未经过OTS且仅直接承载一条OCH，该OCH的工作路由只有本条光纤 ===> 灰光
     *
     * <p>有出站点的OTS ===> 彩光
     *
     * @param fiberLink fiberLink
     * @param fiberDirectRelOch fiberDirectRelOch
     * @param fiberRelOts fiberRelOts
     * @param otsInSiteMap otsInSiteMap
     * @return 扩展属性
     */
    private static String getExtendAttribute(Map<String, Object> fiberLink,
        Map<String, Map<String, Object>> fiberDirectRelOch, Map<String, Map<String, Object>> fiberRelOts,
        Map<String, String> otsInSiteMap) {
        // 未经过OTS，且仅直接承载一条OCH trail，具备灰光的条件
        if (MapUtils.isEmpty(fiberRelOts) && MapUtils.size(fiberDirectRelOch) == 1) {
            // The gray branch is reached only with no OTS and exactly one direct OCH, so the
            // single value below is that OCH.
            String fiberNativeId = fiberLink.get(FixedNetworkLink.NATIVE_ID.getRssField()).toString();
            Map<String, Object> ochMap = Lists.newArrayList(fiberDirectRelOch.values()).get(0);
            // 路由只有本条光纤 否则 非灰光
            Set<String> refPWorkServerNativeIdList = RelationGenerator
                .getList(String.valueOf(ochMap.get(OTNTrail.REF_PWORK_SERVER_NATIVE_ID_LIST.getFieldName())));
            // Gray requires the OCH working route to consist of exactly this fiber. Example: a
            // route list {F1} on fiber F1 gives gray; {F1, F2} does not.
            if (CollectionUtils.size(refPWorkServerNativeIdList) == 1 && refPWorkServerNativeIdList
                .contains(fiberNativeId)) {
                return GRAY_FIBER;
            }
            // If the first route list does not match, the opposite-direction working route is
            // checked the same way.
            Set<String> refOpWorkServerNativeIdList = RelationGenerator
                .getList(String.valueOf(ochMap.get(OTNTrail.REF_OPWORK_SERVER_NATIVE_ID_LIST.getFieldName())));
            if (CollectionUtils.size(refOpWorkServerNativeIdList) == 1 && refOpWorkServerNativeIdList
                .contains(fiberNativeId)) {
                return GRAY_FIBER;
            }
            // An empty string means neither gray nor color; fillProperties then counts 0 OCH
            // trails.
            return "";
        } else if (MapUtils.isNotEmpty(fiberRelOts) && isAnyOutSiteOts(fiberRelOts, otsInSiteMap)) {
            // 有出站点OTS
            return COLOR_FIBER;
        } else {
            return "";
        }
    }

    /**
     * Returns at the first out-site OTS; an empty map returns false.
     */
    private static boolean isAnyOutSiteOts(Map<String, Map<String, Object>> otsMap,
        Map<String, String> otsInSiteMap) {
        for (Map<String, Object> ots : otsMap.values()) {
            if (isOutSiteOts(ots, otsInSiteMap)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isOutSiteOts(Map<String, Object> ots,
        Map<String, String> otsInSiteMap) {
        // An OTS missing from otsInSiteMap gives a null flag and is treated as not out-site.
        String resId = Objects.toString(ots.get(OTNTrail.RES_ID.getFieldName()), "");
        String inSite = otsInSiteMap.get(resId);
        return OUTER_OTS.equals(inSite);
    }

    /**
     * 获取光纤间接关联的OCH
     *
     * @param fiberRelOts 光纤关联的OTS
     * @return 光纤间接相关的OCH
     */
    private static Map<String, Map<String, Map<String, Object>>> getFiberRelOchMap(
        Map<String, Map<String, Map<String, Object>>> fiberRelOts) {
        // 提取出所有OTS RES_ID
        Set<String> otsResIdSet = new HashSet<>();
        // Builds two hops. OTS ids go to OMS ids (buildOtsRel), and OMS ids go to OCH trails
        // (buildOmsRel). Each step issues its own relation query and trail query.
        fiberRelOts.values().forEach(otsMap -> otsResIdSet.addAll(otsMap.keySet()));

        // OTS、OMS 关系
        Map<String, Set<String>> otsRelOms = new HashMap<>();
        // Only the OMS links are kept here; buildOtsRel discards any OTS or OCH trails found under
        // an OTS.
        buildOtsRel(otsResIdSet, otsRelOms);
        // 提取所有OMS RES_ID
        Set<String> omsResIdSet = new HashSet<>();
        // The OMS ids of all OTS are merged, so the relation query for every fiber's OMS runs
        // once.
        otsRelOms.values().forEach(omsResIdSet::addAll);

        // OMS、OCH 关系
        Map<String, Map<String, Map<String, Object>>> omsRelOch = new HashMap<>();
        buildOmsRel(omsResIdSet, omsRelOch);

        Map<String, Set<String>> fiberRelOtsSet = new HashMap<>();
        // Reduces fiber-to-OTS maps to id sets, the shape convert expects for its second argument.
        fiberRelOts.forEach((key, value) -> {
            if (MapUtils.isNotEmpty(value)) {
                fiberRelOtsSet.put(key, new HashSet<>(value.keySet()));
            }
        });
        // The first convert gives OTS to OCH; the second gives fiber to OCH. Example: fiber F has
        // OTS T, T has OMS M1 and M2, and M1 carries OCH X and Y, so F maps to {X, Y}.
        Map<String, Map<String, Map<String, Object>>> otsRelOchByOms = convert(omsRelOch, otsRelOms);
        return convert(otsRelOchByOms, fiberRelOtsSet);
    }

    /**
     * Generic composition: each key of the second map collects the OCH maps of all its linked
     * middle ids. Middle ids with no OCH are skipped, and keys that end with no OCH are left out.
     * An OCH reached through two middle ids is kept once.
     */
    private static Map<String, Map<String, Map<String, Object>>> convert(
        Map<String, Map<String, Map<String, Object>>> omsRelOch, Map<String, Set<String>> otsRelOms) {
        Map<String, Map<String, Map<String, Object>>> result = new HashMap<>();
        otsRelOms.forEach((key, value) -> {
            Map<String, Map<String, Object>> ochMap = new HashMap<>();
            value.forEach(omsFdn -> {
                if (omsRelOch.containsKey(omsFdn)) {
                    Map<String, Map<String, Object>> tmpOchMap = omsRelOch.get(omsFdn);
                    ochMap.putAll(tmpOchMap);
                }
            });
            if (MapUtils.isNotEmpty(ochMap)) {
                result.put(key, ochMap);
            }
        });
        return result;
    }

    /**
     * The relation map is keyed by OMS RES_ID; its value sets are treated as trail RES_IDs, and
     * only trails classified as OCH are kept in omsRelOch.
     */
    private static void buildOmsRel(Set<String> omsResIdSet,
        Map<String, Map<String, Map<String, Object>>> omsRelOch) {
        Map<String, Set<String>> ots2TrailRelations = RelationService
            .getTargetKeyMap(RssResType.FC_CARRIED_ON_FCS, Relation.TARGET_INSTANCE_ID, omsResIdSet);

        // 获取所有目的instanceId(对应trailResId)，准备查询所有ochtrail
        Set<String> trailResIds = new HashSet<>();
        ots2TrailRelations.values().forEach(trailResIds::addAll);
        List<Map<String, Object>> trailList = qryOtnTrail(trailResIds);
        buildRelMap(ots2TrailRelations, trailList, new HashMap<>(), new HashMap<>(), omsRelOch);
    }

    /**
     * Same lookup keyed by OTS RES_ID. Only OMS trail ids survive into otsRelOms; this method
     * supplies the first hop that getFiberRelOchMap chains.
     */
    private static void buildOtsRel(Set<String> otsResIdSet,
        Map<String, Set<String>> otsRelOms) {
        Map<String, Set<String>> ots2TrailRelations = RelationService
            .getTargetKeyMap(RssResType.FC_CARRIED_ON_FCS, Relation.TARGET_INSTANCE_ID, otsResIdSet);

        // 获取所有目的instanceId(对应trailResId)，准备查询所有omstrail
        Set<String> trailResIds = new HashSet<>();
        ots2TrailRelations.values().forEach(trailResIds::addAll);
        List<Map<String, Object>> trailList = qryOtnTrail(trailResIds);
        buildRelMap(ots2TrailRelations, trailList, new HashMap<>(), otsRelOms, new HashMap<>());
    }

    /**
     * OTS、光纤、OCH(DA=OCH)关系
     * IN： fiberResId
     * OUT: fiberRelOts fiberRelOch
     *
     * @param fiberResIdSet fiberResIdSet
     * @param fiberRelOts map<otsTrailResId, otsTrail>
     * @param fiberRelOch map<ochTrailResId, ochTrail>
     */
    private static void buildFiberRel(Set<String> fiberResIdSet,
        Map<String, Map<String, Map<String, Object>>> fiberRelOts,
        Map<String, Map<String, Map<String, Object>>> fiberRelOch) {
        // Uses FC_CARRIED_ON_LINKS, so keys are fiber RES_IDs; OMS trails carried directly by a
        // fiber are dropped, and only OTS and direct OCH are returned.
        Map<String, Set<String>> fiber2TrailRelations = RelationService
            .getTargetKeyMap(RssResType.FC_CARRIED_ON_LINKS, Relation.TARGET_INSTANCE_ID, fiberResIdSet);

        // 获取所有目的instanceId(对应trailResId)，准备查询所有ochtrail，otstrail
        Set<String> trailResIds = new HashSet<>();
        fiber2TrailRelations.values().forEach(trailResIds::addAll);
        List<Map<String, Object>> trailList = qryOtnTrail(trailResIds);
        buildRelMap(fiber2TrailRelations, trailList, fiberRelOts, new HashMap<>(), fiberRelOch);
    }

    /**
     * 查询OTN Trail属性
     *
     * @param trailResIds trailResIdSet
     * @return OTN Trail列表
     */
    private static List<Map<String, Object>> qryOtnTrail(Set<String> trailResIds) {
        // RES_ID and SERVICE_TYPE_NAME drive the classification in buildRelMap; the two
        // working-route lists are read by getExtendAttribute for the gray test.
        List<RssResource> supportAttrList = Lists.newArrayList(OTNTrail.RES_ID, OTNTrail.SERVICE_TYPE_NAME,
            OTNTrail.REF_PWORK_SERVER_NATIVE_ID_LIST, OTNTrail.REF_OPWORK_SERVER_NATIVE_ID_LIST,
            OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST, OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST);
        return OTNTrailService.queryByResId(trailResIds, supportAttrList);
    }

    /**
     * Sorts each key's trails into OTS maps, OMS id sets and OCH maps, and puts them into the
     * three outputs. Callers pass throwaway maps for the buckets they do not need.
     */
    private static void buildRelMap(Map<String, Set<String>> relTrailMap,
        List<Map<String, Object>> trailMapList, Map<String, Map<String, Map<String, Object>>> relOts,
        Map<String, Set<String>> relOms, Map<String, Map<String, Map<String, Object>>> relOch) {
        // 构建Trail具体属性MAP
        Map<String, Map<String, Object>> trailInventoryMap = new HashMap<>(trailMapList.size());
        // Indexes the queried trails by RES_ID; a trail missing RES_ID lands under the empty
        // string.
        trailMapList.forEach(trail -> trailInventoryMap
            .put(Objects.toString(trail.get(OTNTrail.RES_ID.getFieldName()), ""), trail));
        relTrailMap.forEach((fiberResId, trailResIdSet) -> {
                    Map<String, Map<String, Object>> ochMap = new HashMap<>();
                    Set<String> omsSet = new HashSet<>();
                    Map<String, Map<String, Object>> otsMap = new HashMap<>();
                    trailResIdSet.forEach(trailResId -> {
                        // Trail ids returned by the relation query but absent from the trail query
                        // are skipped without a log.
                        Map<String, Object> trailMap = trailInventoryMap.get(trailResId);
                        if (MapUtils.isNotEmpty(trailMap)) {
                            String resId = Objects.toString(trailMap.get(OTNTrail.RES_ID.getFieldName()), "");
                            String serviceType = Objects
                                .toString(trailMap.get(OTNTrail.SERVICE_TYPE_NAME.getFieldName()), "");
                            // Any other service type, including a missing one, is logged and
                            // dropped, so it affects no count or rate.
                            if (OCH_TYPE.contains(serviceType)) {
                                ochMap.put(resId, trailMap);
                            } else if (OMS_TYPE.contains(serviceType)) {
                                omsSet.add(resId);
                            } else if (OTS_TYPE.contains(serviceType)) {
                                otsMap.put(resId, trailMap);
                            } else {
                                LOGGER.error("serviceType is wrong,trailMap  = {}", JsonUtil.toJson(trailMap));
                            }
                        }
                    });
                    // Keys get an entry only when a bucket is non-empty. A fiber with no trails of
                    // a type is therefore absent, and readers get null from get and must check for
                    // it, as the callers do with MapUtils.
                    if (MapUtils.isNotEmpty(otsMap)) {
                        relOts.put(fiberResId, otsMap);
                    }
                    if (CollectionUtils.isNotEmpty(omsSet)) {
                        relOms.put(fiberResId, omsSet);
                    }
                    if (MapUtils.isNotEmpty(ochMap)) {
                        relOch.put(fiberResId, ochMap);
                    }

                }
        );
    }

    /**
     * 根据光纤查询关联的OCH（直接关联及经过ots、oms间接关联）
     *
     * @param fiberResIdSet fiberResIdSet
     * @return 光纤、OCH关联关系
     */
    public static Map<String, Set<String>> getFiberRelOchs(Set<String> fiberResIdSet) {
        // Same pipeline as fillProperties, but with no OUTER filter on the given ids; fibers with
        // no direct or indirect OCH are left out of the result.
        Map<String, Map<String, Map<String, Object>>> fiberRelOts = new HashMap<>();
        Map<String, Map<String, Map<String, Object>>> fiberDirectRelOch = new HashMap<>();
        buildFiberRel(fiberResIdSet, fiberRelOts, fiberDirectRelOch);

        // 获取光纤通过ots、oms关联OCH
        Map<String, Map<String, Map<String, Object>>> fiberRelOch = getFiberRelOchMap(fiberRelOts);
        Map<String, Set<String>> result = new HashMap<>();
        fiberResIdSet.forEach(fiberResId -> {
            Set<String> ochResIdset = new HashSet<>();
            Map<String, Map<String, Object>> directOch = fiberDirectRelOch.get(fiberResId);
            if (MapUtils.isNotEmpty(directOch)) {
                ochResIdset.addAll(directOch.keySet());
            }
            Map<String, Map<String, Object>> indirectOch = fiberRelOch.get(fiberResId);
            if (MapUtils.isNotEmpty(indirectOch)) {
                ochResIdset.addAll(indirectOch.keySet());
            }
            if (CollectionUtils.isNotEmpty(ochResIdset)) {
                result.put(fiberResId, ochResIdset);
            }
        });
        return result;
    }

    /**
     * 根据anly光纤查询关联的OCH
     * 1、获取所有外部光纤
     * 2、获取外部光纤关联的ots,oms,och
     *
     * @param fiberMapList 光纤的mapList
     * @return 关联关系
     */
    public static List<InvRelationModel> getFiberRelOchs(List<Map<String, Object>> fiberMapList) {
        // 获取所有外部光纤
        Map<String, String> fiberResIdKeyUuidValue = new HashMap<>();
        // Maps each OUTER fiber RES_ID to its RES_INS_ID; for duplicate RES_IDs the last fiber
        // wins.
        fiberMapList.forEach(fiberMap -> {
            String fiberLocation = FiberLinkUtil.getFiberLinkFiberLocation(fiberMap);
            if (OUTER_FIBER.equalsIgnoreCase(fiberLocation)) {
                String fiberResId = Objects.toString(fiberMap.get(FixedNetworkLink.RES_ID.getRssField()), "");
                String fiberResInsId = Objects.toString(fiberMap.get(FiberLink.RES_INS_ID.getAnlyField()), "");
                fiberResIdKeyUuidValue.put(fiberResId, fiberResInsId);
            }
        });
        Map<String, Map<String, Map<String, Object>>> fiberRelOts = new HashMap<>();
        Map<String, Map<String, Map<String, Object>>> fiberDirectRelOch = new HashMap<>();
        buildFiberRel(fiberResIdKeyUuidValue.keySet(), fiberRelOts, fiberDirectRelOch);

        // 获取光纤通过ots、oms关联OCH
        Map<String, Map<String, Map<String, Object>>> fiberRelOch = getFiberRelOchMap(fiberRelOts);
        Set<String> ochResIdSet = new HashSet<>();
        fiberDirectRelOch.values().forEach(ochMap -> ochResIdSet.addAll(ochMap.keySet()));
        fiberRelOch.values().forEach(ochMap -> ochResIdSet.addAll(ochMap.keySet()));

        // 获取所有被引用OCH，转换为资源实例ID
        Map<String, String> ochResIdKeyUuidValue = ServiceTrailComUtil.getKeyConvertMap(ochResIdSet, null, true);
        List<InvRelationModel> result = new ArrayList<>();
        // 光纤与OCH关联关系，直接关联服务类型为灰光，间接关联为彩光
        List<InvRelationModel> grayFiberRelation = buildInvRelationModel(
            fiberResIdKeyUuidValue, ochResIdKeyUuidValue, fiberDirectRelOch, OCH_TRAIL_SERVICE_TYPE_GRAY);
        List<InvRelationModel> colorFiberRelation = buildInvRelationModel(
            fiberResIdKeyUuidValue, ochResIdKeyUuidValue, fiberRelOch, OCH_TRAIL_SERVICE_TYPE_COLOR);
        result.addAll(grayFiberRelation);
        result.addAll(colorFiberRelation);
        return result;
    }

    /**
     * Emits one aggregation relation per fiber/OCH pair, with the fiber as source and an OCHTrail
     * as destination. A uuid missing from a conversion map is stored as null.
     */
    private static List<InvRelationModel> buildInvRelationModel(Map<String, String> fiberResIdKeyUuidValue,
        Map<String, String> ochResIdKeyUuidValue, Map<String, Map<String, Map<String, Object>>> fiberRelOch,
        String serviceType) {
        List<InvRelationModel> result = new ArrayList<>();
        fiberRelOch.forEach((fiberResId, value) -> value.keySet().forEach(ochResId -> {
            // Capacity 8 holds the seven entries without resizing.
            Map<String, Object> relMap = new HashMap<>(8);
            relMap.put(InventorySetting.RelationColumn.SERVICETYPE.name(), serviceType);
            relMap.put(InventorySetting.RelationColumn.RELATION.name(), "aggregation");
            relMap.put(InventorySetting.RelationColumn.SRC_UUID.name(), fiberResIdKeyUuidValue.get(fiberResId));
            relMap.put(InventorySetting.RelationColumn.SRCRESID.name(), fiberResId);
            relMap.put(InventorySetting.RelationColumn.DST_UUID.name(), ochResIdKeyUuidValue.get(ochResId));
            relMap.put(InventorySetting.RelationColumn.DSTRESID.name(), ochResId);
            relMap.put(InventorySetting.RelationColumn.DST_RESTYPE.name(),
                new InvResType("OCHTrail"));
            result.add(InvRelationModel.buildFromCsv(relMap));
        }));
        return result;
    }

    /**
     * 删除OCH后重新计算受影响的光纤属性
     *
     * @param invResType ochTrail
     * @param ochList ochTrailList
     */
    public static void deleteOchAffectProperties(InvResType invResType, List<Map<String, Object>> ochList) {
        // Order: read the fiber-OCH relations, recompute the fibers from current relations, then
        // delete the old relations. A ServiceException from any step is logged, and the remaining
        // steps are skipped.
        try {
            // 提取所有被删除OCH的commonuuid
            Set<String> ochResIdSet = new HashSet<>();
            // The key is built from the resource type, e.g. "ANLY.<type>.commonuuid"; an OCH
            // without it adds null to the set.
            ochList.forEach(map -> ochResIdSet.add(Objects.toString(
                map.get("ANLY." + invResType.getResType() + ".commonuuid"), null)));

            // 提取出经过此OCH的所有光纤 ochTrailResIds->resInsIds资源实例ID
            Map<String, String> ochResIdKeyResInsIdValue = ServiceTrailComUtil.getKeyConvertMap(ochResIdSet, null, false);
            // If no OCH id converts, nothing is queried, recomputed or deleted.
            if (MapUtils.isEmpty(ochResIdKeyResInsIdValue)) {
                return;
            }
            // 获取关联关系
            List<Map<String, Object>> deleteRelations = PerfInventoryUtil
                .queryGPRelation("FiberLink", null, Lists.newArrayList(ochResIdKeyResInsIdValue.keySet()), "OCHTrail");

            Set<String> fiberUuidSet = new HashSet<>();
            Set<String> grayFiber = new HashSet<>();
            deleteRelations.forEach(relation -> {
                // The relation source is the fiber RES_ID; the set is named for uuids but holds
                // those RES_IDs, which updateTotalRateOfOChTrails writes into COMMON_UUID.
                String fiberResId = Objects.toString(relation.get(InventorySetting.RelationColumn.SRCRESID.getName()), "");
                fiberUuidSet.add(fiberResId);
                String serviceType = Objects.toString(relation.get(InventorySetting.RelationColumn.SERVICETYPE.getName()), "");
                // Fibers that had a gray-tagged relation are tracked, so their attribute can be
                // cleared if no OCH remains after recomputing.
                if (OCH_TRAIL_SERVICE_TYPE_GRAY.equals(serviceType)) {
                    grayFiber.add(fiberResId);
                }
            });
            // 重新计算光纤的OCH条数与总带宽
            updateTotalRateOfOChTrails(fiberUuidSet, grayFiber);
            // 删除关联关系
            InvDataUtil.deleteByRelation("FiberLink", "OCHTrail", deleteRelations);
        } catch (ServiceException e) {
            LOGGER.error("deleteOchAffectProperties ServiceException", e);
        }
    }

    /**
     * 依赖 关联OCH 来计算OCH总带宽，承载的OCH个数
     *
     * @param fiberResIds 光纤resId
     * @param grayFiber 灰光光纤resId
     */
    public static void updateTotalRateOfOChTrails(Set<String> fiberResIds, Set<String> grayFiber) {
        // Counts here are the size of the union of direct and indirect OCH. Example: OCH A=10.0,
        // B=100.0 and C with no rate give a count of 3 and a total of 110.0.
        Map<String, Set<String>> fiberRelOchs = getFiberRelOchs(fiberResIds);
        Set<String> ochResIdSetAllRel = new HashSet<>();
        fiberRelOchs.values().forEach(ochResIdSetAllRel::addAll);
        // 获取关联OCHTrail带宽
        Map<String, Double> ochBearerRateMap = OChTrailBearerRateUtil.getOchBearerRate(ochResIdSetAllRel);
        List<Map<String, Object>> fiberList = new ArrayList<>(CollectionUtils.size(fiberResIds));
        fiberResIds.forEach(fiberResId -> {
            Set<String> ochResIds = fiberRelOchs.get(fiberResId);
            // Each fiber yields a partial map holding only its COMMON_UUID and changed fields,
            // which updateInvData applies to FiberLink.
            Map<String, Object> fiberMap = new HashMap<>();
            fiberMap.put(FiberLink.COMMON_UUID.getFieldName(), fiberResId);
            if (CollectionUtils.isNotEmpty(ochResIds)) {
                double bearerRate = ochResIds.stream().filter(ochBearerRateMap::containsKey)
                    .mapToDouble(ochBearerRateMap::get).sum();
                fiberMap.put(FiberLink.NUMBER_OF_OCH_TRAILS.getFieldName(), CollectionUtils.size(ochResIds));
                fiberMap.put(FiberLink.TOTAL_RATE_OF_OCH_TRAILS.getFieldName(), bearerRate);
            } else {
                // Fibers left with no OCH are reset to zero count and zero rate.
                fiberMap.put(FiberLink.NUMBER_OF_OCH_TRAILS.getFieldName(), 0);
                fiberMap.put(FiberLink.TOTAL_RATE_OF_OCH_TRAILS.getFieldName(), 0);
                // 灰光经过的och被删除之后，需要将扩展属性置为空
                if (grayFiber.contains(fiberResId)) {
                    fiberMap.put(FiberLink.EXTEND_ATTRIBUTE.getFieldName(), "");
                }
            }
            fiberList.add(fiberMap);
        });
        InvDataUtil.updateInvData("FiberLink", fiberList);
    }

    /**
     * 创建OCH时候需要更新光纤的 总带宽 与OCH条数 并且将灰光的扩展属性设置为2
     *
     * @param grayFiberRelations 需要更新的光纤关联关系
     * @param ochList            创建的och
     */
    public static void updateTotalRateOfOChTrails(List<InvRelationModel> grayFiberRelations,
        List<Map<String, Object>> ochList) {
        // Runs 4 seconds later on the shared scheduled pool and returns at once; the caller cannot
        // see failures inside the task, and ochList and grayFiberRelations are read only when the
        // task runs.
        ThreadPoolExecutors.SCHEDULED_THREAD_POOL.schedule(() -> {
            // OCH带宽
            Map<String, String> bearerRateMap = new HashMap<>(CollectionUtils.size(ochList));
            // OCH rates are keyed by COMMON_UUID and kept as strings; an OCH without a uuid is
            // keyed under the empty string.
            ochList.forEach(och -> bearerRateMap.put(
                Objects.toString(och.get(OChTrail.COMMON_UUID.getAnlyField()), ""),
                Objects.toString(och.get(OChTrail.BEARER_RATE.getAnlyField()), "")));
            List<Map<String, Object>> fiberList = new ArrayList<>(CollectionUtils.size(grayFiberRelations));
            // 更新光纤
            grayFiberRelations.forEach(relation -> {
                Map<String, Object> fiberMap = new HashMap<>();
                // The relation destination is treated as the fiber and the source as the OCH whose
                // rate is looked up; if that OCH is not in ochList, the stored rate is null.
                fiberMap.put(FiberLink.COMMON_UUID.getFieldName(), relation.getDstResId());
                // Each listed fiber gets a count of 1 and attribute "2", the gray value, without
                // checking its other OCH.
                fiberMap.put(FiberLink.NUMBER_OF_OCH_TRAILS.getFieldName(), 1);
                fiberMap.put(FiberLink.TOTAL_RATE_OF_OCH_TRAILS.getFieldName(), bearerRateMap.get(relation.getSrcResId()));
                fiberMap.put(FiberLink.EXTEND_ATTRIBUTE.getFieldName(), "2");
                fiberList.add(fiberMap);
            });

            InvDataUtil.updateInvData("FiberLink", fiberList);
        }, 4, TimeUnit.SECONDS);
    }

    /**
     * 更新扩展属性
     * 彩光扩展属性置为1
     *
     * @param otsList otsMapList
     */
    public static void updateByOtsTrail(List<Map<String, Object>> otsList) {
        // 延时更新
        ThreadPoolExecutors.SCHEDULED_THREAD_POOL.schedule(() -> {
            // Runs 4 minutes after the call on the shared pool; the OTS maps are read only then.
            Set<String> fiberNativeIdSet = new HashSet<>();
            // 收集出站点OTS路由中的光纤fiberNativeId
            otsList.forEach(ots -> {
                // Only OTS whose IN_SITE field is exactly FALSE contribute. All four route lists
                // are gathered: working and protection, in both directions.
                String inSite = Objects.toString(ots.get(OTSTrail.IN_SITE.getAnlyField()), "");
                // 出站点 OTS
                if (OUTER_OTS.equals(inSite)) {
                    fiberNativeIdSet.addAll(RelationGeneratorByRss
                        .getList(String.valueOf(ots.get(OTNTrail.REF_PWORK_SERVER_NATIVE_ID_LIST.getRssField()))));
                    fiberNativeIdSet.addAll(RelationGeneratorByRss
                        .getList(String.valueOf(ots.get(OTNTrail.REF_OPWORK_SERVER_NATIVE_ID_LIST.getRssField()))));
                    fiberNativeIdSet.addAll(RelationGeneratorByRss
                        .getList(String.valueOf(ots.get(OTNTrail.REF_PPROTECT_SERVER_NATIVE_ID_LIST.getRssField()))));
                    fiberNativeIdSet.addAll(RelationGeneratorByRss
                        .getList(String.valueOf(ots.get(OTNTrail.REF_OPPROTECT_SERVER_NATIVE_ID_LIST.getRssField()))));
                }

            });
            // Skips the fiber and NE queries when no out-site OTS gave any fiber.
            if (CollectionUtils.isEmpty(fiberNativeIdSet)) {
                return;
            }
            // otsTrail 有出站点的 找到光纤中的彩光
            Set<String> outerFiberResIdSet = getOuterFiber(fiberNativeIdSet);
            // 更新anly 彩光的扩展属性(彩光)
            List<Map<String, Object>> fiberList = new ArrayList<>(CollectionUtils.size(outerFiberResIdSet));
            // Only the attribute is set to "1", the color value; OCH count and rate are left as
            // they are.
            outerFiberResIdSet.forEach(fiberResId -> {
                Map<String, Object> fiberMap = new HashMap<>();
                fiberMap.put(FiberLink.COMMON_UUID.getFieldName(), fiberResId);
                fiberMap.put(FiberLink.EXTEND_ATTRIBUTE.getFieldName(), "1");
                fiberList.add(fiberMap);
            });
            InvDataUtil.updateInvData("FiberLink", fiberList);
        }, 4, TimeUnit.MINUTES);
    }

    /**
     * 查询其中的外部光纤
     *
     * @param fiberNativeIdSet fiberNativeId
     * @return 外部光纤resId
     */
    private static Set<String> getOuterFiber(Set<String> fiberNativeIdSet) {
        // Fetches the fibers by native id, gathers both end NEs, and resolves their parent ONE
        // through qryNERelONE. The fiber location is then computed with that map rather than with
        // data already on the fiber.
        List<RssResource> fiberAttrList = Lists.newArrayList(FixedNetworkLink.NATIVE_ID, FixedNetworkLink.RES_ID,
                FixedNetworkLink.AEND_ME, FixedNetworkLink.ZEND_ME);
        List<Map<String, Object>> fiberList = FixedNetworkLinkService.queryByFdn(fiberNativeIdSet, fiberAttrList);
        Set<String> neFdnSet = new HashSet<>(CollectionUtils.size(fiberList) * 2);
        fiberList.forEach(fiber -> {
            // A missing end NE adds the empty string, which is sent to the NE query with the
            // others.
            neFdnSet.add(Objects.toString(fiber.get(FixedNetworkLink.AEND_ME.getFieldName()), ""));
            neFdnSet.add(Objects.toString(fiber.get(FixedNetworkLink.ZEND_ME.getFieldName()), ""));
        });
        Map<String, String> neRelOne = qryNERelONE(neFdnSet);
        Set<String> result = new HashSet<>();
        fiberList.forEach(fiber -> {
            // 外部光纤
            String fiberLocation = FiberLinkUtil.getFiberLinkFiberLocation(fiber, neRelOne);
            if (OUTER_FIBER.equals(fiberLocation)) {
                result.add(Objects.toString(fiber.get(FixedNetworkLink.RES_ID.getFieldName()), ""));
            }
        });
        return result;
    }
}
