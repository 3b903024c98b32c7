/*
 * Defines the link attribute keys, pairing each key string with a ResDataType, and builds dotted
 * RSS keys from them. getRssField() defaults the alias to the FIXED_NETWORK_LINK type name and
 * delegates to getRssField(aliasName). The other getters return the two final fields set in the
 * constructor.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS适配当前技种链路资源属性与基础属性的资源属性key
 */
public enum FixedNetworkLink implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    /**
     * The A-end and Z-end attributes are declared as separate constants, so the key and type for
     * each side are built on their own.
     */
    AEND_ME("aEndME", ResDataType.FDN),
    P2P_AEND_LTP_FDN("P2P.aEndLtpFDN", ResDataType.FDN),
    REMARK("remark", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    /**
     * bandwidth is typed STRING here, unlike the DOUBLE bandwidth in FixedNetworkLTP.
     */
    BAND_WIDTH("bandwidth", ResDataType.STRING),
    TYPE_ID("typeId", ResDataType.STRING),
    ZEND_ME("zEndME", ResDataType.FDN),
    P2P_ZEND_LTP_FDN("P2P.zEndLtpFDN", ResDataType.FDN),
    REF_AEND_NE("refAEndNE", ResDataType.STRING),
    REF_ZEND_NE("refZEndNE", ResDataType.STRING),
    REF_AEND_LTP("refAEndLTP", ResDataType.STRING),
    REF_ZEND_LTP("refZEndLTP", ResDataType.STRING),
    ALIAS("alias", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    IP_AEND_IP("IP.aEndIP", ResDataType.STRING),
    IP_ZEND_IP("IP.zEndIP", ResDataType.STRING),
    LINK_TYPE_NAME("linkTypeName", ResDataType.STRING),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.FIXED_NETWORK_LINK.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // A null alias still yields a key, with the text null as its middle segment, because
        // String.join turns null elements into that text.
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

    FixedNetworkLink(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
