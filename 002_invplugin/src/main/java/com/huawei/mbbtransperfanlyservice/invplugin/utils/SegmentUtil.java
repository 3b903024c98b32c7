/*
 * Enriches a list of leased-line record maps in place, one field group per public method, and
 * holds no state beyond its logger. The methods fill work-TP and service long IDs from prepared
 * contexts, generate connection and segment IDs in one batch, and copy RSS leased-line attributes
 * found by resource ID, by trail native ID or by matching asymmetric EoS trails. One method also
 * attaches OTN client trails through LTP relations and then drops the records left without one.
 * Each lookup is batched per list where the helper allows it, and every match is written back into
 * the same map the caller passed in.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline.Segment;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.EthTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.NativeEthTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OpticalLeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Relation;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.LeasedlineContext;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RelationService;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.support.rss.RssResourceSupport;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.rssinv.EmsFlagProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class SegmentUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(SegmentUtil.class);

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SegmentUtil() {
    }

    /**
     * 根据上下文中的全局ID信息，组装光路专线信息
     *
     * @param orilist 原始数据
     * @param allTypeContext 准备好的上下文信息
     */
    public static void updataDataByContexts(List<Map<String, Object>> orilist,
        Map<String, LeasedlineContext> allTypeContext) {
        // With no contexts, nothing is written: only the first record is logged (null when the
        // list is empty) and every record is left unchanged.
        if (MapUtils.isEmpty(allTypeContext)) {
            LOGGER.warn("[Commoninfo] no avaliable leasedline data, index 0 ={}",
                CollectionUtils.isEmpty(orilist) ? null : orilist.get(0));
            return;
        }

        for (Map<String, Object> record : orilist) {
            // Objects.toString with a "" default turns both a missing key and a null value into an
            // empty string, so the emptiness check below catches both.
            String leasedlineFdn = Objects.toString(record.get(OpticalLeasedLine.NATIVE_ID.getRssField()), "");
            String name = Objects.toString(record.get(OpticalLeasedLine.NAME.getRssField()), "");
            String trailFdn = Objects.toString(record.get(OpticalLeasedLine.REF_TRAIL_NATIVE_ID.getRssField()), "");

            if (StringUtils.isEmpty(leasedlineFdn) || StringUtils.isEmpty(trailFdn)) {
                LOGGER.error("[Error]:skip fill longid for {}, fdn {}, trail {}", name, leasedlineFdn, trailFdn);
                continue;
            }

            // Contexts are keyed by the leased-line native ID, so a record whose native ID was not
            // prepared is logged and skipped rather than partly filled.
            LeasedlineContext context = allTypeContext.get(leasedlineFdn);
            if (context == null) {
                LOGGER.error("[Error]:fail to gen ltp longid for {},{},trail={},", name, leasedlineFdn, trailFdn);
                continue;
            }

            // The LTP IDs and the trail service ID are written independently, and neither depends
            // on the other's result.
            updateLtpLongId(record, context);
            updateTrailLongId(record, context);
        }
    }

    /**
     * A single trail gives a one-value service ID. Distinct A and Z trails give both long IDs
     * joined by a comma, e.g. A "101" and Z "202" give "101,202". Equal FDNs therefore never
     * produce a duplicated "101,101".
     */
    private static void updateTrailLongId(Map<String, Object> record, LeasedlineContext context) {
        if (context.getATrailModel().getFdn().equals(context.getZTrailModel().getFdn())) {
            record.put(Segment.SERVICE_ID.getAnlyField(), context.getATrailModel().getLongId());
        } else {
            record.put(Segment.SERVICE_ID.getAnlyField(),
                context.getATrailModel().getLongId() + "," + context.getZTrailModel().getLongId());
        }
    }

    /**
     * Only non-empty long IDs are written, so an empty context value keeps whatever A/Z work-TP ID
     * the record already had.
     */
    private static void updateLtpLongId(Map<String, Object> record, LeasedlineContext context) {
        if (!StringUtils.isEmpty(context.getALtpModel().getLongId())) {
            record.put(Segment.AEND_WROK_TP_ID.getAnlyField(), context.getALtpModel().getLongId());
        }

        if (!StringUtils.isEmpty(context.getZLtpModel().getLongId())) {
            record.put(Segment.ZEND_WORK_TP_ID.getAnlyField(), context.getZLtpModel().getLongId());
        }
    }

    /**
     * 填充segment里面的connectionid、resInsId字段以及A/Z端对应的NE ID信息
     *
     * @param orilist 原始数据
     * @param isNeedFillNeInfo 是否填充A/Z端对应的NE ID信息
     */
    public static void fillSegConNeId(List<Map<String, Object>> orilist, boolean isNeedFillNeInfo) {
        // This runs in two passes. The first pass maps each record's connection-suffixed and
        // segment-suffixed native IDs to exids, and those exids go to LongIDGenUtil in one batch.
        // The second pass reads the returned models back per record. Records sharing a native ID
        // collapse into one map entry and so receive the same IDs.
        if (CollectionUtils.isEmpty(orilist)) {
            return;
        }

        Map<String, String> nativeIdToExids = new HashMap<>(orilist.size());
        orilist.forEach(data -> {
            String opticalNativeId = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.NATIVE_ID.getRssField());
            String conNativeId = RssInvUtil.appendStringSuffix(opticalNativeId, LeasedLineResType.CONNECTION);
            String segNativeId = RssInvUtil.appendStringSuffix(opticalNativeId, LeasedLineResType.SEGMENT);

            nativeIdToExids.put(conNativeId, LongIDGenUtil.getInstance().genExid(conNativeId));
            nativeIdToExids.put(segNativeId, LongIDGenUtil.getInstance().genExid(segNativeId));
        });

        // The returned map is keyed by exid, which is why the lookup in getIdgenModel regenerates
        // the exid from the native ID rather than using the native ID directly.
        Map<String, IDGenModel> connExidToLongId = LongIDGenUtil.getInstance().genIdGenModels(nativeIdToExids);

        orilist.forEach(data -> {
            fillOneSegmentCommonInfo(data, connExidToLongId);
            // NE IDs are optional and filled after the common fields for the same record.
            if (isNeedFillNeInfo) {
                fillOneSegmentNEInfo(data);
            }
        });
    }

    /**
     * Resolves each end in two steps, A end first and then Z end. The end's LTP reference is
     * looked up among the record's FIXED_NETWORK_LTP data to find the parent NE resource ID. That
     * ID is then matched against the record's NE data by COMMON_UUID to get the NE's RES_INS_ID. A
     * gap at any step skips only that end, so a record can end up with just one of the two NE IDs.
     */
    private static void fillOneSegmentNEInfo(Map<String, Object> data) {
        for (Boolean isAEnd : Arrays.asList(Boolean.TRUE, Boolean.FALSE)) {
            String endProperty = isAEnd ? OpticalLeasedLine.REF_AEND_LTP.getRssField()
                : OpticalLeasedLine.REF_ZEND_LTP.getRssField();

            String endResId = Objects.toString(data.get(endProperty), "");
            if (StringUtils.isEmpty(endResId)) {
                LOGGER.warn("[Warn]can not get data {} from {}", endProperty, JsonUtil.toJson(data));
                continue;
            }

            String neResId = RssInvUtil
                .getStrValueFromListByFilter(data, FixedNetworkLTP.REF_PARENT_NE.getRssField(),
                    RssResType.FIXED_NETWORK_LTP.getResType().toString(),
                    FixedNetworkLTP.RES_ID.getRssField(), endResId);
            if (neResId == null) {
                LOGGER.warn("[Warn]can not get data. isAend {} , from {}", isAEnd, JsonUtil.toJson(data));
                continue;
            }

            String neLongId = RssInvUtil
                .getStrValueFromListByFilter(data, NE.RES_INS_ID.getAnlyField(),
                    CommonResType.NE.getResType().toString(),
                    NE.COMMON_UUID.getAnlyField(), neResId);
            if (neLongId == null) {
                LOGGER.warn("[Warn]can not get data. isAend {} , from {}", isAEnd, JsonUtil.toJson(data));
                continue;
            }

            String dstProperty = isAEnd ? Segment.AEND_WORK_NE_ID.getAnlyField()
                : Segment.ZEND_WORK_NE_ID.getAnlyField();
            LOGGER.warn("[Warn]update data. dstProperty {} , value = {}", dstProperty, neLongId);
            data.put(dstProperty, neLongId);
        }
    }

    /**
     * Without a native ID neither suffixed ID can be built, so the record is left untouched and
     * does not even get a description.
     */
    private static void fillOneSegmentCommonInfo(Map<String, Object> data, Map<String, IDGenModel> connExidToLongId) {
        String opticalNativeId = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.NATIVE_ID.getRssField());
        if (StringUtils.isEmpty(opticalNativeId)) {
            return;
        }

        String conNativeId = RssInvUtil.appendStringSuffix(opticalNativeId, LeasedLineResType.CONNECTION);
        IDGenModel conIGenModel = getIdgenModel(connExidToLongId, conNativeId);
        if (conIGenModel != null) {
            data.put(Segment.CONNECTION_ID.getAnlyField(), conIGenModel.getLongId());
        } else {
            LOGGER.warn("can not get connection idgenmodel , nativid {}.", conNativeId);
        }

        String segNativeId = RssInvUtil.appendStringSuffix(opticalNativeId, LeasedLineResType.SEGMENT);
        IDGenModel segIGenModel = getIdgenModel(connExidToLongId, segNativeId);
        // The segment model fills three fields: RES_INS_ID and UUID both receive the long ID,
        // while COMMON_UUID receives the model's UUID.
        if (segIGenModel != null) {
            data.put(Segment.RES_INS_ID.getAnlyField(), segIGenModel.getLongId());
            data.put(Segment.COMMON_UUID.getAnlyField(), segIGenModel.getUuid());
            data.put(Segment.UUID.getAnlyField(), segIGenModel.getLongId());
        } else {
            LOGGER.warn("can not get segment idgenmodel , nativid {}.", segNativeId);
        }

        // The description is set from the leased line's RSS resource ID whether or not either ID
        // model was found.
        data.put(Segment.DESCRIPTION.getAnlyField(),
            RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.RES_ID.getRssField()));
    }

    /**
     * The lookup hits only if genExid returns, for the same native ID, the exid used as a key in
     * the batch result.
     */
    private static IDGenModel getIdgenModel(Map<String, IDGenModel> exidToLongId, String nativeId) {
        return exidToLongId.get(LongIDGenUtil.getInstance().genExid(nativeId));
    }

    /**
     * Empty resource IDs are dropped and duplicates removed, keeping first-seen order, so each ID
     * is queried once.
     */
    private static List<String> getLeasedlineResid(List<Map<String, Object>> orilist) {
        return orilist.stream()
            .map(data -> RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.RES_ID.getRssField()))
            .filter(rssResid -> !StringUtils.isEmpty(rssResid))
            .distinct().collect(Collectors.toList());
    }

    /**
     * 通过专线的resid补充专线属性的信息
     *
     * @param orilist 原始数据
     */
    public static void completeOpticalLeasedline(List<Map<String, Object>> orilist) {
        // The query result is keyed by resource ID. Each matched record gets every returned
        // property copied under its OPTICAL_LEASED_LINE field name, overwriting any existing value
        // with that name.
        List<String> leasedlineResIds = getLeasedlineResid(orilist);
        Map<String, Map<String, Object>> opticalInv = RssLeasedlineUtil.qryLeasedlineRssInvByResIds(
            leasedlineResIds);
        if (MapUtils.isEmpty(opticalInv)) {
            LOGGER.error("Qry rss inv, empty result, id = {}", JsonUtil.toJson(leasedlineResIds));
            return;
        }

        for (Map<String, Object> data : orilist) {
            String resId = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.RES_ID.getRssField());
            // A record whose resource ID has no inventory, or only an empty map, is left as it was
            // while the other records are still updated.
            if (opticalInv.get(resId) == null || MapUtils.isEmpty(opticalInv.get(resId))) {
                LOGGER.warn("[Warn]: skip supply other data for {}", resId);
                continue;
            }

            opticalInv.get(resId)
                .forEach((key, value) -> data.put(
                    RssResType.OPTICAL_LEASED_LINE.getRssField(key), value));
            LOGGER.info("[Warn]: update from : {}", JsonUtil.toJson(opticalInv));
            LOGGER.warn("[Warn]: update data: {}", JsonUtil.toJson(data));
        }
    }

    /**
     * 对非对称的trail，从EoS专线库存中补充专线信息
     *
     * @param orilist 原始数据
     * @param resType 资源类型
     */
    public static void completeByTrailIfAsym(List<Map<String, Object>> orilist, InvResType resType) {
        // The asymmetric trail list only decides whether to go on. The per-record matching below
        // scans the full EoS inventory and does not use this list.
        List<String> trailFdns = RssLeasedlineUtil.getAsymTrailFdn(orilist, resType);
        if (CollectionUtils.isEmpty(trailFdns)) {
            LOGGER.warn("[Warn] no special eos");
            return;
        }

        // 查询所有的EoS专线
        List<Map<String, Object>> eosLeasedlineRssInv = RssLeasedlineUtil.qryAllEoSLeasedlineInv();
        if (CollectionUtils.isEmpty(eosLeasedlineRssInv)) {
            LOGGER.error("Qry leasedline rss inv, empty result, no eos leasedline");
            return;
        }

        for (Map<String, Object> data : orilist) {
            fetchLeasedlineInvByAsymTrail(data, eosLeasedlineRssInv);
        }
    }

    /**
     * 通过trail补全专线信息
     *
     * @param orilist 原始数据
     * @param resType trail的资源类型
     */
    public static void completeOpticalLeasedlineByTrail(List<Map<String, Object>> orilist, RssResType resType) {
        // 收集所有trail的nativeId
        List<String> trailNativeIds = orilist.stream()
            .map(data -> RssInvUtil.getSingleStrValue(data, resType.getRssField("nativeId")))
            .filter(trailNativeId -> !StringUtils.isEmpty(trailNativeId))
            .distinct().collect(Collectors.toList());
        // With no trail native IDs at all, no query is made and nothing changes.
        if (CollectionUtils.isEmpty(trailNativeIds)) {
            return;
        }

        Map<String, Map<String, Object>> rssInv = RssLeasedlineUtil.qryLeasedlineRssInvByTrail(
            trailNativeIds);
        if (MapUtils.isEmpty(rssInv)) {
            LOGGER.error("Qry leasedline rss inv, empty result, index 0 trail id {}.", trailNativeIds.get(0));
            return;
        }

        // The inventory map is keyed by trail native ID, the same value each record is looked up
        // by in fetchLeasedlineInvByTrail.
        for (Map<String, Object> data : orilist) {
            fetchLeasedlineInvByTrail(data, rssInv, resType);
        }
    }

    private static void fetchLeasedlineInvByTrail(Map<String, Object> data, Map<String, Map<String, Object>> rssInv,
        RssResType resType) {
        String trailFdn = RssInvUtil.getSingleStrValue(data, resType.getRssField("nativeId"));
        if (StringUtils.isEmpty(trailFdn)) {
            return;
        }

        LOGGER.warn("begin to update from trail, {}.", trailFdn);

        // A record whose trail has no leased line is only logged, and its existing fields stay as
        // they were.
        Map<String, Object> leasedlineInv = rssInv.get(trailFdn);
        if (MapUtils.isNotEmpty(leasedlineInv)) {
            leasedlineInv.forEach((key, value) ->
                data.put(RssResType.OPTICAL_LEASED_LINE.getRssField(key), value));

            LOGGER.info("update from data {}", JsonUtil.toJson(leasedlineInv));
            LOGGER.warn("update new data: {}", JsonUtil.toJson(data));
        } else {
            LOGGER.warn("can not find leasedline inv from trail, {}.", trailFdn);
        }
    }

    private static void fetchLeasedlineInvByAsymTrail(Map<String, Object> data,
        List<Map<String, Object>> eosLeasedlineRssInv) {
        String ethTrailFdn = RssInvUtil.getSingleStrValue(data, EthTrail.NATIVE_ID.getRssField());
        String nativeTrailFdn = RssInvUtil.getSingleStrValue(data, NativeEthTrail.NATIVE_ID.getRssField());

        // The EthTrail native ID wins when both are present, and the NativeEthTrail ID is the
        // fallback.
        String trailFdn = StringUtils.isEmpty(ethTrailFdn) ? nativeTrailFdn : ethTrailFdn;
        if (StringUtils.isEmpty(trailFdn)) {
            return;
        }

        // The prefix follows the trail type chosen above. A record with only a native Eth trail
        // matches leased lines whose refTrailNativeId contains "NATIVEETHTRAIL=", and otherwise
        // "EVPL=" is required.
        String oppositeTrailPre = StringUtils.isEmpty(ethTrailFdn) ? "NATIVEETHTRAIL=" : "EVPL=";
        String rssTrailFdn = RssInvUtil.removeEmheader(trailFdn);
        LOGGER.warn("begin to update from asym trail, {}.", rssTrailFdn);

        for (Map<String, Object> leasedline : eosLeasedlineRssInv) {
            String trailNativeId = RssInvUtil.getSingleStrValue(leasedline, "refTrailNativeId");
            LOGGER.info("[Info]Rss Inv eos refTrailNativeId: {}.", trailNativeId);
            // A leased line must contain both the header-stripped trail FDN and the prefix. The
            // first such leased line in inventory order is copied, and the break stops the scan so
            // later matches are ignored.
            if (trailNativeId.contains(rssTrailFdn) && trailNativeId.contains(oppositeTrailPre)) {
                leasedline.forEach((key, value) -> {
                    // The key is compared case-insensitively. A refTrailNativeId value not already
                    // starting with "EM=" is stored as the EMS flag, a comma and the value, while
                    // null or "EM=" values are copied unchanged.
                    if ("refTrailNativeId".equalsIgnoreCase(key)) {
                        if (value != null && !value.toString().startsWith("EM=")) {
                            data.put(RssResType.OPTICAL_LEASED_LINE.getRssField(key),
                                EmsFlagProxy.INSTANCE.getEmsFlag() + "," + value.toString());
                        } else {
                            data.put(RssResType.OPTICAL_LEASED_LINE.getRssField(key), value);
                        }
                    } else {
                        data.put(RssResType.OPTICAL_LEASED_LINE.getRssField(key), value);
                    }
                });
                LOGGER.info("update from data {}", JsonUtil.toJson(leasedline));
                LOGGER.warn("update new data: {}", JsonUtil.toJson(data));
                break;
            }
        }
    }

    /**
     * 通过ltp resid 补齐client trail
     *
     * @param orilist 原始数据
     */
    public static void completeClientTrailByLtp(List<Map<String, Object>> orilist) {
        // Three steps run in order: collect LTP resource IDs, map each LTP to its trails through
        // the TRAIL_USE_LTP relation, then query OTN trails and copy client trails. An early
        // return here leaves the list unfiltered, so no records are removed.
        Set<String> ltpResIds = getLtpResIdResid(orilist);
        if (CollectionUtils.isEmpty(ltpResIds)) {
            return;
        }

        Map<String, Set<String>> ltpToTrails = RelationService
            .getTargetKeyMap(RssResType.TRAIL_USE_LTP, Relation.TARGET_INSTANCE_ID, ltpResIds);
        if (MapUtils.isEmpty(ltpToTrails)) {
            LOGGER.warn("ltpToTrails is empty");
            return;
        }

        completeDataByClientTrailInv(ltpToTrails, orilist);
    }

    private static Set<String> getLtpResIdResid(List<Map<String, Object>> orilist) {
        // The set removes duplicate LTP IDs, so each one is sent to the relation query once.
        Set<String> ltpResIds = new HashSet<>(orilist.size() * 2);
        orilist.forEach(data -> {
            String resId = RssInvUtil.getSingleStrValue(data, FixedNetworkLTP.RES_ID.getRssField());
            if (StringUtils.isNotEmpty(resId)) {
                ltpResIds.add(resId);
            }
        });

        return ltpResIds;
    }

    private static void completeDataByClientTrailInv(Map<String, Set<String>> ltpToTrails,
        List<Map<String, Object>> orilist) {
        // All trails of all LTPs are merged into one set so a single OTN trail query covers the
        // whole list.
        Set<String> trailResIds = new HashSet<>(ltpToTrails.size() * 2);
        ltpToTrails.values().forEach(trailResIds::addAll);

        Map<String, Map<String, Object>> trailInv = null;
        try {
            List<String> qryProperTy = RssResourceSupport.getRssAllProperty(RssResType.OTN_TRAIL.getResTypeName());
            trailInv = RssQryUtil
                .qryRssInvV2(RssResType.OTN_TRAIL.getResType(), new ArrayList<>(trailResIds), "resId", qryProperTy);
        } catch (ServiceException e) {
            LOGGER.error("Qry otntrail inv, exception {}", e);
        }

        if (trailInv == null) {
            // get(0) cannot fail here: reaching this point needs a non-empty LTP ID set, which
            // needs at least one record.
            LOGGER.error("Qry otntrail inv empty, index 0 data is {}.", orilist.get(0));
            return;
        }

        copyRssInvAndRemoveIfNoMatched(orilist, trailInv, ltpToTrails);
    }

    /**
     * Each record tries its LTP's trails in set iteration order. Only the first trail whose
     * nativeId contains "CLIENTTRAIL=" is copied, under OTN_TRAIL field names, and its other
     * trails are ignored.
     */
    private static void copyRssInvAndRemoveIfNoMatched(List<Map<String, Object>> orilist,
        Map<String, Map<String, Object>> trailInv, Map<String, Set<String>> ltpToTrails) {
        for (Map<String, Object> data : orilist) {
            String ltpNativeId = RssInvUtil.getSingleStrValue(data, FixedNetworkLTP.NATIVE_ID.getRssField());
            String ltpResId = RssInvUtil.getSingleStrValue(data, FixedNetworkLTP.RES_ID.getRssField());
            if (!ltpToTrails.containsKey(ltpResId)) {
                continue;
            }

            for (String trailResId : ltpToTrails.get(ltpResId)) {
                if (!trailInv.containsKey(trailResId)) {
                    continue;
                }

                String trailFdn = RssInvUtil.getSingleStrValue(trailInv.get(trailResId), "nativeId");
                if (trailFdn.contains("CLIENTTRAIL=")) {
                    trailInv.get(trailResId).forEach((key, value) ->
                        data.put(RssResType.OTN_TRAIL.getRssField(key), value));
                    LOGGER.warn("update clientTrail , trailFdn {}, ltpNativeId {}.", trailFdn, ltpNativeId);
                    break;
                }
            }
        }

        // The list itself is changed, so the caller must pass a mutable list. Any record still
        // without an OTN trail resource ID is dropped, including records with no LTP ID, no
        // relation or no client trail. This also applies when the trail query returned an empty,
        // non-null map.
        orilist.removeIf(data -> StringUtils
            .isEmpty(RssInvUtil.getSingleStrValue(data, OTNTrail.RES_ID.getRssField())));
    }
}
