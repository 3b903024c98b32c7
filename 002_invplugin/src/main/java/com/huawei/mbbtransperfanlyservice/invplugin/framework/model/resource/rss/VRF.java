/*
 * Describes the attributes of the RSS VRF resource, pairing each field name with its ResDataType.
 * getRssField() qualifies a field with the RSS source and the VRF type name. getRssField(String)
 * lets a caller put an alias in that middle segment.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum VRF implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    RT("rt", ResDataType.STRING),
    RD("rd", ResDataType.STRING),
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    VRF_NAME("vrfName", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    ADDRESS_FAMILY("addressFamily", ResDataType.STRING),
    ROLE("role", ResDataType.STRING),
    /**
     * Typed STRING rather than a list type, so readers get the whole value as one string.
     */
    ALIAS_NAME_LIST("aliasNameList", ResDataType.STRING),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Delegates to the alias overload using the type name from RssResType.
        return getRssField(RssResType.VRF.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For RD with alias r, this returns the RSS source name followed by .r.rd.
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

    VRF(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
