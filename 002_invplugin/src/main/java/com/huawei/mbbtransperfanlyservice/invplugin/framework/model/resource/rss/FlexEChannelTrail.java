/*
 * Holds the FlexE channel trail attribute keys and their ResDataTypes. The no-argument getRssField
 * fills the alias with the FLEX_ECHANNEL_TRAIL type name and delegates. The alias form joins the
 * name of InvModelSource.RSS, the alias and the field name with dots.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS FlexEChannelTrail资源属性
 */
public enum FlexEChannelTrail implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    /**
     * Each end is described by an NE native ID and an LTP native ID, all typed FDN; for example,
     * REF_ANE_NATIVE_ID with alias T gives <RSS name>.T.refANeNativeId.
     */
    REF_ANE_NATIVE_ID("refANeNativeId", ResDataType.FDN),
    REF_AEND_LTP_NATIVE_ID("refAEndLTPNativeId", ResDataType.FDN),
    REF_ZNE_NATIVE_ID("refZNeNativeId", ResDataType.FDN),
    REF_ZEND_LTP_NATIVE_ID("refZEndLTPNativeId", ResDataType.FDN);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.FLEX_ECHANNEL_TRAIL.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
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

    FlexEChannelTrail(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
