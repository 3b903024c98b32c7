/*
 * Lists the attribute names a tenant resource can be queried by. These range from identity and
 * monitoring fields to the lists of leased lines, connections and CPEs held under the tenant.
 * getAnlyField qualifies each raw string with the source and type name of
 * LeasedLineResType.TENANT, and getFieldName returns it bare.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;

/**
 * 模块标签中，TenantRes支持的查询条件定义枚举
 */
public enum Tenant implements AnlyResource {
    /**
     * Anly标签名
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 资源id
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 名称
     */
    SHOW_NAME("showName"),
    /**
     * 数据源id
     */
    DSRC_ID("dsrcID"),
    /**
     * uuid
     */
    UUID("uuid"),

    /**
     * 是否被监控
     */
    IS_MONITORED("ismonitored"),

    /**
     * 描述
     */
    DESCRIPTION("description"),

    /**
     * 监控开启时间
     */
    MONITOR_START_TIME("monitorStartTime"),

    /**
     * 更新时间
     */
    UPDATE_TIME("updateTime"),

    /**
     * 协议参考可用性
     */
    AGREEMENT_AVAILABILITY_REFERENCE("agreementAvailabilityReference"),

    /**
     * 协议阶段
     */
    AGREEMENT_PERIOD("agreementPeriod"),

    /**
     * 告警状态
     */
    ALARM_STATUS("alarmStatus"),

    /**
     * 租户下专线总数量
     */
    LEASED_LINE_TOTAL_COUNT("leasedLineTotalCount"),

    /**
     * 专线ID列表集合
     */
    LEASED_LINE_ID_LIST("leasedLineIdList"),

    /**
     * connection列表集合
     */
    CONNECTION_ID_LIST("connectionIdList"),

    /**
     * 租户下所有CPE的ID集合
     */
    CPE_LIST("cpeList"),
    /**
     * 租户id
     */
    TENANT_ID("tenantId"),
    /**
     * 技术领域
     */
    DOMAIN_TYPE("domainType"),
    /**
     * VPN服务解决方案
     */
    SOLUTION_TYPE("solutionType"),
    /**
     * VPN服务提供者类型
     */
    TENANT_TYPE("tenantType");
    /**
     * Raw attribute string. TENANT_TYPE closes the list with a semicolon, so new constants are
     * inserted before it.
     */
    private final String fieldName;

    /**
     * 构造函数，初始化私有属性
     *
     * @param fieldName 字段名
     */
    Tenant(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Anly字段全名：模型来源.资源类型名.属性名字
     *
     * @return String
     */
    @Override
    public String getAnlyField() {
        LeasedLineResType resType = LeasedLineResType.TENANT;
        // For TENANT_ID this yields "<source>.<type>.tenantId", which differs from
        // LeasedLine.TENANT_ID only in the type part.
        return String.join(".", resType.getInvModelSource().name(), resType.getResTypeName(), fieldName);
    }

    /**
     * Returns the attribute string without the source and type prefix.
     */
    public String getFieldName() {
        return fieldName;
    }
}
