/*
 * Defines the leased-line resource types read from the ANLY source. Besides the shared pattern of
 * one InvResType per constant, field prefixing and ANLY model naming, it offers convert. convert
 * maps an external type text back to a constant and falls back to UNKNOW instead of throwing.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 *  专线ANLY数据源的资源类型枚举
 *
 */
public enum LeasedLineResType implements ResTypeInterface {
    TENANT("Tenant"),
    LEASED_LINE("LeasedLine"),
    CONNECTION("Connection"),
    SEGMENT("Segment"),
    TP("Tp"),
    TEST_CASE_SUBSECTION("TestCaseSubsection"),
    /**
     * UNKNOW uses the lowercase name "unknow", unlike the "Unknown" of the sibling enums, and is
     * the fallback that convert returns.
     */
    UNKNOW("unknow");

    private final String resTypeName;

    private final InvResType resType;


    LeasedLineResType(String resTypeName) {
        this.resTypeName = resTypeName;
        this.resType = new InvResType(InvModelSource.ANLY, resTypeName);
    }

    /**
     * Linear, case-insensitive scan over values() in declaration order: "leasedline" returns
     * LEASED_LINE, "TP" returns TP. A null or unmatched text returns UNKNOW, because
     * equalsIgnoreCase(null) is false.
     */
    public static LeasedLineResType convert(String strResType){
        for (LeasedLineResType type: LeasedLineResType.values()){
            if(!type.getResTypeName().equalsIgnoreCase(strResType)){
                continue;
            }
            return type;
        }
        return UNKNOW;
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
        // Joins the ANLY source name and the alias with a dot; a null alias is written as "null".
        return String.join(".", InvModelSource.ANLY.name(), aliasName);
    }

    /**
     * 获取依据资源类型生成的ANLY模型名
     *
     * @return 依据资源类型生成的ANLY模型名
     */
    public String getAnlyName() {
        // Uses the type name, so TEST_CASE_SUBSECTION yields a name ending in
        // "TestCaseSubsection".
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
