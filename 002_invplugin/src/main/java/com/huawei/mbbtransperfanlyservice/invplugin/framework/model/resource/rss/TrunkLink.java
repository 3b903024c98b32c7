/*
 * Describes the attributes of the RSS trunk link resource, pairing each field name with its
 * ResDataType. Callers read raw names and types through getFieldName and getDataType. They build
 * source-qualified dotted paths through getRssField. That path uses either the TRUNK_LINK type
 * name or an alias the caller supplies.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum TrunkLink implements RssResource {

    RES_ID("resId", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    ALIAS("alias", ResDataType.STRING),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    REF_AEND_LTP_NATIVE_ID_LIST("refAEndLTPNativeIdList", ResDataType.LIST_FDN),
    REF_ZEND_LTP_NATIVE_ID_LIST("refZEndLTPNativeIdList", ResDataType.LIST_FDN),
    /**
     * Typed LIST_FDN, so a link can reference several server trails at once.
     */
    REF_SERVER_TRAIL_NATIVE_ID_LIST("refServerTrailNativeIdList", ResDataType.LIST_FDN),
    /**
     * Bandwidth appears twice: displayBandwidth as a STRING and bandwidth as a DOUBLE, each a
     * separate field with its own path.
     */
    DISPLAY_BAND_WIDTH("displayBandwidth", ResDataType.STRING),
    BAND_WIDTH("bandwidth", ResDataType.DOUBLE),
    DIRECTION("direction", ResDataType.STRING),
    FC_STATE("fcState", ResDataType.STRING),
    ACTIVATED_TIME("activatedTime", ResDataType.LONG),
    CREATE_TIME("createTime", ResDataType.LONG),
    CUSTOMER("customer", ResDataType.STRING),
    ATTR1("attr1", ResDataType.STRING),
    ATTR2("attr2", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    CREATOR("creator", ResDataType.STRING),
    REF_AEND_LTP_LIST("refAEndLTPList", ResDataType.STRING),
    REF_ZEND_LTP_LIST("refZEndLTPList", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Delegates to the alias overload with the type name from RssResType.
        return getRssField(RssResType.TRUNK_LINK.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For CREATOR with alias k, this returns the RSS source name followed by .k.creator.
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

    TrunkLink(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
