/*
 * Lists the Laser fields of the AI inventory model as constants carrying raw field names.
 * getAIField qualifies each name with the source and type of AIResType.LASER, giving a
 * "source.type.field" key. getFieldName returns the unqualified name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.ai;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ai.AIResType;

public enum Laser implements AIResource {
    /**
     * RES_ID_FDN ("res_id") and RES_ID_UUID ("resId") are separate keys that differ only in
     * spelling and case. Pick the one matching the identifier form being queried.
     */
    RES_ID_FDN("res_id"),
    SHOW_NAME("showName"),
    USER_LABEL("userLabel"),
    ALIAS_NAME_LIST("aliasNameList"),
    DEV_ID("devID"),
    CARD_ID("cardID"),
    PORT_ID("portID"),
    RX_HIGH_THRESHOLD("rxHighThreshold"),
    RX_LOW_THRESHOLD("rxLowThreshold"),
    RX_REFERENCE("rxReference"),
    TX_HIGH_THRESHOLD("txHighThreshold"),
    TX_LOW_THRESHOLD("txLowThreshold"),
    TX_REFERENCE("txReference"),
    RES_ID_UUID("resId");

    private final String fieldName;

    @Override
    public String getAIField() {
        // The key is rebuilt on each call. For example, RX_REFERENCE gives the LASER source name,
        // a dot, the LASER type name, a dot, then "rxReference".
        return String.join(".", AIResType.LASER.getInvModelSource().name(), AIResType.LASER.getResTypeName(), this.fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    Laser(String fieldName) {
        this.fieldName = fieldName;
    }
}
