/*
 * Enumerates PWE3 trail columns with their data types and builds alias-qualified RSS field paths
 * through RssResource. The protected and protecting trail references and the A/Z NE1, NE2, LTP1
 * and LTP2 references each appear twice. One copy is a STRING reference column; the other is a
 * NativeId column typed FDN, or LIST_FDN for the protecting trail list. getRssField() uses the
 * RssResType.PWE3_TRAIL type name and getRssField(alias) uses a caller's alias. Both append
 * fieldName unchanged.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * PWE3Trail 资源字段
 *
 */
public enum PWE3Trail implements RssResource {

    RES_ID("resId", ResDataType.STRING),

    REMARK("remark", ResDataType.STRING),

    CUSTOMER("customer", ResDataType.STRING),

    DESCRIPTION("description", ResDataType.STRING),

    CUSTOMER_SERVICE_TYPE("customerServiceType", ResDataType.STRING),

    SERVICE_ID("serviceId", ResDataType.STRING),

    REF_PWE3_LINK_LIST("refPWE3LinkList", ResDataType.STRING),

    SERVICE_TYPE_NAME("serviceTypeName", ResDataType.STRING),

    REF_PROTECTED_PW_TRAIL("refProtectedPWTrail", ResDataType.STRING),

    REF_PROTECTED_PW_TRAIL_NATIVE_ID("refProtectedPWTrailNativeId", ResDataType.FDN),

    REF_PROTECTING_PW_TRAIL_LIST("refProtectingPWTrailList", ResDataType.STRING),

    /**
     * This is the only LIST_FDN constant in this enum. Its single-trail counterpart,
     * REF_PROTECTED_PW_TRAIL_NATIVE_ID, is plain FDN.
     */
    REF_PROTECTING_PW_TRAIL_NATIVE_ID_LIST("refProtectingPWTrailNativeIdList", ResDataType.LIST_FDN),

    REF_AEND_NE1_NATIVE_ID("refAEndNE1NativeId", ResDataType.FDN),

    REF_ZEND_NE1_NATIVE_ID("refZEndNE1NativeId", ResDataType.FDN),

    REF_AEND_NE2_NATIVE_ID("refAEndNE2NativeId", ResDataType.FDN),

    REF_ZEND_NE2_NATIVE_ID("refZEndNE2NativeId", ResDataType.FDN),

    REF_AEND_NE1("refAEndNE1", ResDataType.STRING),

    REF_ZEND_NE1("refZEndNE1", ResDataType.STRING),

    REF_AEND_NE2("refAEndNE2", ResDataType.STRING),

    REF_ZEND_NE2("refZEndNE2", ResDataType.STRING),

    REF_AEND_LTP1_NATIVE_ID("refAEndLTP1NativeId", ResDataType.FDN),

    REF_ZEND_LTP1_NATIVE_ID("refZEndLTP1NativeId", ResDataType.FDN),

    /**
     * The constant is spelled REF_AENDLTP2_NATIVE_ID, without the underscore its neighbours use,
     * so callers must refer to it by that exact name. Its column is refAEndLTP2NativeId.
     */
    REF_AENDLTP2_NATIVE_ID("refAEndLTP2NativeId", ResDataType.FDN),

    REF_ZEND_LTP2_NATIVE_ID("refZEndLTP2NativeId", ResDataType.FDN),

    REF_AEND_LTP1("refAEndLTP1", ResDataType.STRING),

    REF_ZEND_LTP1("refZEndLTP1", ResDataType.STRING),

    REF_AEND_LTP2("refAEndLTP2", ResDataType.STRING),

    REF_ZEND_LTP2("refZEndLTP2", ResDataType.STRING),

    ALIAS_NAME_LIST("aliasNameList", ResDataType.STRING),

    NATIVE_ID("nativeId", ResDataType.FDN),

    NAME("name", ResDataType.STRING),

    USER_LABEL("userLabel", ResDataType.STRING),

    CREATE_TIME("createTime", ResDataType.STRING),

    LAST_MODIFIED("last_Modified", ResDataType.STRING),

    SERVICE_TYPE("serviceType", ResDataType.STRING),

    ATTR1("attr1", ResDataType.STRING),

    ATTR2("attr2", ResDataType.STRING),

    REGION("region", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // The default alias comes from RssResType.PWE3_TRAIL.
        return getRssField(RssResType.PWE3_TRAIL.getResTypeName());
    }

    @Override
    public String getRssField(final String aliasName) {
        // For example, REF_AEND_NE1_NATIVE_ID with alias "from" gives InvModelSource.RSS.name() +
        // ".from.refAEndNE1NativeId".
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

    /**
     * Each constant's name/type pair is fixed here. getFieldName and getDataType only return these
     * stored values.
     */
    PWE3Trail(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
