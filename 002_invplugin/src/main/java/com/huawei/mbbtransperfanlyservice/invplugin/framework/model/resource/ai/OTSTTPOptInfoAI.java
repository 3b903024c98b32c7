/*
 * Names the OTSTTP optical-info fields of the AI inventory model. Each constant stores a raw field
 * name. getAIField turns it into a dotted key qualified by the source and type of
 * AIResType.OTSTTP_OPT_INFO, while getFieldName returns the raw name alone.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.ai;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ai.AIResType;

public enum OTSTTPOptInfoAI implements AIResource {
    /**
     * Two identifier keys exist side by side: "resId" here and "res_id" below. Field names are
     * compared as exact strings, so they are not interchangeable.
     */
    RES_ID_UUID("resId"),
    RES_ID_FDN("res_id"),
    SHOW_NAME("showName"),
    OTN_SITE_NAME("otnSiteName"),
    OTN_SITE_ID("otnSiteID"),
    VOA_NAME_OUT("voaNameOut"),
    VOA_OUT_VALUE("voaOutValue"),
    VOA_NAME_IN("voaNameIn"),
    VOA_IN_VALUE("voaInValue"),
    PORT_NAME_IN("portNameIn"),
    PORT_NAME_OUT("portNameOut"),
    PROXY_OPTICAL_IN_PORT_ID("proxyOpticalInPortID"),
    PROXY_OPTICAL_OUT_PORT_LOCATION("proxyOpticalOutPortLocation"),
    PROXY_OPTICAL_IN_PORT_LOCATION("proxyOpticalInPortLocation"),
    PROXY_OPTICAL_OUT_PORT_ID("proxyOpticalOutPortID");

    private final String fieldName;

    @Override
    public String getAIField() {
        // Joined with "." in source, type, field order. For example, VOA_IN_VALUE ends in
        // ".voaInValue".
        return String.join(".", AIResType.OTSTTP_OPT_INFO.getInvModelSource().name(), AIResType.OTSTTP_OPT_INFO.getResTypeName(), this.fieldName);
    }

    /**
     * Enum constructors run once per constant when the class loads, so fieldName is fixed for the
     * life of the program.
     */
    OTSTTPOptInfoAI(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

}
