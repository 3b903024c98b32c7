/*
 * Defines the MSTP-domain resource types read from the ANLY source. Each constant keeps the exact
 * type text, often carrying a TRAN_ prefix, and one InvResType built from it at class load. The
 * field identifiers and the model names are derived from that text, so it must match the model's
 * spelling.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * MSTP分域ANLY数据源资源类型枚举信息
 *
 */
public enum MstpResType implements ResTypeInterface {
    TRAN_NE("TRAN_NE"),
    TRAN_CP("TRAN_CP"),
    /**
     * Constant names and type texts differ in form, e.g. TRAN_ETH_PORT maps to "TRAN_ETHPort";
     * lookups elsewhere must use the text, not name().
     */
    TRAN_ETH_PORT("TRAN_ETHPort"),
    TRAN_ETH_PORT_FB("TRAN_ETHPortFB"),
    TRAN_PW("TRAN_PW"),
    TRAN_LASER("TRAN_Laser"),
    TRAN_SDH_PORT("TRAN_SDHPort"),
    TRAN_VC_TRUNK("TRAN_VCTrunk"),
    VCX_TRAIL("VCxTrail"),
    VCX_TTP("VCxTTP"),
    TRUNK_LINK("TrunkLink"),
    ETH_SERVICE("EthService"),
    ETH_TTP("EthTTP"),
    /**
     * Its text "VCxTTP_Source" keeps an underscore and mixed case, and is used verbatim in
     * identifiers.
     */
    VCX_TTP_SOURCE("VCxTTP_Source"),
    UNKNOWN("Unknown");

    private final String resTypeName;

    private final InvResType resType;

    MstpResType(String resTypeName) {
        this.resTypeName = resTypeName;
        // Created once per constant during enum initialisation, so every getResType call returns
        // the same instance.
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
        // For alias "TRAN_SDHPort" the result is the ANLY source name, a dot, then TRAN_SDHPort;
        // null becomes the text "null".
        return String.join(".", InvModelSource.ANLY.name(), aliasName);
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @return 依据资源类型生成的ANLY模型名
     */
    public String getAnlyName() {
        // TRAN_VC_TRUNK therefore yields a name ending in "TRAN_VCTrunk".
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
