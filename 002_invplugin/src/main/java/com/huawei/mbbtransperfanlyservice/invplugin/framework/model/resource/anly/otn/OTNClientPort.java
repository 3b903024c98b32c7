/*
 * Maps each attribute of an OTN client port in the pre-analysis model to its raw field name and to
 * a dot-qualified key built from OtnResType.OTN_CLIENT_PORT. The constructor fixes each field name
 * once. getFieldName returns it bare, and getAnlyField prefixes it with the type's source and type
 * names.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * 预分析中 OtnResType.OTN_CLIENT_PORT 的资源字段
 */
public enum OTNClientPort implements AnlyResource {
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 设备NE标识
     */
    DEV_ID("devID"),

    /**
     * 端口类型
     */
    PORT_TYPE("portType"),

    /**
     * 客户侧TTP列表
     */
    CLIENT_TTP_LIST("clientTTPList"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 端口速率
     */
    IF_SPEED("ifSpeed"),

    /**
     * 是否被监控
     */
    IS_MONITORED("isMonitored"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 公共UUID
     */
    COMMON_UUID("commonuuid");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * Field names are used exactly as stored, with no change of case, so IS_MONITORED yields a key
     * ending in ".isMonitored".
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_CLIENT_PORT.getInvModelSource().name(),
            OtnResType.OTN_CLIENT_PORT.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    OTNClientPort(String fieldName) {
        this.fieldName = fieldName;
    }
}
