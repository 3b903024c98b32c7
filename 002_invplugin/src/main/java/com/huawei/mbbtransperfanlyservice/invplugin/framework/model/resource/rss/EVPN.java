/*
 * Lists the EVPN columns of the RSS inventory with their data types and builds dotted field paths
 * for them. The no-argument getRssField forwards the EVPN type name as the alias to the
 * one-argument form. That form joins the RSS source name, the alias and the column name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * EVPN资源
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum EVPN implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    ALIAS("alias", ResDataType.STRING),
    PROTECTION_TYPE("protectionType", ResDataType.STRING),
    /**
     * Unlike in EVI and EthTrail, BAND_WIDTH here is typed STRING, though it maps to the same
     * column name, bandwidth.
     */
    BAND_WIDTH("bandwidth", ResDataType.STRING),
    FC_STATE("fcState", ResDataType.STRING),
    DESCRIPTION("description", ResDataType.STRING),
    ATTR2("attr2", ResDataType.STRING),
    ATTR1("attr1", ResDataType.STRING),
    SERVICE_TYPE_NAME("serviceTypeName", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    NETWORK_TYPE("networkType", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING);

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
        return getRssField(RssResType.EVPN.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For ATTR1 under the default alias, this yields the RSS source name, the EVPN type name
        // and attr1, joined with dots.
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }
}
