/*
 * Maps each ETH_TTP resource attribute to the raw field name it carries, and builds a qualified
 * name for it in the analysis store. Each constant holds one field string. getAnlyField prefixes
 * that string with the model source and type name taken from MstpResType.ETH_TTP. getFieldName
 * returns the string unchanged.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.mstp;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.MstpResType;

/**
 * cem下发的mstpETHTTPXD资源属性字段（ETH_TTP）
 *
 */
public enum EthTtp implements AnlyResource {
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

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 是否到cem的开关
     */
    IS_MONITORED("ismonitored"),

    /**
     * 接口速率
     */
    IF_SPEED("ifSpeed"),

    /**
     * 可配带宽
     */
    BW_PERCENT("bwPercent");

    /**
     * Copied verbatim into both lookups, so its spelling and case must match the stored key
     * exactly.
     */
    private final String fieldName;

    EthTtp(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 获取数据库中字段名称
     *
     * @return 数据库中对应的字段名
     */
    @Override
    public String getAnlyField() {
        MstpResType resType = MstpResType.ETH_TTP;
        // Joins three parts with dots. For example, IF_SPEED gives source.type.ifSpeed, where
        // source and type come from MstpResType.ETH_TTP.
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
