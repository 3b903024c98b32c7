/*
 * Lists the attributes of the RSS tunnel interface resource, each pairing a field name with the
 * ResDataType of its value. getRssField() qualifies a field with the RSS source and the
 * TUNNEL_INTERFACE type name. getRssField(String) uses a caller's alias in that middle segment.
 * Nearly every field is STRING, including bandwidth and the rate fields. The node references are
 * FDN.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum TunnelInterface implements RssResource {

    RES_ID("resId", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    TUNNEL_ID("tunnelId", ResDataType.STRING),
    SIGNAL_TYPE("signalType", ResDataType.STRING),
    SRC_NE_NATIVE_ID("srcNeNativeId", ResDataType.FDN),
    SNK_NE_NATIVE_ID("snkNeNativeId", ResDataType.FDN),
    REF_TUNNEL_TRAIL("refTunnelTrail", ResDataType.STRING),
    SOURCE_IP("sourceIP", ResDataType.STRING),
    DESTINATION_IP("destinationIP", ResDataType.STRING),
    PROTO_TUNNEL_UUID("protoTunnelUUID", ResDataType.STRING),
    IS_DELEGATED("isDelegated", ResDataType.STRING),
    IS_ROUTING_PINING("isRoutingPining", ResDataType.STRING),
    BAND_WIDTH("bandwidth", ResDataType.STRING),
    PIR("pir", ResDataType.STRING),
    TUNNEL_DIRECTION("tunnelDirection", ResDataType.STRING),
    /**
     * The Static.* names embed a dot. getRssField() for STATIC_INBOUND_PIR yields the source name,
     * the type name, Static and inboundPir as four dot-separated parts.
     */
    STATIC_INBOUND_PIR("Static.inboundPir", ResDataType.STRING),
    /**
     * The stored name is spelled Static.inboundcir with a lower-case c, and the path is built from
     * exactly that text.
     */
    STATIC_INBOUND_CIR("Static.inboundcir", ResDataType.STRING),
    STATIC_OUTBOUND_PIR("Static.outboundPir", ResDataType.STRING),
    STATIC_OUTBOUND_CIR("Static.outboundCir", ResDataType.STRING),
    STATIC_NEXTHOP_IP("Static.nextHopIP", ResDataType.STRING),
    STATIC_IN_LABEL("Static.inLabel", ResDataType.STRING),
    STATIC_OUT_LABEL("Static.outLabel", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Uses the type name registered in RssResType for TUNNEL_INTERFACE.
        return getRssField(RssResType.TUNNEL_INTERFACE.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For SOURCE_IP with alias i, this returns the RSS source name followed by .i.sourceIP.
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

    TunnelInterface(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
