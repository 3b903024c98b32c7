/*
 * Lists the EthMEP columns of the RSS inventory with their data types and builds dotted field
 * paths for them. getRssField without arguments uses the ETH_MEP type name as the alias. The
 * one-argument form joins the RSS source name, the given alias and the column.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * EthMEP资源
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum EthMEP implements RssResource {
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    MD("md", ResDataType.STRING),
    MA("ma", ResDataType.STRING),
    MEP_ID("mepID", ResDataType.STRING),
    /**
     * VUNI_ID is typed FDN like NATIVE_ID, while the mepID and vlanID columns are plain STRING.
     */
    VUNI_ID("vuniID", ResDataType.FDN),
    VLAN_ID("vlanID", ResDataType.STRING),
    CREATE_TIME("createTime", ResDataType.STRING),
    LAST_MODIFIED("last_Modified", ResDataType.STRING),
    RES_ID("resId", ResDataType.STRING);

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
        return getRssField(RssResType.ETH_MEP.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // With the default alias, MD resolves to the RSS source name, the ETH_MEP type name and
        // md.
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }
}
