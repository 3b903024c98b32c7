/*
 * Holds the attribute keys of an OTUk trail termination point, such as the time slot, the channel,
 * the layer and bearer rates, the alias name list and the port and card IDs. Each constant keeps
 * one key. getAnlyField qualifies the key with the OTUK_TTP resource type, and getFieldName
 * returns it plain.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>  OTUkTTP资源字段
 *
 */
public enum OTUkTTP implements AnlyResource {
    /**
     * 端口所属的设备ID
     */
    DEV_ID("devID"),
    /**
     * 用户标签
     */
    USER_LABEL("userLabel"),
    /**
     * 显示名称
     */
    SHOW_NAME("showName"),
    /**
     * 业务角色
     */
    SERVICE_ROLE("serviceRole"),
    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),
    /**
     * 时隙信息
     */
    TIME_SLOT("timeSlot"),
    /**
     * 速率
     */
    IF_SPEED("ifSpeed"),
    /**
     * 通道信息
     */
    CHANNEL("channel"),
    /**
     * 备注
     */
    REMARK("remark"),
    /**
     * 端口ID
     */
    PORT_ID("portID"),
    /**
     * 集合资源ID
     */
    UUID("uuid"),
    /**
     * 是否进行监控
     */
    IS_MONITORED("ismonitored"),
    /**
     * 公共唯一ID
     */
    COMMON_UUID("commonuuid"),
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 数据源的资源ID
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * 终端点类型
     */
    TP_TYPE("tpType"),
    /**
     * 数据源ID
     */
    DSRC_ID("dsrcID"),
    /**
     * 资源ID
     */
    RES_ID("res_id"),
    /**
     * 就绪状态
     */
    ADMIN_STATUS("adminStatus"),
    /**
     * 板卡号
     */
    CARD_ID("cardID"),
    /**
     * 层速率
     */
    LAYER_RATE("layerRate"),
    /**
     * 别名列表
     */
    ALIAS_NAME_LIST("aliasNameList"),
    /**
     * 方案类型
     */
    SOLUTION_TYPE("solutionType"),
    /**
     * 承载速率
     */
    BEARER_RATE("bearerRate");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * Reads the source and type name from OTUK_TTP on every call and joins them with the field
     * key; no result is stored.
     */
    @Override
    public String getAnlyField() {
        // Both RES_ID ("res_id") and RES_INS_ID ("res_ins_id") are qualified under this same type,
        // so their paths differ only in the last segment.
        OtnResType otnResType = OtnResType.OTUK_TTP;
        // For BEARER_RATE the resulting path ends in ".bearerRate".
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Returns the stored key, for example "aliasNameList" for ALIAS_NAME_LIST.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Keeps the key in the final field; the constants above are the only callers.
     */
    OTUkTTP(String fieldName) {
        this.fieldName = fieldName;
    }

}
