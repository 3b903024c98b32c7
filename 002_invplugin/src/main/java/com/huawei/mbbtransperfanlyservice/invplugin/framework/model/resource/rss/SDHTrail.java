/*
 * Describes the attributes of the RSS SDH trail resource, pairing each constant's field name with
 * the ResDataType its value has. Callers use getFieldName and getDataType to read raw values with
 * the right type. They use getRssField to build a dotted, source-qualified path. The no-argument
 * form fills the middle segment with the SDH_TRAIL type name from RssResType. The String overload
 * lets a query put its own alias there instead.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum SDHTrail implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    ALIAS("alias", ResDataType.STRING),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    /**
     * The REF_*_NATIVE_ID_LIST constants carry LIST_FDN, so one trail can reference several A-end,
     * Z-end or server entries.
     */
    REF_AEND_LTP_NATIVE_ID_LIST("refAEndLTPNativeIdList", ResDataType.LIST_FDN),
    REF_ZEND_LTP_NATIVE_ID_LIST("refZEndLTPNativeIdList", ResDataType.LIST_FDN),
    REF_PWORK_SERVER_NATIVE_ID_LIST("refPWorkServerNativeIdList", ResDataType.LIST_FDN),
    REF_PPROTECT_SERVER_NATIVE_ID_LIST("refPProtectServerNativeIdList", ResDataType.LIST_FDN),
    REF_OPWORK_SERVER_NATIVE_ID_LIST("refOpWorkServerNativeIdList", ResDataType.LIST_FDN),
    REF_OPPROTECT_SERVER_NATIVE_ID_LIST("refOpProtectServerNativeIdList", ResDataType.LIST_FDN),
    LEVEL("level", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    FC_STATE("fcState", ResDataType.STRING),
    ACTIVATED_TIME("activatedTime", ResDataType.LONG),
    CREATE_TIME("createTime", ResDataType.LONG),
    CUSTOMER("customer", ResDataType.STRING),
    ATTR1("attr1", ResDataType.STRING),
    ATTR2("attr2", ResDataType.STRING),
    BAND_WIDTH("bandwidth", ResDataType.DOUBLE),
    REMARK("remark", ResDataType.STRING),
    REF_AEND_LTP_LIST("refAEndLTPList", ResDataType.STRING),
    REF_ZEND_LTP_LIST("refZEndLTPList", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Delegates to the alias overload with the registered type name, so both forms always
        // produce the same three-part layout.
        return getRssField(RssResType.SDH_TRAIL.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For NAME with alias t, this returns the RSS source name, then t, then name, joined by
        // dots. A null alias becomes the literal text null inside the path.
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

    SDHTrail(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
