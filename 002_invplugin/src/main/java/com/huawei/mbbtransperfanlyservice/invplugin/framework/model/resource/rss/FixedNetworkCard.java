/*
 * Maps each card attribute of the fixed-network resource to a key string and a ResDataType through
 * the RssResource interface. The no-argument getRssField passes the FIXED_NETWORK_CARD resource
 * type name to the one-argument form. That form joins the name of InvModelSource.RSS, the alias
 * and the field name with dots. The other two methods return the stored pair unchanged.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS 适配 NCE固定网络 所有单板实例类型字段信息
 */
public enum FixedNetworkCard implements RssResource {
    NAME("name", ResDataType.STRING),
    RES_ID("resId", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    FRAME_ID("frameId", ResDataType.STRING),
    SLOT_ID("slotId", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    DESCRIPTION("description", ResDataType.STRING),
    MANUFACTURER("manufacturer", ResDataType.STRING),
    REF_PARENT_NE("refParentNE", ResDataType.STRING),
    PRODUCT_NAME("productName", ResDataType.STRING),
    BRIEF_TYPE_NAME("briefTypeName", ResDataType.STRING),
    CARD_TYPE("cardType", ResDataType.STRING),
    PROTECTION_ROLE("protectionRole", ResDataType.STRING),
    /**
     * The field name is used exactly as written, so its inner dot gives the built key a fourth
     * segment; for example, alias X gives <RSS name>.X.Access.seviceType.
     */
    ACCESS_SEVICE_TYPE("Access.seviceType", ResDataType.STRING),
    SOFT_VERSION("softVersion", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.FIXED_NETWORK_CARD.getResTypeName());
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

    FixedNetworkCard(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
