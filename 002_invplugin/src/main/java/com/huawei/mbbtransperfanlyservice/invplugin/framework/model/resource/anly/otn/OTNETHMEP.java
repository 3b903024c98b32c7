/*
 * Declares the attribute names of an OTN Ethernet MEP resource in the pre-analysis model and
 * exposes each both bare and as a qualified key. The qualified form, from getAnlyField, joins
 * OtnResType.OTN_ETH_MEP's model source name, its resource type name and the constant's field name
 * with dots. getFieldName returns only the last part.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * 预分析中 OtnResType.OTN_ETH_MEP 的资源字段
 */
public enum OTNETHMEP implements AnlyResource {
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
     * VLAN ID
     */
    VLAN_ID("vlanID"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 区域标识2
     */
    AREA2("area2"),

    /**
     * 区域标识3
     */
    AREA3("area3"),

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
     * 维护联盟（MA）
     */
    MA("ma"),

    /**
     * 资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * VUNI ID
     */
    VUNI_ID("vuniID"),

    /**
     * 维护域（MD）
     */
    MD("md"),

    /**
     * MEP ID
     */
    MEP_ID("mepID"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 方向
     */
    DIRECTION("direction");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * For MEP_ID this gives a key of the form "<source>.<type>.mepID". The first two parts are
     * read from OtnResType on each call.
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_ETH_MEP.getInvModelSource().name(),
            OtnResType.OTN_ETH_MEP.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Stores the literal given by each constant. It cannot be called from outside the enum.
     */
    OTNETHMEP(String fieldName) {
        this.fieldName = fieldName;
    }
}
