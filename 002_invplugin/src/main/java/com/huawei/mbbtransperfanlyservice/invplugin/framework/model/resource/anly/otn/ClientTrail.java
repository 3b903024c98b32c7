/*
 * Lists the attribute keys of a client trail record and turns each into a dot-qualified field name
 * for analysis. Every constant wraps one key string. getAnlyField joins the model source name and
 * type name from OtnResType.CLIENT_TRAIL with that key, and getFieldName hands back the bare key.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * Declaration order fixes ordinal() and the order of values(), so adding new keys at the end keeps
 * the existing positions.
 */
public enum ClientTrail implements AnlyResource {
    USER_LABEL("userLabel"),
    PROTECT_STATE("protectState"),
    DEFINE_ID("defineID"),
    APORT_NAME("aPortName"),
    DOMAIN_TYPE("domainType"),
    ACTIVE_STATE("activeState"),
    AREA1("area1"),
    MEMO("memo"),
    AREA2("area2"),
    AREA3("area3"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    LOCK_STATE("lockState"),
    /**
     * Keys mix prefixes and case, such as zLogicTTP here and res_ins_id below, and are used
     * exactly as written.
     */
    ZLOGIC_TTP("zLogicTTP"),
    COMMON_UUID("commonuuid"),
    DSRC_RES_ID("dsrcResID"),
    ROUTE_MODIFY_TIME("routeModifyTime"),
    ZDEV_NAME("zDevName"),
    PAYLOAD_TYPE("payloadType"),
    RATE("rate"),
    EX_ATTR("exAttr"),
    ZPORT_NAME("zPortName"),
    CUSTOM_ATTRIB2("customAttrib2"),
    SOLUTION_TYPE("solutionType"),
    CUSTOM_ATTRIB1("customAttrib1"),
    BEARER_RATE("bearerRate"),
    UNIQUE_ID("uniqueID"),
    DIRECTION("direction"),
    OWNER("owner"),
    SHOW_NAME("showName"),
    BUILD_TIME("buildTime"),
    BUILD_USER("buildUser"),
    ACTIVE_TIME("activeTime"),
    ALOGIC_TTP("aLogicTTP"),
    ADEV_NAME("aDevName"),
    RES_INS_ID("res_ins_id"),
    DSRC_ID("dsrcID"),
    TRAIL_LEVEL("trailLevel"),
    ASITE_NAME("aSiteName"),
    ALIAS_NAME_LIST("aliasNameList"),
    ATTEMPER_NO("attemperNO"),
    CUSTOMER("customer"),
    ZSITE_NAME("zSiteName");

    private final String fieldName;

    ClientTrail(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 获取数据库中字段名称
     *
     * @return 数据库中对应的字段名
     */
    @Override
    public String getAnlyField() {
        OtnResType resType = OtnResType.CLIENT_TRAIL;
        // CLIENT_TRAIL is fixed here, so RATE resolves to source.type.rate whichever caller asks.
        return String.join(".", resType.getInvModelSource().name(), resType.getResTypeName(), fieldName);
    }

    /**
     * 获取字段名
     *
     * @return modelInstance的字段名
     */
    public String getFieldName() {
        return fieldName;
    }
}
