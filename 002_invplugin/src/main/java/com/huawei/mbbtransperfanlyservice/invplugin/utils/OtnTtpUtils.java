/*
 * Each method hands the row list, the caller's target field name and two RSS field names of
 * FixedNetworkLTP to CommonFieldUtils.setFieldResInsId. The two names are a parent reference and a
 * parent native id. The three methods differ only in which parent they pick: port, network element
 * or card.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;

import java.util.List;
import java.util.Map;

public final class OtnTtpUtils {
    private OtnTtpUtils() {

    }

    /**
     * OTN TTP资源设置PortId
     *
     * @param ttpList 传入的list
     * @param portField 对应的字段
     */
    public static void setTtpPortId(List<Map<String, Object>> ttpList, String portField) {
        CommonFieldUtils.setFieldResInsId(ttpList, portField,
            FixedNetworkLTP.REF_PARENT_LTP.getRssField(), FixedNetworkLTP.REF_PARENT_LTP_NATIVE_ID.getRssField());
    }

    /**
     * OTN TTP资源设置设备Id
     *
     * @param ttpList 传入的list
     * @param devIdField 对应的字段
     */
    public static void setTtpDevId(List<Map<String, Object>> ttpList, String devIdField) {
        // Unlike the port and card calls, the native-id field here is NE_NATIVE_ID rather than a
        // REF_PARENT_ name.
        CommonFieldUtils.setFieldResInsId(ttpList, devIdField,
            FixedNetworkLTP.REF_PARENT_NE.getRssField(),  FixedNetworkLTP.NE_NATIVE_ID.getRssField());
    }

    /**
     * OTN TTP资源设置CardId
     *
     * @param ttpList 传入的list
     * @param cardIdField 对应的字段
     */
    public static void setTtpCardId(List<Map<String, Object>> ttpList, String cardIdField) {
        CommonFieldUtils.setFieldResInsId(ttpList, cardIdField,
            FixedNetworkLTP.REF_PARENT_CARD.getRssField(), FixedNetworkLTP.CARD_NATIVE_ID.getRssField());
    }
}
