/*
 * Processes OTN_ETHPortFB records. Additions get their port id recomputed by PortUtil and their
 * device and card ids filled by OtnTtpUtils. They also get a monitoring flag of 1 when their
 * equivalent FB native id carries either of two FB markers. Updates get the port id recomputed and
 * their ONE properties refreshed on the DSRC resource id field. Both paths change the list's maps
 * in place, return the same list and log a limited extract of it.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.common.OneTtpUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNETHPortFB;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LogPrintUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OtnTtpUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.PortUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * ETH端口数据处理
 *
 */


public class OtnEthPortFbHandler extends BaseChgHandler {

    /**
     * Markers searched for in the equivalent FB native id; a match on either one marks the port as
     * monitored.
     */
    private static final String FB_EOS = "FB=19";
    private static final String FB_PACKET = "FB=909";

    @Override
    public InvResType getResType() {
        return new InvResType("OTN_ETHPortFB");
    }

    @Override
    public ResChgResult handleResAdd(InvResType resType, List<Map<String, Object>> addList) {
        // Logged at warn level with the owner and name of the incoming resource type.
        LOGGER.warn("[Common]:add OTN_ETHPortFB, type {} , restype {}.", resType.getOwner(), resType.getResType());
        // 更新portId
        PortUtil.updatePortId(OtnResType.OTN_ETH_PORT_FB.getResTypeName(), addList);
        OtnTtpUtils.setTtpDevId(addList, OTNETHPortFB.DEV_ID.getAnlyField());
        OtnTtpUtils.setTtpCardId(addList, OTNETHPortFB.CARD_ID.getAnlyField());
        // Called before the monitoring step, so the logged details do not yet show any monitoring
        // flag set below.
        LogPrintUtil.printLimitedDetails(addList, "Finish process: ");
        ResChgResult chgResult = new ResChgResult();

        handleOtnEthPortFBMonitor(addList);

        chgResult.setAddDatas(addList);
        return chgResult;
    }

    @Override
    public ResChgResult handleResUpdate(InvResType resType, List<Map<String, Object>> updateList) {
        ResChgResult chgResult = new ResChgResult();
        // Unlike add, update does not refill the device and card ids or the monitoring flag.
        PortUtil.updatePortId(OtnResType.OTN_ETH_PORT_FB.getResTypeName(), updateList);
        // The ONE properties are updated on the DSRC resource id field, after the port id is
        // recomputed.
        OneTtpUtil.updateONEProperty(resType, OTNETHPortFB.DSRC_RES_ID.getAnlyField(), updateList);
        chgResult.setUpdateDatas(updateList);
        LogPrintUtil.printLimitedDetails(updateList, "Finish process: ");
        return chgResult;
    }


    /**
     * 如果含有FB=19或FB=909的数据则标记监控为1
     */
    private void handleOtnEthPortFBMonitor(List<Map<String, Object>> allData) {
        allData.forEach(data -> {
            // A missing id becomes the empty string, which matches neither marker.
            String fbNativeId = Objects.toString(data.get(FixedNetworkLTP.EQUIVALENT_FB_NATIVE_ID.getRssField()), "");
            // A marker only matches when no further digit follows it, so "FB=190" or "FB=9090" do not match.
            if (containsFbMarker(fbNativeId, FB_EOS) || containsFbMarker(fbNativeId, FB_PACKET)) {
                // Only a match writes the flag; records without a marker are not set to 0 and keep
                // any value they already had.
                data.put(OTNETHPortFB.IS_MONITORED.getAnlyField(), 1);
            }
        });
    }

    private static boolean containsFbMarker(String fbNativeId, String marker) {
        // Pattern.quote makes the marker literal. For example, "FB=19,x" matches FB_EOS and
        // "FB=190" does not. Any prefix is allowed, so "XFB=19" also matches. The pattern is
        // compiled anew on each call, up to twice per record.
        return Pattern.compile(Pattern.quote(marker) + "(?!\\d)").matcher(fbNativeId).find();
    }
}
