/*
 * Names the client-side TTP access-info attributes and resolves each one to a dot-qualified
 * analysis field. The constant's own string is the raw key returned by getFieldName. getAnlyField
 * puts the model source and type name of OtnResType.CLIENT_TTP_ACCESS_INFO in front of that key.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * otn客户侧TTP接入信息资源字段(CLIENT_TTP_ACCESS_INFO)
 *
 */
public enum ClientTTPAccessInfo implements AnlyResource {
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 标记到同一资源ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 对应cem下发的showName字段
     */
    SHOW_NAME("showName"),

    /**
     * 设备ID
     */
    DSRC_ID("dsrcID"),


    DOMAIN_TYPE("domainType"),

    SOLUTION_TYPE("solutionType"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 是否到cem的开关
     */
    IS_MONITORED("ismonitored"),

    /**
     * The key is all lower case, commonuuid, and must stay so because it is copied as is into the
     * joined name.
     */
    COMMON_UUID("commonuuid");

    private final String fieldName;

    ClientTTPAccessInfo(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 获取数据库中字段名称
     *
     * @return 数据库中对应的字段名
     */
    @Override
    public String getAnlyField() {
        OtnResType resType = OtnResType.CLIENT_TTP_ACCESS_INFO;
        // For UUID this yields source.type.uuid. The type is fixed, so every constant shares the
        // same first two parts.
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
