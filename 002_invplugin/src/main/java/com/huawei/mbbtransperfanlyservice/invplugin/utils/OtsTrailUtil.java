/*
 * Builds OTS trail records and derives two per-trail values from inventory queries. buildOts
 * fetches trails by FDN, takes the first native id from each A-end and Z-end list, resolves those
 * endpoints through OtsTtpUtil, and gives each trail its own A/Z OtsTtpInfo copy tagged with the
 * trail's res id and fdn. getInSiteSymbol labels trails "TRUE" or "FALSE" in up to three stages:
 * end LTPs, then their NEs, then the NEs' parent-one ids. fillInsertionLoss maps end LTP res ids
 * to cards and card brief types, then writes the sum of source and sink loss into each row.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTSTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkCard;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.DirectionType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.InsertionLossCardType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsTtpInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkCardService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkElementService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.OTNTrailService;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class OtsTrailUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(OtsTrailUtil.class);

    /**
     * Value written when a trail's ends cannot be resolved or do not meet at a shared NE or
     * parent; IN_SITE is the opposite label.
     */
    private static final String OUT_SITE = "FALSE";

    private static final String IN_SITE = "TRUE";


    private OtsTrailUtil() {
    }

    /**
     * build ots entity info
     *
     * @param otsFdnSet
     * @return Map<String, OtsInfo> otsInfoMap
     */
    public static Map<String, OtsInfo> buildOts(Set<String> otsFdnSet) {
        // Only these four attributes are fetched, and they are exactly the fields the private
        // buildOts reads back from each row.
        List<RssResource> otsAttrList = Lists.newArrayList(OTNTrail.NATIVE_ID,
                OTNTrail.RES_ID,
                OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST,
                OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST);
        List<Map<String, Object>> otsList = OTNTrailService.queryByFdn(otsFdnSet, otsAttrList);

        // The set merges endpoints shared by several trails, so each LTP is queried once; a trail
        // with no usable end list adds the empty string returned by getEndNativeId.
        Set<String> otsTtpInfoFdnSet = new HashSet<>();
        otsList.forEach(otsMap -> {
            otsTtpInfoFdnSet.add(getEndNativeId(otsMap.get(OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getFieldName())));
            otsTtpInfoFdnSet.add(getEndNativeId(otsMap.get(OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getFieldName())));
        });
        // OtsTtpUtil keys its result by LTP fdn, which is the same native id that getEndNativeId
        // extracts again in the second pass.
        Map<String, OtsTtpInfo> otsTtpInfoMap = OtsTtpUtil.buildOtsTtpInfo(otsTtpInfoFdnSet);

        return buildOts(otsList, otsTtpInfoMap);
    }

    /**
     * Produces one OtsInfo per queried row, keyed by trail fdn; a repeated fdn overwrites the
     * earlier entry.
     */
    private static Map<String, OtsInfo> buildOts(List<Map<String, Object>> otsList, Map<String, OtsTtpInfo> otsTtpInfoMap) {
        Map<String, OtsInfo> result = new HashMap<>();

        otsList.forEach(otsMap -> {
            OtsInfo info = new OtsInfo();

            String fdn = Objects.toString(otsMap.get(OTNTrail.NATIVE_ID.getFieldName()), StringUtils.EMPTY);
            info.setFdn(fdn);

            String aEnd = getEndNativeId(otsMap.get(OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getFieldName()));
            String zEnd = getEndNativeId(otsMap.get(OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getFieldName()));
            // New objects are filled by copying, so the setters below never change the OtsTtpInfo
            // held in otsTtpInfoMap, which two trails may share when they have a common endpoint.
            OtsTtpInfo aEndOtsTtpInfo = new OtsTtpInfo();
            OtsTtpInfo zEndOtsTtpInfo = new OtsTtpInfo();
            // Both copies share one try block: if the A-end copy throws, the Z-end copy is
            // skipped, but both end objects are still attached below with only type, res id and
            // fdn set.
            try {
                // copyProperties 复制属性，如果不成功也不影响后续流程
                if (otsTtpInfoMap.containsKey(aEnd)) {
                    PropertyUtils.copyProperties(aEndOtsTtpInfo, otsTtpInfoMap.get(aEnd));
                } else {
                    LOGGER.error("ots aEnd is not exist,ots fdn = {},aEnd fdn = {}", fdn, aEnd);
                }

                if (otsTtpInfoMap.containsKey(zEnd)) {
                    PropertyUtils.copyProperties(zEndOtsTtpInfo, otsTtpInfoMap.get(zEnd));
                } else {
                    LOGGER.error("ots zEnd is not exist,ots fdn = {},zEnd fdn = {}", fdn, zEnd);
                }
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                LOGGER.error("PropertyUtils copyProperties Exception", e);
            }

            // The end-list field name is stored as the type, so the A-end and Z-end records differ
            // by this value.
            aEndOtsTtpInfo.setType(OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getFieldName());
            String otsResId = Objects.toString(otsMap.get(OTNTrail.RES_ID.getFieldName()), StringUtils.EMPTY);
            // Reads the same NATIVE_ID field as fdn above, so otsFdn always equals the map key.
            String otsFdn = Objects.toString(otsMap.get(OTNTrail.NATIVE_ID.getFieldName()), StringUtils.EMPTY);
            aEndOtsTtpInfo.setOtsResId(otsResId);
            aEndOtsTtpInfo.setOtsFdn(otsFdn);
            info.setAOtsTtpInfo(aEndOtsTtpInfo);

            zEndOtsTtpInfo.setType(OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getFieldName());
            zEndOtsTtpInfo.setOtsResId(otsResId);
            zEndOtsTtpInfo.setOtsFdn(otsFdn);
            info.setZOtsTtpInfo(zEndOtsTtpInfo);

            result.put(fdn, info);
        });

        return result;
    }

    /**
     * Reads the end value as JSON array text and returns its first element, e.g. ["X","Y"] gives
     * "X"; a null value or an empty array gives the empty string.
     */
    private static <E> String getEndNativeId(E endObj) {
        if (Objects.nonNull(endObj)) {
            String workServer = Objects.toString(endObj, null);
            List<String> workServerList = JSON.parseArray(workServer, String.class);
            if (CollectionUtils.isNotEmpty(workServerList)) {
                return workServerList.get(0);
            }
        }

        return StringUtils.EMPTY;
    }

    /**
     * 获取OTS站内站外符号
     *
     * @param otsEndMap
     * @return Map<otsResId, In-site or outer>
     */
    private static Map<String, String> getInSiteSymbolByEnd(Map<String, List<String>> otsEndMap) {
        Map<String, String> result = new HashMap<>();
        Map<String, List<String>> otsNeMap = new HashMap<>();
        Set<String> endList = Sets.newHashSet();
        otsEndMap.values().forEach(endList::addAll);

        List<RssResource> attrList= Lists.newArrayList(FixedNetworkLTP.NATIVE_ID, FixedNetworkLTP.NE_NATIVE_ID);
        List<Map<String, Object>> otsTtpList = FixedNetworkLTPService.queryByFdn(endList, attrList);
        // If two LTP rows share a native id, the later row's NE wins.
        Map<String ,String> nativeId2NeNativeId = new HashMap<>(CollectionUtils.size(otsTtpList));
        otsTtpList.forEach(map -> nativeId2NeNativeId.put(Objects.toString(map.get(FixedNetworkLTP.NATIVE_ID.getFieldName()),StringUtils.EMPTY)
                ,Objects.toString(map.get(FixedNetworkLTP.NE_NATIVE_ID.getFieldName()),StringUtils.EMPTY)));

        otsEndMap.forEach((key, value) -> {
            // Indexes 0 and 1 are safe because getInSiteSymbol only stores lists of exactly two
            // ids.
            String aEndNe = nativeId2NeNativeId.get(value.get(0));
            String zEndNe = nativeId2NeNativeId.get(value.get(1));

            // An LTP missing from the query result gives null here, and isBlank treats null as
            // blank, so the trail is marked out of site.
            if (StringUtils.isBlank(aEndNe) || StringUtils.isBlank(zEndNe)) {
                result.put(key, OUT_SITE);
            } else if (aEndNe.equals(zEndNe)) {
                result.put(key, IN_SITE);
            } else {
                otsNeMap.put(key, Lists.newArrayList(aEndNe, zEndNe));
            }
        });

        // Each key went to exactly one branch above, so the third-stage entries never overwrite a
        // decision made here.
        Map<String, String> byNeMap = getInSiteSymbolByNe(otsNeMap);
        result.putAll(byNeMap);

        return result;
    }

    /**
     * 获取OTS站内站外符号
     *
     * @param otsList
     * @return Map<otsResId, In-site or outer>
     */
    public static Map<String, String> getInSiteSymbol(List<Map<String, Object>> otsList) {
        Map<String, String> result = new HashMap<>();
        Map<String, List<String>> otsEndMap = new HashMap<>();

        otsList.forEach(otsMap -> {
            String resId = Objects.toString(otsMap.get(OTNTrail.RES_ID.getFieldName()), StringUtils.EMPTY);

            List<String> aEndNativeIdList = JSON.parseArray(Objects.toString(otsMap.get(OTNTrail.REF_AEND_LTP_NATIVE_ID_LIST.getFieldName()), StringUtils.EMPTY), String.class);
            List<String> zEndNativeIdList = JSON.parseArray(Objects.toString(otsMap.get(OTNTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getFieldName()), StringUtils.EMPTY), String.class);

            // The emptiness checks come first, so get(0) is only reached on non-empty lists.
            if (CollectionUtils.isEmpty(aEndNativeIdList) || CollectionUtils.isEmpty(zEndNativeIdList)
                    || StringUtils.isBlank(aEndNativeIdList.get(0)) || StringUtils.isBlank(zEndNativeIdList.get(0))) {
                result.put(resId, OUT_SITE);
            } else {
                otsEndMap.put(resId, Lists.newArrayList(aEndNativeIdList.get(0), zEndNativeIdList.get(0)));
            }
        });

        Map<String, String> byEndMap = getInSiteSymbolByEnd(otsEndMap);
        result.putAll(byEndMap);

        return result;
    }

    /**
     * 获取OTS站内站外符号
     *
     * @param otsNeMap
     * @return Map<otsResId, In-site or outer>
     */
    private static Map<String, String> getInSiteSymbolByNe(Map<String, List<String>> otsNeMap) {
        Map<String, String> result = new HashMap<>();

        Set<String> neList = Sets.newHashSet();
        otsNeMap.values().forEach(neList::addAll);
        List<RssResource> attrList= Lists.newArrayList(FixedNetworkElement.NATIVE_ID, FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID);
        List<Map<String, Object>> otsTtpList = FixedNetworkElementService.queryByFdn(neList, attrList);
        Map<String ,String> ne2OneNativeId = new HashMap<>(CollectionUtils.size(otsTtpList));
        otsTtpList.forEach(map -> ne2OneNativeId.put(Objects.toString(map.get(FixedNetworkElement.NATIVE_ID.getFieldName()),StringUtils.EMPTY)
                ,Objects.toString(map.get(FixedNetworkElement.REF_PARENT_ONE_NATIVE_ID.getFieldName()),StringUtils.EMPTY)));

        otsNeMap.forEach((key, value) -> {
            String aEndOne = ne2OneNativeId.get(value.get(0));
            String zEndOne = ne2OneNativeId.get(value.get(1));
            if(StringUtils.isNotBlank(aEndOne) && StringUtils.isNotBlank(zEndOne) && aEndOne.equals(zEndOne)){
                result.put(key, IN_SITE);
            }else{
                result.put(key, OUT_SITE);
            }
        });

        return result;
    }

    /**
     * 填充OTS插损
     */
    public static void fillInsertionLoss(List<Map<String, Object>> otsList) {
        Set<String> otsTtpResIdSet = new HashSet<>();
        otsList.forEach(ots -> {
            String refAEndLtpList = Objects.toString(ots.get(OTNTrail.REF_AEND_LTP_LIST.getRssField()), StringUtils.EMPTY);
            if (StringUtils.isNotBlank(refAEndLtpList)) {
                otsTtpResIdSet.addAll(JSONObject.parseArray(refAEndLtpList, String.class));
            }
            String refZEndLtpList = Objects.toString(ots.get(OTNTrail.REF_ZEND_LTP_LIST.getRssField()), StringUtils.EMPTY);
            if (StringUtils.isNotBlank(refZEndLtpList)) {
                otsTtpResIdSet.addAll(JSONObject.parseArray(refZEndLtpList, String.class));
            }
        });

        // Builds a map from LTP res id to card fdn; an LTP without a card maps to the empty
        // string.
        List<Map<String, Object>> otsTtpList = qryOtsTtpList(otsTtpResIdSet);
        Map<String, String> otsResIdKeyCardFdnValue = new HashMap<>(CollectionUtils.size(otsTtpList));
        otsTtpList.forEach(otsTtp -> {
            otsResIdKeyCardFdnValue.put(Objects.toString(otsTtp.get(FixedNetworkLTP.RES_ID.getFieldName()), StringUtils.EMPTY),
                    Objects.toString(otsTtp.get(FixedNetworkLTP.CARD_NATIVE_ID.getFieldName()), StringUtils.EMPTY));
        });

        // Card fdns are merged into a set, so each card is queried once; the capacity passed to
        // the next map is only a sizing hint.
        List<Map<String, Object>> cardList = qryCardList(Sets.newHashSet(otsResIdKeyCardFdnValue.values()));
        Map<String, String> cardFdnKeyBriefTypeNameValue = new HashMap<>(CollectionUtils.size(otsTtpList));
        cardList.forEach(card -> {
            cardFdnKeyBriefTypeNameValue.put(Objects.toString(card.get(FixedNetworkCard.NATIVE_ID.getFieldName()), StringUtils.EMPTY),
                    Objects.toString(card.get(FixedNetworkCard.BRIEF_TYPE_NAME.getFieldName()), StringUtils.EMPTY));
        });

        // The second pass parses the JSON end lists again and looks each LTP up in the two maps
        // built above.
        fillInsertionLoss(otsList, otsResIdKeyCardFdnValue, cardFdnKeyBriefTypeNameValue);
    }

    /**
     * Writes INSERTION_LOSS to every row. A blank end list, or an end with no resolvable card
     * type, gives the empty string; otherwise the value is the source loss plus the sink loss as a
     * Double. For example, 3.5 plus 4.0 gives 7.5, so the field holds either a Double or "".
     */
    private static void fillInsertionLoss(List<Map<String, Object>> otsList,
                                          Map<String, String> otsResIdKeyCardFdnValue,
                                          Map<String, String> cardFdnKeyBriefTypeNameValue) {
        for (Map<String, Object> ots : otsList) {
            String refAEndLtpList = Objects.toString(ots.get(OTNTrail.REF_AEND_LTP_LIST.getRssField()), StringUtils.EMPTY);
            String refZEndLtpList = Objects.toString(ots.get(OTNTrail.REF_ZEND_LTP_LIST.getRssField()), StringUtils.EMPTY);

            if (StringUtils.isBlank(refAEndLtpList) || StringUtils.isBlank(refZEndLtpList)) {
                ots.put(OTSTrail.INSERTION_LOSS.getAnlyField(), StringUtils.EMPTY);
                continue;
            }

            List<String> aEndLtpResIdList = JSONObject.parseArray(refAEndLtpList, String.class);
            Optional<Double> sourceInsertionLossOptional = getInsertionLoss(otsResIdKeyCardFdnValue, cardFdnKeyBriefTypeNameValue, aEndLtpResIdList, DirectionType.SOURCE);

            List<String> zEndLtpResIdList = JSONObject.parseArray(refZEndLtpList, String.class);
            Optional<Double> sinkInsertionLossOptional = getInsertionLoss(otsResIdKeyCardFdnValue, cardFdnKeyBriefTypeNameValue, zEndLtpResIdList, DirectionType.SINK);

            if (sourceInsertionLossOptional.isPresent() && sinkInsertionLossOptional.isPresent()) {
                double sourceInsertionLoss = sourceInsertionLossOptional.get();
                double sinkInsertionLoss = sinkInsertionLossOptional.get();
                ots.put(OTSTrail.INSERTION_LOSS.getAnlyField(), sourceInsertionLoss + sinkInsertionLoss);
            } else {
                ots.put(OTSTrail.INSERTION_LOSS.getAnlyField(), StringUtils.EMPTY);
            }
        }
    }

    /**
     * Returns the loss for the first LTP in list order whose card fdn and brief type both resolve,
     * and ignores later LTPs. For [t1, t2] where t1 has no card, t2's card type is used with the
     * given direction; if nothing resolves, the result is empty.
     */
    private static Optional<Double> getInsertionLoss(Map<String, String> otsResIdKeyCardFdnValue,
                                                     Map<String, String> cardFdnKeyBriefTypeNameValue,
                                                     List<String> ttpResIdList,
                                                     DirectionType direction) {
        for (String otsTtpResId : ttpResIdList) {
            String cardFdn = otsResIdKeyCardFdnValue.get(otsTtpResId);

            if (StringUtils.isBlank(cardFdn)) {
                continue;
            }

            String cardBriefType = cardFdnKeyBriefTypeNameValue.get(cardFdn);

            if (StringUtils.isNotBlank(cardBriefType)) {
                return Optional.of(InsertionLossCardType.getInsertionLoss(cardBriefType, direction));
            }
        }

        return Optional.empty();
    }

    /**
     * Fetches only res id and card native id, which are the two fields the caller's map is built
     * from.
     */
    private static List<Map<String, Object>> qryOtsTtpList(Set<String> otsTtpResIdSet) {
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkLTP.RES_ID, FixedNetworkLTP.CARD_NATIVE_ID);
        return FixedNetworkLTPService.queryByResId(otsTtpResIdSet, supportAttrList);
    }

    /**
     * Fetches only native id and brief type name, which are the key and value of the card-type
     * map.
     */
    private static List<Map<String, Object>> qryCardList(Set<String> fdnSet) {
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkCard.NATIVE_ID, FixedNetworkCard.BRIEF_TYPE_NAME);
        return FixedNetworkCardService.queryByFdn(fdnSet, supportAttrList);
    }
}
