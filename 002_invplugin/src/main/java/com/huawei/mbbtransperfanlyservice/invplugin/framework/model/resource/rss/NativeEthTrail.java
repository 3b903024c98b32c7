/*
 * Lists the native Ethernet trail attribute keys with their ResDataTypes and builds RSS keys from
 * them. getRssField() supplies the NATIVE_ETH_TRAIL type name as the alias to
 * getRssField(aliasName). That method joins the name of InvModelSource.RSS, the alias and the
 * field name with dots.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS适配当前技种NativeEthTrail资源属性与基础属性的资源属性key
 */
public enum NativeEthTrail implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    CUSTOMER("customer", ResDataType.STRING),
    DESCRIPTION("description", ResDataType.STRING),
    REF_SERVER_TRAIL_LIST("refServerTrailList", ResDataType.STRING),
    REF_AEND_NE_NATIVE_ID("refAEndNENativeId", ResDataType.FDN),
    /**
     * Each end pairs one FDN-typed NE reference with a LIST_FDN list of LTPs, whereas
     * REF_SERVER_TRAIL_LIST is typed STRING.
     */
    REF_AEND_LTP_NATIVE_ID_LIST("refAEndLTPNativeIdList", ResDataType.LIST_FDN),
    REF_ZEND_NE_NATIVE_ID("refZEndNENativeId", ResDataType.FDN),
    REF_ZEND_LTP_NATIVE_ID_LIST("refZEndLTPNativeIdList", ResDataType.LIST_FDN),
    ALIAS("alias", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    CREATE_TIME("createTime", ResDataType.STRING),
    /**
     * The key last_Modified, with its underscore, is passed through exactly as written, and like
     * CREATE_TIME it is typed STRING.
     */
    LAST_MODIFIED("last_Modified", ResDataType.STRING),
    SERVICE_SUB_TYPE("serviceSubType", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.NATIVE_ETH_TRAIL.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For example, alias E with NAME gives <RSS name>.E.name.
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

    NativeEthTrail(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
