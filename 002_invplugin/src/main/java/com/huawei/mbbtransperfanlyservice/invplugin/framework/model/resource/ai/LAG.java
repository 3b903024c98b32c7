/*
 * Lists the LAG fields of the AI inventory model. Each constant holds a raw field name, and
 * getAIField prefixes it with the model source and resource type of AIResType.LAG. The result is a
 * fully qualified field key.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.ai;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.ai.AIResType;

public enum LAG implements AIResource {
    RES_ID("res_id"),
    SHOW_NAME("showName"),
    USER_LABEL("userLabel"),
    ALIAS_NAME_LIST("aliasNameList"),
    DEV_ID("devID"),
    LAG_NO("lagNo"),
    MAIN_PORT("mainPort"),
    STANDBY_PORT_LIST("standbyPortList"),
    TYPE("type"),
    LOAD_SHARING("loadSharing");

    private final String fieldName;

    @Override
    public String getAIField() {
        // The key is rebuilt on every call by joining the three parts with dots. For example,
        // SHOW_NAME yields the source name, then the LAG type name, then "showName".
        return String.join(".", AIResType.LAG.getInvModelSource().name(), AIResType.LAG.getResTypeName(), this.fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    LAG(String fieldName) {
        this.fieldName = fieldName;
    }
}
