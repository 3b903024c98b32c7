/*
 * Lists the FanVLAN columns of the RSS inventory with their data types and builds dotted field
 * paths for them. getRssField without arguments delegates to the one-argument form with the
 * FAN_VLAN type name. That form joins the RSS source name, the alias and the column.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * FanVLAN资源
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum FanVLAN implements RssResource {
    NAME("name", ResDataType.STRING),
    /**
     * VLAN_ID is typed INTEGER and uses the column vlanId, which differs in case from the vlanID
     * column of EthMEP.
     */
    VLAN_ID("vlanId", ResDataType.INTEGER),
    NATIVE_ID("nativeId", ResDataType.FDN),
    REF_PARENT_NE("refParentNE", ResDataType.STRING),
    SERVICE_DESC("serviceDesc", ResDataType.STRING),
    VLAN_ATTR("vlanAttr", ResDataType.STRING),
    VLAN_TYPE("vlanType", ResDataType.STRING),
    ALIAS("alias", ResDataType.STRING),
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
        return getRssField(RssResType.FAN_VLAN.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }
}
