/*
 * Declares the network element attributes the plugin reads, each constant holding an attribute key
 * and its ResDataType. getRssField() fills in the FIXED_NETWORK_ELEMENT type name as the alias and
 * delegates to getRssField(aliasName), which builds the dotted key. getFieldName and getDataType
 * expose the raw pair. A caller that queries an aliased element passes its own alias to get keys
 * under that alias instead.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS适配当前技种网元资源属性与基础属性的资源属性key
 */
public enum FixedNetworkElement implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    ALIAS("alias", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    /**
     * CREATE_TIME is typed LONG here, unlike the STRING-typed createTime in NativeEthTrail; the
     * type comes only from this constant.
     */
    CREATE_TIME("createTime", ResDataType.LONG),
    REMARK("remark", ResDataType.STRING),
    IP_ADDRESS("ipAddress", ResDataType.STRING),
    LOCATION("location", ResDataType.STRING),
    MAC("mac", ResDataType.STRING),
    MANUFACTURER("manufacturer", ResDataType.STRING),
    PRODUCT_NAME("productName", ResDataType.STRING),
    VERSION("version", ResDataType.STRING),
    PATCH_VERSION("patchVersion", ResDataType.STRING),
    EQUIVALENT_NUM("equivalentNum", ResDataType.DOUBLE),
    IP_TE_IPV6_ROUTER_ID("IP.teIpv6RouterId", ResDataType.STRING),
    IP_DEV_LSR_ID("IP.devLsrId", ResDataType.STRING),
    QX_STR_PHY_NE_ID("Qx.strPhyNeId", ResDataType.STRING),
    /**
     * QX_IS_GATEWAY is the only INTEGER-typed constant in this enum.
     */
    QX_IS_GATEWAY("Qx.isGateway", ResDataType.INTEGER),
    QX_MASTER_GATEWAY("Qx.masterGateway", ResDataType.STRING),
    QX_PHYSICAL_ID("Qx.physicalId", ResDataType.STRING),
    REF_PARENT_ONE("refParentONE", ResDataType.STRING),
    ROLES("roles", ResDataType.STRING),
    DETAIL_DEV_TYPE_NAME("detailDevTypeName", ResDataType.STRING),
    REF_PARENT_ONE_NATIVE_ID("refParentONENativeId", ResDataType.FDN),
    ADMIN_STATE("adminState", ResDataType.STRING),
    OWNER_ID("ownerId", ResDataType.STRING),
    SNMP_DEV_SYS_NAME("SNMP.devSysName", ResDataType.STRING),
    REF_PARENT_SUBNET("refParentSubnet", ResDataType.STRING),
    REF_PARENT_SUBNET_NATIVE_ID("refParentSubnetNativeId", ResDataType.FDN),
    FRAME_TYPE("frameType", ResDataType.STRING),
    QX_REF_GATEWAY_NE_LIST("Qx.refGatewayNEList", ResDataType.STRING),
    /**
     * The lone semicolon after the trailing comma ends the constant list, so a constant can be
     * appended above it without editing any other line.
     */
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.FIXED_NETWORK_ELEMENT.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // String.join adds the text null for a null alias, so the result is never null; for
        // example, alias NE with MAC gives <RSS name>.NE.mac.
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

    FixedNetworkElement(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }

}
