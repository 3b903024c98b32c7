/*
 * Maps the attributes of an ODUK trail record to their raw keys and to dot-qualified analysis
 * field names. getAnlyField takes the model source and type name from OtnResType.ODUK_TRAIL and
 * appends the constant's key. getFieldName returns that key unchanged, so both views stay tied to
 * one string.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * otnODUKTRAILXD对应的资源属性字段
 *
 */
public enum ODUKTrail implements AnlyResource {
    USER_LABEL("userLabel"),
    PROTECT_STATE("protectState"),
    DEFINE_ID("defineID"),
    DOMAIN_TYPE("domainType"),
    ACTIVE_STATE("activeState"),
    MEMO("memo"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    LOCK_STATE("lockState"),
    COMMON_UUID("commonuuid"),
    DSRC_RES_ID("dsrcResID"),
    ROUTE_MODIFY_TIME("routeModifyTime"),
    PAYLOAD_TYPE("payloadType"),
    RATE("rate"),
    EX_ATTR("exAttr"),
    CUSTOM_ATTRIB2("customAttrib2"),
    SOLUTION_TYPE("solutionType"),
    CUSTOM_ATTRIB1("customAttrib1"),
    BEARER_RATE("bearerRate"),
    UNIQUE_ID("uniqueID"),
    /**
     * isLeafNode appears only in this trail enum among the four shown, and it is resolved like
     * every other key.
     */
    IS_LEAF_NODE("isLeafNode"),
    DIRECTION("direction"),
    OWNER("owner"),
    SHOW_NAME("showName"),
    BUILD_TIME("buildTime"),
    BUILD_USER("buildUser"),
    ACTIVE_TIME("activeTime"),
    RES_INS_ID("res_ins_id"),
    DSRC_ID("dsrcID"),
    TRAIL_LEVEL("trailLevel"),
    ALIAS_NAME_LIST("aliasNameList"),
    ATTEMPER_NO("attemperNO"),
    CUSTOMER("customer");

    /**
     * Final and set only in the constructor, so a constant's key cannot change at run time.
     */
    private final String fieldName;

    ODUKTrail(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 获取数据库中字段名称
     *
     * @return 数据库中对应的字段名
     */
    @Override
    public String getAnlyField() {
        OtnResType resType = OtnResType.ODUK_TRAIL;
        // IS_LEAF_NODE, for instance, yields source.type.isLeafNode.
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
