/*
 * Defines the RTN-domain resource types read from the ANLY source. Each constant holds a type text
 * and one InvResType made from it during enum initialisation. getRssField prefixes field names
 * with that object's string form, and getAnlyName joins the ANLY source name and the text with a
 * dot. getInvModelSource reports ANLY for every constant.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * RTN域ANLY数据源的资源类型枚举实体
 */
public enum RtnResType implements ResTypeInterface {
    RTN_NE("RTN_NE"),
    RTN_CP("RTN_CP"),
    /**
     * Declared before RTN_ETHPORT, so values() and ordinal() place the FB variant first.
     */
    RTN_ETHPORT_FB("RTN_ETHPortFB"),
    RTN_ETHPORT("RTN_ETHPort"),
    ODU_PORT("ODUPort"),
    IF_PORT("IFPort"),
    RADIO_LINK("RadioLink"),
    RADIO_LINK_PG("RadioLinkPG"),
    XPICPG("XPICPG"),
    ETHMEP("ETHMEP"),
    NATIVE_ETH_ELINE("NativeETHELine"),
    VUNI("VUNI"),
    RADIO_LINK_PSN("RadioLinkPSN"),
    PLAPG("PLAPG"),
    PHYSICAL_PORT("PhysicalPort"),
    NATIVE_ETH_ELAN("NativeETHELan"),
    TEST_ID("TestID"),
    TEST_PATH("TestPath"),
    RADIO_LINK_FI("RadioLinkFI"),
    /**
     * Both this and RADIO_LINK_PG exist as separate texts ("RadioLinkProtectionGroup",
     * "RadioLinkPG"), each producing its own InvResType and model name.
     */
    RADIO_LINK_PROTECTION_GROUP("RadioLinkProtectionGroup"),
    SITE_LINK("SiteLink"),
    RTN_PW("RTN_PW"),
    MIMOPG("MIMOPG"),
    RTN_CLUSTER("RTN_Cluster"),
    UNKNOWN("Unknown");

    private final String resTypeName;

    private final InvResType resType;

    RtnResType(String resTypeName) {
        this.resTypeName = resTypeName;
        // The source here matches getInvModelSource, so the type object and the reported source
        // stay consistent.
        this.resType = new InvResType(InvModelSource.ANLY, resTypeName);
    }

    @Override
    public InvModelSource getInvModelSource() {
        return InvModelSource.ANLY;
    }

    @Override
    public String getRssField(String fieldName) {
        return this.resType + "." + fieldName;
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @param aliasName 资源类型
     * @return 依据资源类型生成的ANLY模型名
     */
    public static String getAnlyName(String aliasName) {
        // String.join writes "null" for a null alias; "SiteLink" gives the ANLY source name, a
        // dot, then SiteLink.
        return String.join(".", InvModelSource.ANLY.name(), aliasName);
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @return 依据资源类型生成的ANLY模型名
     */
    public String getAnlyName() {
        // RTN_CLUSTER yields a name ending in "RTN_Cluster", because the type text, not the
        // constant name, is passed.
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
