/*
 * Lists the EVI columns of the RSS inventory, pairing each column name with a data type, and
 * builds dotted field paths from them. The no-argument getRssField supplies the EVI type name as
 * the alias to the one-argument form. That form joins the RSS source name, the alias and the
 * column.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * EVI资源
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum EVI implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    MODE("mode", ResDataType.STRING),
    /**
     * BAND_WIDTH is typed DOUBLE and maps to the lower-case column bandwidth.
     */
    BAND_WIDTH("bandwidth", ResDataType.DOUBLE),
    FC_STATE("fcState", ResDataType.STRING),
    LAYER_RATE("layerRate", ResDataType.STRING),
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    RD("rd", ResDataType.STRING),
    RT("rt", ResDataType.STRING);

    /**
     * RSS资源字段名称
     */
    private final String fieldName;

    /**
     * RSS资源字段类型
     */
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.EVI.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // With alias e, RD gives the RSS source name, e and rd, joined by dots.
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }
}
