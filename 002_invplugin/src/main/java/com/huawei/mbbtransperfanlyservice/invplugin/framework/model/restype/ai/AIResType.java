/*
 * Enumerates the resource types of the AI model source. At class load each constant builds one
 * InvResType from InvModelSource.AI and its type name, and the accessors return that shared object
 * or text derived from it.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ai;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ResTypeInterface;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;

/**
 * AI插件数据源的资源类型枚举
 *
 */
public enum AIResType implements ResTypeInterface {
    LAG("LAG"),
    LASER("Laser"),
    OTSTTP_OPT_INFO("OTSTTPOptInfo"),
    UNKNOWN("Unknown");

    private final String resTypeName;

    private final InvResType resType;

    AIResType(String resTypeName) {
        this.resTypeName = resTypeName;
        // Built once per constant, so every caller shares it; names such as LAG or Laser also
        // appear in ANLY enums but are paired here with the AI source.
        this.resType = new InvResType(InvModelSource.AI, resTypeName);
    }

    @Override
    public InvModelSource getInvModelSource() {
        return InvModelSource.AI;
    }

    @Override
    public String getRssField(String fieldName) {
        // The prefix is the string form of resType, so its exact text depends on
        // InvResType.toString.
        return this.resType + "." + fieldName;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    @Override
    public InvResType getResType() {
        return resType;
    }
}
