/*
 * Lists resource types that several ANLY models reuse, each bound to InvModelSource.ANLY. The
 * constructor creates one InvResType per constant at class load. getRssField puts the string form
 * of that object in front of a field name, and getAnlyName builds a dot-joined model name from the
 * ANLY source name and the type name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 *  Anly模型可复用的资源类型枚举
 *
 */
public enum CommonResType implements ResTypeInterface {
    NE("NE"),
    SUBNET("Subnet"),
    CP("CP"),
    ETHERNET_PORT("EthernetPort"),
    RING("Ring"),
    IP_OPTICAL_PORT("IpOpticalPort"),
    NE_INTERFACE("NEInterface"),
    SITE("Site"),
    VRF("VRF"),
    LAG("LAG"),
    L2LINK("L2Link"),
    UNKNOWN("Unknown");

    private final String resTypeName;

    private final InvResType resType;

    CommonResType(String resTypeName) {
        this.resTypeName = resTypeName;
        this.resType = new InvResType(InvModelSource.ANLY, resTypeName);
    }

    @Override
    public InvModelSource getInvModelSource() {
        return InvModelSource.ANLY;
    }

    @Override
    public String getRssField(String fieldName) {
        // A null fieldName does not throw; string concatenation writes the text "null" after the
        // dot.
        return this.resType + "." + fieldName;
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @param aliasName 资源类型
     * @return 依据资源类型生成的ANLY模型名
     */
    public static String getAnlyName(String aliasName) {
        // String.join adds "null" for a null alias instead of throwing; alias "VRF" gives the ANLY
        // source name, a dot, then VRF.
        return String.join(".", InvModelSource.ANLY.name(), aliasName);
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @return 依据资源类型生成的ANLY模型名
     */
    public String getAnlyName() {
        // Passes this constant's type name to the static form, so L2LINK contributes "L2Link" and
        // not its constant name.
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
