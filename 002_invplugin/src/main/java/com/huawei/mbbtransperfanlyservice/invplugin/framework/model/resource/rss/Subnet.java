/*
 * Lists the attributes of the RSS subnet resource with their value types. getRssField() prefixes a
 * field with the RSS source and the SUBNET type name. getRssField(String) uses a caller's alias
 * instead of the type name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum Subnet implements RssResource {

    RES_ID("resId", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    PARENT_NATIVE_ID("parentNativeId", ResDataType.FDN),
    ALIAS("alias", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.SUBNET.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For PARENT_NATIVE_ID with alias s, this returns the RSS source name followed by
        // .s.parentNativeId.
        return String.join(".", InvModelSource.RSS.name(), aliasName, this.fieldName);
    }

    @Override
    public String getFieldName() {
        return this.fieldName;
    }

    @Override
    public ResDataType getDataType() {
        return this.dataType;
    }

    Subnet(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
