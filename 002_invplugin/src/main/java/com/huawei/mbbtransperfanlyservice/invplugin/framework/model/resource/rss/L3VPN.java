/*
 * Declares the L3VPN attribute keys with their ResDataTypes and builds dotted RSS keys from them.
 * getRssField() uses the L3VPN resource type name as the alias and delegates to
 * getRssField(aliasName). The remaining getters return the pair set in the constructor.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS L3VPN
 */

public enum L3VPN implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    CUSTOMER("customer", ResDataType.STRING),
    DESCRIPTION("description", ResDataType.STRING),
    ATTR1("attr1", ResDataType.STRING),
    ATTR2("attr2", ResDataType.STRING),
    ALIAS_NAME_LIST("aliasNameList", ResDataType.STRING),
    /**
     * REF_SAP_NATIVE_ID_LIST is the only LIST_FDN constant here. ALIAS_NAME_LIST is typed STRING,
     * so only the former carries the list type.
     */
    REF_SAP_NATIVE_ID_LIST("refSAPNativeIdList", ResDataType.LIST_FDN),
    USER_LABEL("userLabel", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.L3VPN.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For example, alias V with CUSTOMER gives <RSS name>.V.customer; a null alias becomes the
        // text null.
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

    L3VPN(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }

}
