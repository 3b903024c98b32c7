/*
 * Holds the attribute names of the OTN Ethernet port FB resource type used in pre-analysis, one
 * constant per attribute. Each constant keeps its raw field name, and getFieldName returns it as
 * is. getAnlyField qualifies it with the source and type names of OtnResType.OTN_ETH_PORT_FB. As a
 * result, a raw name that also appears in other OTN enums, such as "portID", maps to a different
 * key here.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * 预分析中 OtnResType.OTN_ETH_PORT_FB 的资源字段
 */
public enum OTNETHPortFB implements AnlyResource {
    /**
     * 设备NE标识
     */
    DEV_ID("devID"),

    /**
     * 用户标码
     */
    USER_LABEL("userLabel"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 通讯状态
     */
    COMMUNICATION_STATE("communicationState"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 区域标识2
     */
    AREA2("area2"),

    /**
     * 全路径名称
     */
    FULL_NAME("fullName"),

    /**
     * 区域标识3
     */
    AREA3("area3"),

    /**
     * 端口ID
     */
    PORT_ID("portID"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 是否被监控
     */
    IS_MONITORED("ismonitored"),

    /**
     * 公共UUID
     */
    COMMON_UUID("commonuuid"),

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 板卡ID
     */
    CARD_ID("cardID"),

    /**
     * 资源别名列表
     */
    ALIAS_NAME_LIST("aliasNameList"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * Joins three parts with "." and does not trim or escape any of them, so a dot inside the
     * source or type name would show up as an extra separator in the key.
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_ETH_PORT_FB.getInvModelSource().name(),
            OtnResType.OTN_ETH_PORT_FB.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    OTNETHPortFB(String fieldName) {
        this.fieldName = fieldName;
    }
}
