/*
 * Lists the attributes of the RSS VPWS resource with their value types. getRssField() prefixes a
 * field with the RSS source and the VPWS type name. getRssField(String) uses a caller's alias
 * instead.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum VPWS implements RssResource {

    RES_ID("resId", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.VPWS.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For USER_LABEL with alias v, this returns the RSS source name followed by .v.userLabel.
        return String.join(".", InvModelSource.RSS.name(), aliasName, this.fieldName);
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public ResDataType getDataType() {
        return dataType;
    }

    VPWS(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
