/*
 * Turns optical leased line, connection and segment resource changes into analysis-side leased
 * line results, and builds the relations that link each optical leased line to its connection and
 * its end NEs. Add and update share one path: only optical leased line rows are enriched in place,
 * then a ResultContext converts the rows and genLeasedlineRelations attaches the relations.
 * Relation building first writes connection IDs and, on update only, the two end NEs into each
 * row, and only then reads those fields back to emit relations. Updates of optical leased lines
 * also return LeasedlineRelHelper's origin relations for deletion. Deletes pass optical leased
 * line rows through, and relation adds are forwarded as given.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline.Connection;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline.LeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OpticalLeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.EnumChangeType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.OTNLeasedLineType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.ResultContext;
import com.huawei.mbbtransperfanlyservice.invplugin.service.leasedline.helper.LeasedlineRelHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LeasedlineAddressUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.SegmentUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Handles change events whose analysis target is the leased line resource type; each handle method
 * returns a fresh ResChgResult and keeps no state between calls.
 */
public class LeasedLineHandler extends BaseChgHandler {
    /**
     * Initial capacity multiplier for the relation list: one connection relation plus the NE
     * relations per row, which is usually two, so 10 leased lines reserve 30 slots.
     */
    private static final int RELATION_SIZE_FACTOR = 3;
    /**
     * Written as SERVICETYPE on relations from a leased line to an NE.
     */
    private static final String CPE_RELATION_TYPE = "cpeList";
    /**
     * Written as SERVICETYPE on relations from a leased line to its connection.
     */
    private static final String CONNECTION_RELATION_TYPE = "connectionIdList";

