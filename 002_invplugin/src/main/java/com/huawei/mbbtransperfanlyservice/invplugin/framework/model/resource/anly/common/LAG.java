/*
 * Names the LAG fields of the common analysis model. This enum shares its simple name with the LAG
 * enum of the AI model, so an import must pick the right package. getAnlyField qualifies each raw
 * name with the source and type of CommonResType.LAG, and getFieldName returns the raw name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;

public enum LAG implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    USER_LABEL("userLabel"),
    ALIAS_NAME_LIST("aliasNameList"),
    LAG_NO("lagNo"),
    TYPE("type"),
    LOAD_SHARING("loadSharing"),
    DEV_NAME("devName"),
    MAIN_PORT("mainPort"),
    STANDBY_PORT_LIST("standbyPortList"),
    CAPACITY("capacity"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    FULL_NAME("fullName"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType");

    private final String fieldName;

    @Override
    public String getAnlyField() {
        // For example, MAIN_PORT gives the CommonResType.LAG source name, its type name and
        // "mainPort", joined with dots.
        return String.join(".", CommonResType.LAG.getInvModelSource().name(), CommonResType.LAG.getResTypeName(), this.fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    LAG(String fieldName) {
        this.fieldName = fieldName;
    }
}
