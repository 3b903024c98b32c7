/*
 * Names the attributes of a FlexE channel hop, each a key string with its ResDataType, and turns
 * them into dotted RSS keys. getRssField() supplies the FLEX_ECHANNEL_HOP type name as the alias
 * to getRssField(aliasName), so calling either with that alias gives the same string.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS FlexEChannelHop资源属性
 */
public enum FlexEChannelHop implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    /**
     * The native-ID references to the owning trail, to both end LTPs and to the NE are typed FDN,
     * while HOP_NUMBER is kept as a STRING.
     */
    REF_FLEX_ECHANNEL_TRAIL_NATIVE_ID("refFlexEChannelTrailNativeId", ResDataType.FDN),
    HOP_NUMBER("hopNumber", ResDataType.STRING),
    REF_AEND_LTP_NATIVE_ID("refAEndLTPNativeId", ResDataType.FDN),
    REF_ZEND_LTP_NATIVE_ID("refZEndLTPNativeId", ResDataType.FDN),
    NE_NATIVE_ID("neNativeId", ResDataType.FDN);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.FLEX_ECHANNEL_HOP.getResTypeName());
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

    FlexEChannelHop(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
