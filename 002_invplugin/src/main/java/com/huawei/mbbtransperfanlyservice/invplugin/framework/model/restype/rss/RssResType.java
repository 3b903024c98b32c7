/*
 * Enumerates the RSS resource types the inventory plugin works with. Each constant carries its RSS
 * type name and an InvResType built from that name under the RSS model source. Callers reach the
 * constants through ResTypeInterface to get the model source, the InvResType, or qualified names.
 * getRssField qualifies a field by the string form of the InvResType. getRssName prefixes a name
 * with the RSS source's enum constant name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

public enum RssResType implements ResTypeInterface {

    /**
     * FixedNetworkElement
     */
    FIXED_NETWORK_ELEMENT("FixedNetworkElement"),

    /**
     * FixedNetworkLTP
     */
    FIXED_NETWORK_LTP("FixedNetworkLTP"),

    /**
     * PWE3Trail
     */
    PWE3_TRAIL("PWE3Trail"),

    /**
     * EthTrail
     */
    ETH_TRAIL("EthTrail"),

    /**
     * OTNTrail
     */
    OTN_TRAIL("OTNTrail"),

    /**
     * OpticalLeasedLine
     */
    OPTICAL_LEASED_LINE("OpticalLeasedLine"),

    /**
     * NativeEthTrail
     */
    NATIVE_ETH_TRAIL("NativeEthTrail"),

    /**
     * ServiceAccessPoint
     */
    SERVICE_ACCESS_POINT("ServiceAccessPoint"),

    /**
     * FixedNetworkLink
     */
    FIXED_NETWORK_LINK("FixedNetworkLink"),

    CUSTOMER("Customer"),

    FIXED_NETWORK_CARD("FixedNetworkCard"),

    FC_CARRIED_ON_FCS("FcCarriedOnFcs"),

    FC_CARRIED_ON_LINKS("FcCarriedOnLinks"),

    SUBNET("Subnet"),

    TUNNEL_HOP("TunnelHop"),

    TUNNEL_TRAIL("TunnelTrail"),

    L3VPN("L3VPN"),

    IGP_LINK("IGPLink"),

    VRF("VRF"),

    TUNNEL_INTERFACE("TunnelInterface"),

    EVPN("EVPN"),

    BD_SERVICE("BDService"),

    VPWS("VPWS"),

    PW_TRAIL("PWTrail"),

    PW("PW"),

    SR_POLICY("SRPolicy"),

    ETH_MEP("EthMEP"),

    OPTICAL_LEASED_LINE_SLA("OpticalLeasedLineSLA"),

    ONU("ONU"),

    PWE3XC("PWE3XC"),

    EVI("EVI"),

    FLEX_ECHANNEL_TRAIL("FlexEChannelTrail"),

    FLEX_ECHANNEL_HOP("FlexEChannelHop"),

    FLEX_ECHANNEL_TRAIL_PG("FlexEChannelTrailPG"),

    EVPL("EVPL"),

    SDH_TRAIL("SDHTrail"),

    TRUNK_LINK("TrunkLink"),

    FAN_VLAN("FanVLAN"),

    TRAIL_USE_LTP("TrailUsesLTP"),

    LTP_INVERSE_CARRIED_ON_LTPS("LtpInverseCarriedOnLtps"),

    FC_DECOMPOSE_TO_NODE_XCS("FcDecomposeToNodeXCs"),

    UNKNOWN("Unknown");

    private final String resTypeName;
    /**
     * Built once per constant in the constructor, so getResType returns the same instance on every
     * call.
     */
    private final InvResType resType;

    RssResType(String resTypeName) {
        this.resTypeName = resTypeName;
        this.resType = new InvResType(InvModelSource.RSS, resTypeName);
    }

    @Override
    public InvModelSource getInvModelSource() {
        return InvModelSource.RSS;
    }

    @Override
    public String getRssField(String fieldName) {
        // The result is the string form of the InvResType, then a dot, then fieldName.
        return this.resType + "." + fieldName;
    }

    /**
     * Joins the enum constant name of InvModelSource.RSS and the alias with a dot, so "Customer"
     * gives "RSS.Customer"; the instance overload below passes the constant's own type name.
     */
    public static String getRssName(String aliasName) {
        return String.join(".", InvModelSource.RSS.name(), aliasName);
    }

    public String getRssName() {
        return getRssName(this.getResTypeName());
    }

    public String getResTypeName() {
        return this.resTypeName;
    }

    @Override
    public InvResType getResType() {
        return resType;
    }
}
