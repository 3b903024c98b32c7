/*
 * Defines protection-group attribute keys for FlexE channel trails, each with a ResDataType, and
 * builds dotted RSS keys from them. When no alias is given, the alias defaults to the
 * FLEX_ECHANNEL_TRAIL_PG type name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS FlexEChannelTrailPG资源属性
 */
public enum FlexEChannelTrailPG implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    PROTECT_TYPE("protectType", ResDataType.STRING),
    /**
     * The protected and protecting channels are two separate FDN-typed references, and
     * PROTECT_TYPE is a plain STRING key.
     */
    REF_PROTECTED_CHANNEL_NATIVE_ID("refProtectedChannelNativeId", ResDataType.FDN),
    REF_PROTECTING_CHANNEL_NATIVE_ID("refProtectingChannelNativeId", ResDataType.FDN);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.FLEX_ECHANNEL_TRAIL_PG.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // No delimiter is escaped, so an alias that itself contains a dot adds extra segments to
        // the key.
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public ResDataType getDataType() {
        return dataType;
    }

    FlexEChannelTrailPG(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
