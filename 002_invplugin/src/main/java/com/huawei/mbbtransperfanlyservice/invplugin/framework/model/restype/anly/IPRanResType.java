/*
 * Defines the IPRAN-domain resource types read from the ANLY source. Each constant holds its
 * model-facing name and one InvResType made from it at class load. The field identifiers and the
 * ANLY model names are both derived from that name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 *  IPRAN域ANLY数据源的资源类型枚举
 *
 */
public enum IPRanResType implements ResTypeInterface {
    IP_LINK("IPLink"),
    PW_TRAIL("PWTrail"),
    PW("PW"),
    PWE3_SERVICE("PWE3Service"),
    L3VPN_SERVICE("L3VPNService"),
    VPLS_SERVICE("VPLSService"),
    IP_INTERFACE("IPInterface"),
    UNKNOWN("Unknown");

    private final String resTypeName;

    private final InvResType resType;

    IPRanResType(String resTypeName) {
        this.resTypeName = resTypeName;
        // The source is fixed to ANLY here, matching getInvModelSource, so getResType and
        // getInvModelSource always agree.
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
        // Static, so callers can build a model name for a type text that has no constant, e.g.
        // alias "PWTrail" gives the ANLY source name, a dot, then PWTrail.
        return String.join(".", InvModelSource.ANLY.name(), aliasName);
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @return 依据资源类型生成的ANLY模型名
     */
    public String getAnlyName() {
        // PWE3_SERVICE yields a name ending in "PWE3Service", because the type name is used and
        // not the enum constant name.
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
