/*
 * Describes the attributes of the RSS tunnel trail resource and the ResDataType of each.
 * getRssField() builds a path from the RSS source, the TUNNEL_TRAIL type name and the field name.
 * getRssField(String) swaps in a caller's alias for the type name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS:tunnelTrail
 *
 */
public enum TunnelTrail implements RssResource {

    RES_ID("resId", ResDataType.STRING),
    SRC_NE_NATIVE_ID("srcNeNativeId", ResDataType.FDN),
    SOURCE_IP("sourceIP", ResDataType.STRING),
    SERVICE_TYPE_NAME("serviceTypeName", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    SNK_NE_NATIVE_ID("snkNeNativeId", ResDataType.FDN),
    DESTINATION_IP("destinationIP", ResDataType.STRING),
    ALIAS("alias", ResDataType.STRING),
    /**
     * Typed LIST_FDN, so one trail holds references to several hops.
     */
    REF_HOP_NATIVE_ID_LIST("refHopNativeIdList", ResDataType.LIST_FDN),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userlabel", ResDataType.STRING),
    INBOUND_CIR("inboundCir", ResDataType.STRING),
    INBOUND_PIR("inboundPir", ResDataType.STRING),
    SIGNAL_TYPE("signalType", ResDataType.STRING),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Delegates to the alias overload with the registered type name.
        return getRssField(RssResType.TUNNEL_TRAIL.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For SIGNAL_TYPE with alias t, this returns the RSS source name followed by
        // .t.signalType.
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

    TunnelTrail(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
