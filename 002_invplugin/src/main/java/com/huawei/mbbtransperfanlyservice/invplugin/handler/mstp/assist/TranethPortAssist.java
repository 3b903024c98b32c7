/*
 * Derives two properties of the TRAN_ETHPort resource from collected raw RSS data, and each method
 * is chosen by its property annotation. The ifSpeed method reads the bandwidth field and logs it.
 * It then scales a numeric value by a fixed multiplier and returns null for anything else. The
 * ismonitored method combines two collector records, so a flag of 1 in either one marks the port
 * as monitored.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp.assist;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.huawei.nce.anly.inv.cbb.handler.annotation.ResourceFor;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.sdk.number.NumberUtils;

import java.util.Map;
import java.util.Objects;

@ResourceFor("TRAN_ETHPort")
public class TranethPortAssist extends com.huawei.mbbtransperfanlyservice.invplugin.handler.otn.assist.DefaultAssist {

    private static final Logger LOGGER = OssLogFactory.getLogger(TranethPortAssist.class);

    private static final String IFSPEED = "ifSpeed";

    private static final String ISMONITORED = "ismonitored";

    /**
     * Multiplier applied to the raw bandwidth value; a bandwidth of "100" yields 100000.0 as a
     * Double.
     */
    private static final Integer BPSCONVERTUNIT = 1000;

    @Override
    protected String getAnlyRes() {
        return "TRAN_ETHPort";
    }


    @PropertyFor(IFSPEED)
    public Object handleTranethPortIfspeed(InvResType invResType, Map<String, Object> rssRawDatas) {
        LOGGER.info("[INFO] start to handle ifSpeed for {} , the property value is {} from {}.",
                getAnlyRes(),
                JsonUtil.toJson(rssRawDatas.get(FixedNetworkLTP.BAND_WIDTH.getRssField())),
                invResType.getResType());
        // A missing bandwidth is turned into the text "null", not a null reference, before the
        // digit check.
        String bandwidth = Objects.toString(rssRawDatas.get(FixedNetworkLTP.BAND_WIDTH.getRssField()));
        return NumberUtils.isDigit(bandwidth) ? Double.parseDouble(bandwidth) * BPSCONVERTUNIT : null;
    }

    /**
     * TRAN_ETHPort的ismonitored默认值为0。<br>
     * 若R40001或R40003采集记录中任意一条的ismonitored为1，则TRAN_ETHPort的ismonitored为1。
     *
     * @param invResType    资源类型
     * @param rssRawDatas   RSS数据
     * @return ismonitored取值
     */
    @PropertyFor(ISMONITORED)
    public Object handleTranethPortIsmonitored(InvResType invResType, Map<String, Object> rssRawDatas) {
        LOGGER.info("[INFO] start to handle ismonitored for {}.", getAnlyRes());
        // Objects.toString turns a missing record into the text "null", which does not equal "1",
        // so an absent record counts as not monitored.
        String eosEthportIsmonitored = Objects.toString(
                rssRawDatas.get("COLLECTOR.R40001.ismonitored"));
        String packetEthportIsmonitored = Objects.toString(
                rssRawDatas.get("COLLECTOR.R40003.ismonitored"));
        // Only the exact string "1" sets the flag, so a value such as "1.0" or " 1" still gives 0.
        if ("1".equals(eosEthportIsmonitored)
                || "1".equals(packetEthportIsmonitored)) {
            return 1;
        }
        return 0;
    }
}
