/*
 * Declares PWE3XC columns as name/type pairs and renders them as RSS field paths. NE_NATIVE_ID and
 * NATIVE_ID are FDN, while the LTP and PW list columns are plain STRING rather than LIST_FDN.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * PWE3交叉连接 资源字段
 *
 */
public enum PWE3XC implements RssResource {
    // 名称
    NAME("name", ResDataType.STRING),
    // 唯一标识
    RES_ID("resId", ResDataType.STRING),
    // 网元Native ID
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    // ID标识
    NATIVE_ID("nativeId", ResDataType.FDN),
    // PWE3端点列表
    REF_END_LTP_LIST("refEndLTPList", ResDataType.STRING),
    // Z端PW列表
    REF_ZEND_PW_LIST("refZEndPWList", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // The default alias is the RssResType.PWE3XC type name.
        return getRssField(RssResType.PWE3XC.getResTypeName());
    }

    @Override
    public String getRssField(final String aliasName) {
        // Alias "xc" with REF_ZEND_PW_LIST yields InvModelSource.RSS.name() + ".xc.refZEndPWList".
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
     * The enum constructor stores the declared pair in final fields, so the pair never changes.
     */
    PWE3XC(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