    @Override
    public InvResType getResType() {
        // Also the target type of every ResultContext built below.
        return LeasedLineResType.LEASED_LINE.getResType();
    }

    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> invRelationModels) {
        // The second placeholder receives the whole relation list serialized as JSON, not its
        // size.
        LOGGER.warn("[Common]: begin to handle leasedline,invRelationType {}, ,data size {}.", invRelationType.toString(), JsonUtil.toJson(invRelationModels));
        // Incoming relations are returned unchanged as relations to add, with no filtering or
        // conversion.
        ResChgResult result = new ResChgResult();
        result.setAddRelDatas(invRelationModels);
        return result;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType originalResType, List<Map<String, Object>> originalDatas) {
        // Only optical leased line, connection and segment sources produce output; any other type
        // yields an empty result.
        if (!RssResType.OPTICAL_LEASED_LINE.getResType().equals(originalResType)
                && !LeasedLineResType.CONNECTION.getResType().equals(originalResType)
                && !LeasedLineResType.SEGMENT.getResType().equals(originalResType)) {
            return new ResChgResult();
        }
        LOGGER.warn("[Common]: update leasedline from {}, data {}.", originalResType.toString(), JSONObject.toJSONString(originalDatas));
        // Enrichment must run before conversion so that the computed type and address fields are
        // part of the rows that convertResData reads.
        fillLeasedlineData(originalDatas, EnumChangeType.UPDATE, originalResType);
        ResultContext context = new ResultContext(getResType(), originalResType, getKeyResTypes());
        ResChgResult result = context.convertResData(EnumChangeType.UPDATE, originalDatas);
        // Relations are built from the same rows after conversion, and relation building writes
        // connection and NE fields into those rows.
        result.setAddRelDatas(genLeasedlineRelations(originalDatas, originalResType, EnumChangeType.UPDATE));
        // Only optical leased line updates also queue the old relations for removal; connection
        // and segment updates just add.
        if (RssResType.OPTICAL_LEASED_LINE.getResType().equals(originalResType)) {
            List<InvRelationModel> deleteRelationList = LeasedlineRelHelper.getOriginLeasedlineRels(originalDatas);
            LOGGER.warn("delete leasedline RelationList={}", JsonUtil.toJson(deleteRelationList));
            result.setDelRelDatas(deleteRelationList);
        }
        return result;
    }

    @Override
    public ResChgResult handleResAdd(InvResType originalResType, List<Map<String, Object>> orilist) {
        LOGGER.warn("[Common]:add leasedline, type {} , restype {}.", originalResType.getOwner(), originalResType.getResType());
        // Same source-type filter as on update.
        if (!RssResType.OPTICAL_LEASED_LINE.getResType().equals(originalResType)
                && !LeasedLineResType.CONNECTION.getResType().equals(originalResType)
                && !LeasedLineResType.SEGMENT.getResType().equals(originalResType)) {
            return new ResChgResult();
        }
        LOGGER.warn("[Common]: begin to handle leasedline from {}, data {}.", originalResType.toString(), JsonUtil.toJson(orilist));
        // On add, fillLeasedlineData skips segment completion, and genLeasedlineRelations below
        // skips the NE lookup, so add relations come from whatever connection and NE data the rows
        // already hold.
        fillLeasedlineData(orilist, EnumChangeType.ADD, originalResType);
        ResultContext context = new ResultContext(getResType(), originalResType, getKeyResTypes());
        ResChgResult result = context.convertResData(EnumChangeType.ADD, orilist);
        result.setAddRelDatas(genLeasedlineRelations(orilist, originalResType, EnumChangeType.ADD));
        return result;
    }

    @Override
    public ResChgResult handleResDelete(InvResType originalResType, List<Map<String, Object>> orilist) {
        ResChgResult result = new ResChgResult();
        // Only optical leased line deletions are reported; deleting a connection or segment
        // returns an empty result.
        if (RssResType.OPTICAL_LEASED_LINE.getResType().equals(originalResType)) {
            result.setDelDatas(orilist);
        }
        return result;
    }

    /**
     * Mutates the given maps in place; does nothing for non-optical sources.
     */
    private void fillLeasedlineData(List<Map<String, Object>> dataList, EnumChangeType type, InvResType originalResType) {
        // 仅光专线资源需要补全数据
        if (!RssResType.OPTICAL_LEASED_LINE.getResType().equals(originalResType)) {
            return;
        }

        // Segment completion runs only on update, before the type and address steps.
        if (type == EnumChangeType.UPDATE) {
            SegmentUtil.completeOpticalLeasedline(dataList);
        }
        fillLeasedlineType(dataList);
        LeasedlineAddressUtils.handleSourceAndSinkAddress(dataList);
    }

    /**
     * Each row is read for its trail native ID and its raw leased line type, then passed on to the
     * EOS type override.
     */
    private void fillLeasedlineType(List<Map<String, Object>> dataList) {
        for (Map<String, Object> data : dataList) {
            String refTrailNativeId = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.REF_TRAIL_NATIVE_ID.getRssField());
            String rssLeasedlineType = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.LEASED_LINE_TYPE.getRssField());
            updateEosSpecialLeasedlineTypeIfExist(data, refTrailNativeId, rssLeasedlineType);
        }
    }

    /**
     * Overrides the analysis OTN leased line type only for rows whose raw type matches NEW_EOS,
     * compared ignoring case; other rows keep whatever type they already have.
     */
    private void updateEosSpecialLeasedlineTypeIfExist(Map<String, Object> data, String refTrailNativeId, String rssLeasedlineType) {
        if (!OTNLeasedLineType.NEW_EOS.getOtnLeasedLineType().equalsIgnoreCase(rssLeasedlineType)) {
            return;
        }
        // A NEW_EOS row without a trail native ID is logged and left untouched.
        if (StringUtils.isEmpty(refTrailNativeId)) {
            LOGGER.error("[Error] reftrailnativeId is empty.");
            return;
        }
        // The marker check decides the subtype: an ID containing both "NATIVEETHTRAIL=" and
        // "EVPL=" becomes EOS_ASYM; with only "NATIVEETHTRAIL=" it becomes EOS_EOO; without
        // "NATIVEETHTRAIL=" no type is written.
        if (refTrailNativeId.contains("NATIVEETHTRAIL=")) {
            if (refTrailNativeId.contains("EVPL=")) {
                data.put(LeasedLine.OTN_LEASED_LINE_TYPE.getAnlyField(), OTNLeasedLineType.EOS_ASYM.getOtnLeasedLineType());
            } else {
                data.put(LeasedLine.OTN_LEASED_LINE_TYPE.getAnlyField(), OTNLeasedLineType.EOS_EOO.getOtnLeasedLineType());
            }
        }
    }

    /**
     * Returns a new mutable list for optical leased lines and an immutable empty list for every
     * other source type.
     */
    private List<InvRelationModel> genLeasedlineRelations(List<Map<String, Object>> leasedlineDataList, InvResType originalResType, EnumChangeType operType) {
        if (RssResType.OPTICAL_LEASED_LINE.getResType().equals(originalResType)) {
            List<InvRelationModel> invRelationModels = new ArrayList<>(leasedlineDataList.size() * RELATION_SIZE_FACTOR);
            // Order matters: connection IDs and, on update, the end NEs must be written into each
            // row before fillNeAndConntionRel reads them to build relations.
            fillConnectionInfo(leasedlineDataList);
            fillNeInfo(leasedlineDataList, operType);
            fillNeAndConntionRel(leasedlineDataList, invRelationModels);
            if (operType == EnumChangeType.UPDATE) {
                LOGGER.warn("[Common] gen leasedline , relation data {}", JsonUtil.toJson(invRelationModels));
            }
            LOGGER.warn("[Common] gen leasedline ,inv size {}, relation size {}", leasedlineDataList.size(), invRelationModels.size());
            return invRelationModels;
        }
        return Collections.emptyList();
    }

    /**
     * Appends, per row, at most one connection relation and one NE relation per NE map in the
     * row's NE list; rows or entries lacking IDs are skipped, not failed.
     */
    private void fillNeAndConntionRel(List<Map<String, Object>> leasedlineDataList, List<InvRelationModel> invRelationModels) {
        for (Map<String, Object> singleLeasedline : leasedlineDataList) {
            // connection relation
            String connResInsId = Objects.toString(singleLeasedline.get(Connection.RES_INS_ID.getAnlyField()), "");
            String connResId = Objects.toString(singleLeasedline.get(Connection.COMMON_UUID.getAnlyField()), "");
            // The destination IDs here are the ones fillConnectionInfo wrote or the row already
            // carried.
            Optional<InvRelationModel> connRel = genRelation(singleLeasedline, connResInsId, connResId,
                CONNECTION_RELATION_TYPE, LeasedLineResType.CONNECTION.getResType());
            connRel.ifPresent(invRelationModels::add);

            // ne relation
            Object neInvList = singleLeasedline.get(CommonResType.NE.getResType().toString());
            // A row with no NE list, or a value of another type, still keeps its connection
            // relation.
            if (!(neInvList instanceof List)) {
                continue;
            }

            // Entries that are not maps are skipped; each map entry contributes its NE instance ID
            // and common UUID.
            for (Object obj : ((List) neInvList)) {
                if (!(obj instanceof Map)) {
                    continue;
                }
                String neResInsId = Objects.toString(((Map) obj).get(NE.RES_INS_ID.getAnlyField()), "");
                String neResId = Objects.toString(((Map) obj).get(NE.COMMON_UUID.getAnlyField()), "");
                Optional<InvRelationModel> neRelation = genRelation(singleLeasedline, neResInsId, neResId, CPE_RELATION_TYPE, CommonResType.NE.getResType());
                neRelation.ifPresent(invRelationModels::add);
            }
        }
    }

    /**
     * Builds one aggregation relation from the leased line to a destination, or returns empty when
     * either side lacks an ID, so callers can drop it with ifPresent.
     */
    private Optional<InvRelationModel> genRelation(Map<String, Object> leasedlineIns, String dstResInsId, String dstResId, String serviceType, InvResType dstResType) {
        // The destination needs both its instance ID and its resource ID.
        if (StringUtils.isEmpty(dstResInsId) || StringUtils.isEmpty(dstResId)) {
            LOGGER.warn("[genRelation] dstResInsId={} or dstResId={} is empty", dstResInsId, dstResId);
            return Optional.empty();
        }

        String srcResId = RssInvUtil.getSingleStrValue(leasedlineIns, LeasedLine.COMMON_UUID.getAnlyField());
        String srcResInsId = RssInvUtil.getSingleStrValue(leasedlineIns, LeasedLine.RES_INS_ID.getAnlyField());
        // When the leased line has no instance ID, the connection's leased line ID field in the
        // same row is used; a row with neither is rejected below.
        if (StringUtils.isEmpty(srcResInsId)) {
            srcResInsId = RssInvUtil.getSingleStrValue(leasedlineIns, Connection.LEASED_LINE_ID.getAnlyField());
            LOGGER.warn("origin srcResInsId is empty , and use ANLY.Connection.leasedlineId to fill, srcResInsId={}", srcResInsId);
        }
        // The source needs both its common UUID and its instance ID, the latter possibly from the
        // fallback above.
        if (StringUtils.isEmpty(srcResId) || StringUtils.isEmpty(srcResInsId)) {
            LOGGER.warn("[genRelation] srcResId={} or srcResInsId={} is empty", srcResId, srcResInsId);
            return Optional.empty();
        }
        // Field names are the keys InvRelationModel.buildFromCsv reads; instance IDs go into
        // SRC_UUID/DST_UUID and resource IDs into SRCRESID/DSTRESID.
        Map<String, Object> linkData = new HashMap<>();
        linkData.put("SERVICETYPE", serviceType);
        linkData.put("RELATION", "aggregation");
        linkData.put("DSRCID", 1);
        linkData.put("SRC_UUID", srcResInsId);
        linkData.put("DST_UUID", dstResInsId);
        linkData.put("SRCRESID", srcResId);
        linkData.put("DSTRESID", dstResId);
        linkData.put("DST_RESTYPE", dstResType);
        return Optional.of(InvRelationModel.buildFromCsv(linkData));
    }

    /**
     * On update, resolves the A-end and Z-end NEs of each leased line in three lookups: LTP to NE
     * native ID, native ID to NE resId, and NE long ID generation. It then writes them into the
     * rows. Any empty stage stops the whole step without changing the rows.
     */
    private void fillNeInfo(List<Map<String, Object>> orilist, EnumChangeType type) {
        if (type != EnumChangeType.UPDATE) {
            return;
        }

        LOGGER.warn("update leasedline, and start to update source and sink nes");
        // 光专线资源表中有两端LTP的resId，需根据LTP找到所属NE
        Set<String> ltpResIds = getLtpResIds(orilist);
        if (CollectionUtils.isEmpty(ltpResIds)) {
            LOGGER.error("ltpResIds is empty, it seems impossible");
            return;
        }
        // 根据LTP的resId查询所属NE的nativeId
        List<RssResource> ltpAttrList = Lists.newArrayList(FixedNetworkLTP.RES_ID, FixedNetworkLTP.NE_NATIVE_ID);
        // Only the LTP resId and the NE native ID attributes are requested.
        List<Map<String, Object>> ltpMaps = FixedNetworkLTPService.queryByResId(ltpResIds, ltpAttrList);

        Set<String> neNativeIds = Sets.newHashSet();
        // A missing NE native ID is stored as an empty string, so this set is empty only when the
        // query returned no LTP rows at all.
        ltpMaps.forEach(ltp -> {
            neNativeIds.add(Objects.toString(ltp.get(FixedNetworkLTP.NE_NATIVE_ID.getFieldName()), ""));
        });
        if (CollectionUtils.isEmpty(neNativeIds)) {
            LOGGER.error("neNativeIds is empty, it seems impossible");
            return;
        }

        //  根据NE的nativeId查询出来NE的resId
        List<RssResource> neAttrList = Lists.newArrayList(FixedNetworkElement.NATIVE_ID, FixedNetworkElement.RES_ID);
        // Looks up the NEs by their native IDs, asking for the native ID and the resId.
        List<Map<String, Object>> neMaps = FixedNetworkElementService.queryByFdn(neNativeIds, neAttrList);

        // Keys are the UUIDs held in the generated ID models, and values are the long IDs.
        Map<String, String> neUuidToModelMap = genNeLongIdMap(neMaps);

        LOGGER.warn("neUuidToModelMap={}", JsonUtil.toJson(neUuidToModelMap));
        if (MapUtils.isEmpty(neUuidToModelMap)) {
            LOGGER.error("neUuidToModelMap is empty, so not update leasedline nes");
            return;
        }

        // Maps LTP resId directly to NE resId so each row's A and Z LTP can be turned into an NE
        // resId in one lookup.
        Map<String, String> ltp2NeMap = genLtp2NeMap(ltpMaps, neMaps);
        updateLeasedlineNes(orilist, ltp2NeMap, neUuidToModelMap);
        LOGGER.warn("end to update leasedline source and sink nes success");
    }

    /**
     * Replaces each row's "ANLY.NE" entry with a two-element list, A end first and Z end second;
     * rows that cannot be resolved are logged and left unchanged.
     */
    private void updateLeasedlineNes(List<Map<String, Object>> orilist, Map<String, String> ltp2NeMap, Map<String, String> neUuidToModelMap) {
        orilist.forEach(data -> {
            String leasedlineResId = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.RES_ID.getRssField());
            String refAEndLTP = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.REF_AEND_LTP.getRssField());
            String refZEndLTP = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.REF_ZEND_LTP.getRssField());
            // A row needs its own resId and both LTP references; the return only skips this row
            // inside the forEach.
            if (StringUtils.isEmpty(leasedlineResId)
                || StringUtils.isEmpty(refAEndLTP) || StringUtils.isEmpty(refZEndLTP)) {
                LOGGER.error("as least one param is illegal, leasedlineResId={}, refAEndLTP={}, refZEndLTP={}",
                    leasedlineResId, refAEndLTP, refZEndLTP);
                return;
            }

            // An LTP whose NE native ID had no matching NE was left out of ltp2NeMap, so the row
            // is skipped.
            String aNeResId = ltp2NeMap.get(refAEndLTP);
            String zNeResId = ltp2NeMap.get(refZEndLTP);
            if (StringUtils.isEmpty(aNeResId) || StringUtils.isEmpty(zNeResId)) {
                LOGGER.error("aNeResId={} or zNeResId={} is empty, while refAEndLTP={}, and refZEndLTP={}",
                    aNeResId, zNeResId, refAEndLTP, refZEndLTP);
                return;
            }

            List<Map<String, Object>> anlyNes = Lists.newArrayList();
            anlyNes.add(genAnlyMap(neUuidToModelMap, aNeResId));
            anlyNes.add(genAnlyMap(neUuidToModelMap, zNeResId));
            data.put("ANLY.NE", anlyNes);
        });
    }

    /**
     * Stores the long ID found under the NE resId as the instance ID and the resId itself as the
     * common UUID; if the resId is not a key, the instance ID is null.
     */
    private Map<String, Object> genAnlyMap(Map<String, String> neUuidToModelMap, String neResId) {
        Map<String, Object> map = new HashMap<>();
        map.put(NE.RES_INS_ID.getAnlyField(), neUuidToModelMap.get(neResId));
        map.put(NE.COMMON_UUID.getAnlyField(), neResId);
        return map;
    }

    /**
     * Joins the two query results on NE native ID; for example, LTP L1 with NE native ID N1, and
     * NE N1 with resId R1, gives L1 to R1.
     */
    private Map<String, String> genLtp2NeMap(List<Map<String, Object>> ltpMaps, List<Map<String, Object>> neMaps) {
        Map<String, String> ltpResId2NeNativeId = new HashMap<>(ltpMaps.size());
        ltpMaps.forEach(ltpMap -> {
            String ltpResId = Objects.toString(ltpMap.get(FixedNetworkLTP.RES_ID.getFieldName()), "");
            String neNativeId = Objects.toString(ltpMap.get(FixedNetworkLTP.NE_NATIVE_ID.getFieldName()), "");
            ltpResId2NeNativeId.put(ltpResId, neNativeId);
        });

        Map<String, String> neNativeId2NeResId = new HashMap<>(ltpMaps.size());
        // If two NE rows share a native ID, the later one wins.
        neMaps.forEach(neMap -> {
            String neResId = Objects.toString(neMap.get(FixedNetworkElement.RES_ID.getFieldName()), "");
            String neNativeId = Objects.toString(neMap.get(FixedNetworkElement.NATIVE_ID.getFieldName()), "");
            neNativeId2NeResId.put(neNativeId, neResId);
        });


        Map<String, String> ltp2NeMap = new HashMap<>(ltpMaps.size());
        for (Map.Entry<String, String> entry : ltpResId2NeNativeId.entrySet()) {
            String neNativeId = entry.getValue();
            // LTPs whose NE was not returned by the NE query are logged and omitted, not mapped to
            // an empty value.
            if (!neNativeId2NeResId.containsKey(neNativeId)) {
                LOGGER.error("neNativeId2NeResId should contain neNativeId={}, but actually not", neNativeId);
                continue;
            }
            ltp2NeMap.put(entry.getKey(), neNativeId2NeResId.get(neNativeId));
        }
        return ltp2NeMap;
    }

    /**
     * Generates or fetches long IDs for the queried NEs and indexes them by the UUID of each
     * returned ID model; an empty or null input gives an immutable empty map.
     */
    private Map<String, String> genNeLongIdMap(List<Map<String, Object>> neMaps) {
        if (CollectionUtils.isEmpty(neMaps)) {
            return Collections.emptyMap();
        }

        Map<String, String> nativeIdToExids = new HashMap<>(CollectionUtils.size(neMaps));
        neMaps.forEach(map -> {

            String nativeId = Objects.toString(map.get(FixedNetworkElement.NATIVE_ID.getFieldName()), "");
            // The exid is derived from the NE native ID, so duplicate native IDs collapse into one
            // map entry.
            String exId = LongIDGenUtil.getInstance().genExid(nativeId);
            nativeIdToExids.put(nativeId, exId);
        });
        // One batch call returns ID models keyed by exid; only their UUID and long ID are kept.
        Map<String, IDGenModel> neExidToLongId = LongIDGenUtil.getInstance().genIdGenModels(nativeIdToExids);
        Map<String, String> uuid2LongIdMap = new HashMap<>();
        neExidToLongId.values().forEach(idGenModel -> {
            uuid2LongIdMap.put(idGenModel.getUuid(), idGenModel.getLongId());
        });
        return uuid2LongIdMap;
    }

    /**
     * Collects both LTP references of every row that has both; a row missing either contributes
     * neither, so it cannot be resolved to NEs later.
     */
    private Set<String> getLtpResIds(List<Map<String, Object>> orilist) {
        Set<String> ltpResIds = Sets.newHashSet();

        orilist.forEach(data -> {
            String leasedlineResId = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.RES_ID.getRssField());
            String refAEndLTP = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.REF_AEND_LTP.getRssField());
            String refZEndLTP = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.REF_ZEND_LTP.getRssField());
            if (StringUtils.isEmpty(refAEndLTP) || StringUtils.isEmpty(refZEndLTP)) {
                LOGGER.warn("leasedline resId: {} find refAEndLTP or refZEndLTP is empty, refAEndLTP: {}, refZEndLTP: {}",
                    leasedlineResId, refAEndLTP, refZEndLTP);
            } else {
                ltpResIds.add(refAEndLTP);
                ltpResIds.add(refZEndLTP);
            }
        });
        return ltpResIds;
    }

    /**
     * Writes a connection instance ID and common UUID into every optical leased line row that
     * lacks either one, using IDs generated in one batch from the row's native ID with the
     * connection suffix appended.
     */
    private void fillConnectionInfo(List<Map<String, Object>> orilist) {
        Map<String, String> nativeIdToExids = new HashMap<>(orilist.size());

        orilist.forEach(data -> {
            // 已有连接ID的数据无需再生成
            String conResInsId = RssInvUtil.getPropertyValue(data, Connection.RES_INS_ID.getAnlyField());
            String conResId = RssInvUtil.getPropertyValue(data, Connection.COMMON_UUID.getAnlyField());
            // A row that already has both connection IDs keeps them and is not sent for
            // generation.
            if (StringUtils.isNotEmpty(conResInsId) && StringUtils.isNotEmpty(conResId)) {
                return;
            }
            String opticalNativeId = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.NATIVE_ID.getRssField());
            String conNativeId = RssInvUtil.appendStringSuffix(opticalNativeId, LeasedLineResType.CONNECTION);
            // Keyed by connection native ID, so rows with the same optical native ID share a
            // single generation request.
            nativeIdToExids.put(conNativeId, LongIDGenUtil.getInstance().genExid(conNativeId));
        });

        // One batch call for all rows that need IDs, instead of one call per row.
        Map<String, IDGenModel> connExidToLongId = LongIDGenUtil.getInstance().genIdGenModels(nativeIdToExids);
        orilist.forEach(data -> {
            String opticalNativeId = RssInvUtil.getPropertyValue(data, OpticalLeasedLine.NATIVE_ID.getRssField());
            String conNativeId = RssInvUtil.appendStringSuffix(opticalNativeId, LeasedLineResType.CONNECTION);
            // The model is found again by regenerating the exid from the same connection native
            // ID, for every row including skipped ones.
            IDGenModel connIdGenModel = connExidToLongId.get(LongIDGenUtil.getInstance().genExid(conNativeId));
            // No model means the row either kept its existing IDs or got none back; it is left
            // unchanged.
            if (connIdGenModel == null) {
                return;
            }
            data.put(Connection.RES_INS_ID.getAnlyField(), connIdGenModel.getLongId());
            data.put(Connection.COMMON_UUID.getAnlyField(), connIdGenModel.getUuid());
            LOGGER.warn("[Common]update connection info ,resInsid {}, commonuuid {}.", connIdGenModel.getLongId(), connIdGenModel.getUuid());
        });
    }

    /**
     * Tells ResultContext that optical leased line is the key source type for conversion.
     */
    private List<InvResType> getKeyResTypes() {
        return Collections.singletonList(RssResType.OPTICAL_LEASED_LINE.getResType());
    }
}
