/*
 * Defines the OTN-domain resource types read from the ANLY source. Each constant pairs an exact
 * type text with one InvResType built at class load. getRssField and getAnlyName both derive
 * strings from that text, and getInvModelSource reports ANLY for every constant. The enum has no
 * case-insensitive lookup, so the casing of each text is used exactly as written.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 *  OTN域ANLY数据源的资源类型枚举
 *
 */
public enum OtnResType implements ResTypeInterface {
    CLIENT_TRAIL("ClientTrail"),
    CLIENT_TTP_ACCESS_INFO("ClientTTPAccessInfo"),
    FIBER_LINK("FiberLink"),
    OCH_RING("OCHRing"),
    OCH_TRAIL("OCHTrail"),
    /**
     * Casing is irregular across texts ("OChTTP" versus "OCHTrail", "OTN_Ethernetport" versus
     * "OTN_ETHPortFB") and goes into identifiers and model names unchanged.
     */
    OCH_TTP("OChTTP"),
    ODUK_TRAIL("ODUKTrail"),
    ODUK_TTP("ODUkTTP"),
    OMS_TRAIL("OMSTrail"),
    OMS_TTP("OMSTTP"),
    OSC_TRAIL("OSCTrail"),
    OSC_TTP("OSCTTP"),
    OTN_CLIENT_PORT("OTN_ClientPort"),
    OTN_CLIENT_TTP("OTN_ClientTTP"),
    OTN_CLIENT_TTP_FB("OTN_ClientTTPFB"),
    OTN_CP("OTN_CP"),
    OTN_ETHERNET_PORT("OTN_Ethernetport"),
    OTN_ETH_MEP("OTN_ETHMEP"),
    OTN_ETH_PORT_FB("OTN_ETHPortFB"),
    OTN_LASER("OTN_Laser"),
    OTN_NE("OTN_NE"),
    OTN_OPT_PORT("OTNOPTPort"),
    OTN_POWER_PORT("OTN_PowerPort"),
    OTN_PW("OTN_PW"),
    OTN_SERVICE_TRAIL("OTN_ServiceTrail"),
    OTN_SITE("OTNSite"),
    OTN_TRAFFIC_PORT("OTN_TrafficPort"),
    OTN_TUNNEL_HOP("OTN_TunnelHop"),
    OTN_VC_TRUNK("OTN_VCTrunk"),
    OTN_VC_TRUNK_FB("OTN_VCTrunkFB"),
    OTN_VUNI("OTN_VUNI"),
    OTS_TRAIL("OTSTrail"),
    OTS_TRAIL_GROUP("OTSTrailGroup"),
    OTS_TTP("OTSTTP"),
    /**
     * Shares the text "OTSTTPOptInfo" with AIResType.OTSTTP_OPT_INFO but is built with the ANLY
     * source, so the two InvResType objects differ by source.
     */
    OTS_TTP_OPT_INFO("OTSTTPOptInfo"),
    OTUK_TRAIL("OTUkTrail"),
    OTUK_TTP("OTUkTTP"),
    UNKNOWN("Unknown");

    private final String resTypeName;

    private final InvResType resType;

    OtnResType(String resTypeName) {
        this.resTypeName = resTypeName;
        // One instance per constant, shared by all callers through getResType and used as the
        // getRssField prefix.
        this.resType = new InvResType(InvModelSource.ANLY, resTypeName);
    }


    @Override
    public InvModelSource getInvModelSource() {
        return InvModelSource.ANLY;
    }

    @Override
    public String getRssField(String fieldName) {
        // The prefix is InvResType's string form, so with fieldName "name" the result is that
        // form, a dot, then name.
        return this.resType + "." + fieldName;
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @param aliasName 资源类型
     * @return 依据资源类型生成的ANLY模型名
     */
    public static String getAnlyName(String aliasName) {
        // Static helper shared by getAnlyName(); alias "OTUkTrail" gives the ANLY source name, a
        // dot, then OTUkTrail.
        return String.join(".", InvModelSource.ANLY.name(), aliasName);
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @return 依据资源类型生成的ANLY模型名
     */
    public String getAnlyName() {
        // OTN_OPT_PORT yields a name ending in "OTNOPTPort", with no underscore, since the type
        // text is used.
        return getAnlyName(this.getResTypeName());
    }

    public String getResTypeName() {
        return resTypeName;
    }

    @Override
    public InvResType getResType() {
        return resType;
    }
}
