/*
 * Lists IGP link attribute keys with their ResDataTypes and builds dotted RSS keys from them.
 * getRssField() delegates to getRssField(aliasName) with the IGP_LINK type name. getFieldName and
 * getDataType return the values fixed in the constructor. Only the two endpoint ME references and
 * NATIVE_ID are typed FDN; every other constant here is STRING.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS适配当前技种Link资源属性与基础属性的资源属性key
 */
public enum IGPLink implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    AEND_ME("aEndME", ResDataType.FDN),
    REMARK("remark", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    BAND_WIDTH("bandwidth", ResDataType.STRING),
    TYPE_ID("typeId", ResDataType.STRING),
    ZEND_ME("zEndME", ResDataType.FDN),
    ALIAS("alias", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    REF_AEND_LTP("refAEndLTP", ResDataType.STRING),
    REF_ZEND_LTP("refZEndLTP", ResDataType.STRING),
    NAME("name", ResDataType.STRING),
    /**
     * The A-end and Z-end addresses are separate keys: aEndIPv4 and zEndIPv4 for IPv4, and
     * aEndLtpAddrv6 and zEndLtpAddrv6 for IPv6.
     */
    AEND_IPV4("aEndIPv4", ResDataType.STRING),
    ZEND_IPV4("zEndIPv4", ResDataType.STRING),
    IS_OPTIMIZABLE("isOptimizable", ResDataType.STRING),
    AEND_LTP_ADDRV6("aEndLtpAddrv6", ResDataType.STRING),
    ZEND_LTP_ADDRV6("zEndLtpAddrv6", ResDataType.STRING),
    /**
     * TE.teMetric keeps its inner dot, so with alias L the key is <RSS name>.L.TE.teMetric.
     */
    TE_TE_METRIC("TE.teMetric", ResDataType.STRING),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.IGP_LINK.getResTypeName());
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

    IGPLink(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
