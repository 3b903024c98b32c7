/*
 * Describes the attributes of the RSS tunnel hop resource with the ResDataType of each value.
 * getRssField() builds a path from the RSS source, the TUNNEL_HOP type name and the field name.
 * getRssField(String) replaces the type name with a caller's alias. Names starting with Static.
 * carry their own dot into that path.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS : tunnelHop
 *
 */
public enum TunnelHop implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    /**
     * Static.hopType, Static.inPort, Static.outPort and Static.hopSequenceId each add one segment,
     * giving four dot-separated parts in the built path.
     */
    STATIC_HOP_TYPE("Static.hopType", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    /**
     * Stored as userlabel with a lower-case l, and that exact text is what goes into the path.
     */
    USER_LABEL("userlabel", ResDataType.STRING),
    REF_AEND_PORT_NATIVE_ID("refAEndPortNativeId", ResDataType.FDN),
    REF_ZEND_PORT_NATIVE_ID("refZEndPortNativeId", ResDataType.FDN),
    STATIC_IN_PORT("Static.inPort", ResDataType.STRING),
    STATIC_OUT_PORT("Static.outPort", ResDataType.STRING),
    CIR("cir", ResDataType.STRING),
    PIR("pir", ResDataType.STRING),
    STATIC_HOP_SEQUENCE_ID("Static.hopSequenceId", ResDataType.STRING),
    TUNNEL_IF_NAME("tunnelIfName", ResDataType.STRING),
    REF_TUNNEL_TRAIL_NATIVE_ID("refTunnelTrailNativeId", ResDataType.FDN),
    DIRECTION("direction", ResDataType.STRING),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Delegates to the alias overload, so default and aliased paths differ only in their
        // middle segment.
        return getRssField(RssResType.TUNNEL_HOP.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For CIR with alias h, this returns the RSS source name followed by .h.cir.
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

    TunnelHop(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
