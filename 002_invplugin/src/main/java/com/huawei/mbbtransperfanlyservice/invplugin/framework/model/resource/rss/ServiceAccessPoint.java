/*
 * Describes the attributes of the RSS service access point resource, pairing each field name with
 * the ResDataType of its value. getRssField() builds a path from the RSS source name, the
 * SERVICE_ACCESS_POINT type name and the field name. getRssField(String) puts a caller's alias in
 * place of the type name. Several field names already contain a dot, which changes how many
 * segments the built path has.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS:SAP
 *
 */
public enum ServiceAccessPoint implements RssResource {

    RES_ID("resId", ResDataType.STRING),
    ALIAS("alias", ResDataType.STRING),
    CREATE_TIME("createTime", ResDataType.STRING),
    LAST_MODIFIED("last_Modified", ResDataType.STRING),
    NAME("name", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    REF_BINDING_LTP_NATIVE_ID("refBindingLTPNativeId", ResDataType.FDN),
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    REF_PARENT_NE("refParentNE", ResDataType.STRING),
    /**
     * A dotted name such as Eth.egressCIR adds segments. getRssField() yields the source name, the
     * type name, Eth and egressCIR, so splitting that path on dots gives four parts, not three.
     */
    ETH_EGRESS_CIR("Eth.egressCIR", ResDataType.STRING),
    ETH_EGRESS_PIR("Eth.egressPIR", ResDataType.STRING),
    ETH_INGRESS_CIR("Eth.ingressCIR", ResDataType.STRING),
    ETH_INGRESS_PIR("Eth.ingressPIR", ResDataType.STRING),
    BAND_WIDTH("bandwidth", ResDataType.STRING),
    LAYER_RATE("layerRate", ResDataType.STRING),
    DESCRIPTION("description", ResDataType.STRING),
    ADMIN_STATE("adminState", ResDataType.STRING),
    CARD_NATIVE_ID("cardNativeId", ResDataType.FDN),
    PORT_ID("portId", ResDataType.STRING),
    ETH_VLAN_TYPE("Eth.vlanType", ResDataType.STRING),
    ETH_VLAN("Eth.vlan", ResDataType.STRING),
    /**
     * Holds an FDN reference to the service this access point belongs to. The companion
     * SAP.refServiceType names that service's type as a string.
     */
    SAP_REF_SERVICE_NATIVE_ID("SAP.refServiceNativeId", ResDataType.FDN),
    IP_ADDRV6("IP.addrv6", ResDataType.STRING),
    IP_ADDRV4("IP.addrv4", ResDataType.STRING),
    SAP_REF_SERVICE_TYPE("SAP.refServiceType", ResDataType.STRING),
    REF_PORT_NATIVE_ID("refPortNativeId", ResDataType.FDN),
    REF_PORT("refPort", ResDataType.STRING),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Delegates to the alias overload, so the default path and an aliased path differ only in
        // the middle segment.
        return getRssField(RssResType.SERVICE_ACCESS_POINT.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // String.join adds no escaping: any dot inside fieldName passes straight into the result.
        return String.join(".", InvModelSource.RSS.name(), aliasName, this.fieldName);
    }

    @Override
    public String getFieldName() {
        return this.fieldName;
    }

    @Override
    public ResDataType getDataType() {
        return this.dataType;
    }

    ServiceAccessPoint(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
