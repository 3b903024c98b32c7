/*
 * Turns a set of LTP fdns into OtsTtpInfo records keyed by fdn, which is the lookup key
 * OtsTrailUtil.buildOts uses. It queries the LTPs first, then fetches all their cards in one
 * batch. Each record then gets its res id, fdn, card fdn, and the card's brief type name. It also
 * gets a port id parsed from the fdn text.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkCard;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.OtsTtpInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkCardService;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class OtsTtpUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(OtsTtpUtil.class);

    /**
     * getPortID looks up the fdn component named PORT and takes the "|"-separated field at
     * PORT_INDEX, the third field.
     */
    private static final String PORT = "PP";
    private static final String FDN_SEPARATOR = ",";
    private static final int PORT_INDEX = 2;
    private static final int NOT_FOUND = -1;

    private OtsTtpUtil() {
    }

    /**
     * Each LTP row becomes one record; a row whose card is not found keeps
     * expectedEquipmentObjectType unset rather than empty.
     */
    public static Map<String, OtsTtpInfo> buildOtsTtpInfo(Set<String> otsTtpInfoFdnSet) {
        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkLTP.RES_ID,
                FixedNetworkLTP.NATIVE_ID,
                FixedNetworkLTP.CARD_NATIVE_ID);
        List<Map<String, Object>> otsTtpInfoList = FixedNetworkLTPService.queryByFdn(otsTtpInfoFdnSet, supportAttrList);

        Map<String, Map<String, Object>> cardMap = getCardList(otsTtpInfoList);

        Map<String, OtsTtpInfo> result = new HashMap<>();
        otsTtpInfoList.forEach(otsTtpInfoMap -> {
            OtsTtpInfo info = new OtsTtpInfo();
            info.setResId(Objects.toString(otsTtpInfoMap.get(FixedNetworkLTP.RES_ID.getFieldName()), StringUtils.EMPTY));
            info.setFdn(Objects.toString(otsTtpInfoMap.get(FixedNetworkLTP.NATIVE_ID.getFieldName()), StringUtils.EMPTY));
            info.setPortId(getPortID(otsTtpInfoMap));

            String cardFdn = Objects.toString(otsTtpInfoMap.get(FixedNetworkLTP.CARD_NATIVE_ID.getFieldName()), StringUtils.EMPTY);
            info.setCardFdn(cardFdn);

            Map<String, Object> card = cardMap.get(cardFdn);
            if (MapUtils.isNotEmpty(card) && card.containsKey(FixedNetworkCard.BRIEF_TYPE_NAME.getFieldName())) {
                info.setExpectedEquipmentObjectType(Objects.toString(card.get(FixedNetworkCard.BRIEF_TYPE_NAME.getFieldName()), StringUtils.EMPTY));
            }

            // Rows with the same fdn overwrite each other, so the last one wins.
            result.put(info.getFdn(), info);
        });

        return result;
    }

    /**
     * Collects the distinct card native ids, skipping rows with none, and runs a single card
     * query. It returns each card row keyed by native id, and every returned card row must carry a
     * NATIVE_ID value.
     */
    private static Map<String, Map<String, Object>> getCardList(List<Map<String, Object>> otsTtpList) {
        Set<String> cardFdnSet = new HashSet<>();
        otsTtpList.forEach(otsTtpMap -> {
            Object cardNativeIdObj = otsTtpMap.get(FixedNetworkLTP.CARD_NATIVE_ID.getFieldName());
            if (Objects.nonNull(cardNativeIdObj)) {
                cardFdnSet.add(cardNativeIdObj.toString());
            }
        });


        List<RssResource> supportAttrList = Lists.newArrayList(FixedNetworkCard.NATIVE_ID,
                FixedNetworkCard.BRIEF_TYPE_NAME);
        List<Map<String, Object>> cardMapList = FixedNetworkCardService.queryByFdn(cardFdnSet, supportAttrList);
        Map<String, Map<String, Object>> result = new HashMap<>();

        cardMapList.forEach(cardMap -> {
            String nativeId = cardMap.get(FixedNetworkCard.NATIVE_ID.getFieldName()).toString();
            result.put(nativeId, cardMap);
        });

        LOGGER.info("otsTtpList size = {},cardFdnSet size = {},result size = {}", otsTtpList.size(), cardFdnSet.size(), result.size());

        return result;
    }

    /**
     * generate ots ttp portId
     *
     * @param otsTtpMap
     */
    private static String getPortID(Map<String, Object> otsTtpMap) {
        String fdn = otsTtpMap.get(FixedNetworkLTP.NATIVE_ID.getFieldName()).toString();
        if (StringUtils.isEmpty(fdn)) {
            return StringUtils.EMPTY;
        }
        String[] contents = fdn.split(FDN_SEPARATOR);
        Map<String, String> fdnContentMap = new HashMap<>(contents.length);
        for (String content : contents) {
            // Splitting at the last '=' makes "A=B=C" give key "A=B" and value "C"; a component
            // without '=' is ignored.
            int separatorIndex = content.lastIndexOf('=');
            if (separatorIndex > NOT_FOUND) {
                String key = content.substring(0, separatorIndex);
                String value = content.substring(separatorIndex + 1);
                fdnContentMap.put(key, value);
            }
        }
        String portField = fdnContentMap.get(PORT);
        if (StringUtils.isEmpty(portField)) {
            return StringUtils.EMPTY;
        }
        String[] fields = portField.split("\\|");
        if (fields.length <= PORT_INDEX) {
            return StringUtils.EMPTY;
        }
        return fields[PORT_INDEX];
    }

}
