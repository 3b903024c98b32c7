/*
 * Supplies PW column definitions, each a name plus a ResDataType, and turns them into RSS field
 * paths through RssResource. NE_NATIVE_ID and NATIVE_ID are FDN, and every other constant,
 * bandwidth included, is STRING. getRssField() qualifies with the RssResType.PW name, and
 * getRssField(alias) with an alias the caller chooses.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * PW 资源字段
 *
 */
public enum PW implements RssResource {
    RES_ID("resId", ResDataType.STRING),

    SEND_LABEL("sendLabel", ResDataType.STRING),

    RECEIVE_LABEL("receiveLabel", ResDataType.STRING),

    PW_ID("pwId", ResDataType.STRING),

    PW_TYPE("pwType", ResDataType.STRING),

    NE_NATIVE_ID("neNativeId", ResDataType.FDN),

    /**
     * The column name here is bandWidth with a capital W, whereas OTNTrail uses bandwidth.
     */
    BAND_WIDTH("bandWidth", ResDataType.STRING),

    LAYER_RATE("layerRate", ResDataType.STRING),

    REMARK("remark", ResDataType.STRING),

    LTP_TYPE("ltpType", ResDataType.STRING),

    /**
     * Declared as STRING, not a list type, so its value is handled as a single string.
     */
    ALIAS_NAME_LIST("aliasNameList", ResDataType.STRING),

    NATIVE_ID("nativeId", ResDataType.FDN),

    NAME("name", ResDataType.STRING),

    CREATE_TIME("createTime", ResDataType.STRING),

    LAST_MODIFIED("last_Modified", ResDataType.STRING),

    USER_LABEL("userLabel", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.PW.getResTypeName());
    }

    @Override
    public String getRssField(final String aliasName) {
        // For NE_NATIVE_ID and alias "pw" this yields InvModelSource.RSS.name() +
        // ".pw.neNativeId".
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

    PW(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
