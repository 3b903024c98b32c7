/*
 * Defines the PTN-domain resource types read from the ANLY source. Each constant binds its type
 * text to one InvResType created at class load. Field identifiers and ANLY model names are derived
 * from that text.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 *  PTN域ANLY数据源的资源类型枚举
 *
 */
public enum PtnResType implements ResTypeInterface {
    /**
     * The "Laser" text also appears in AIResType, but here it is bound to the ANLY source.
     */
    LASER("Laser"),
    TUNNEL_TRAIL("TunnelTrail"),
    UNKNOWN("Unknown");

    private final String resTypeName;

    private final InvResType resType;

    PtnResType(String resTypeName) {
        this.resTypeName = resTypeName;
        // Built once per constant, so getResType always returns the same object for a given
        // constant.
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
        // Alias "TunnelTrail" gives the ANLY source name, a dot, then TunnelTrail; a null alias is
        // written as "null".
        return String.join(".", InvModelSource.ANLY.name(), aliasName);
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @return 依据资源类型生成的ANLY模型名
     */
    public String getAnlyName() {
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
