/*
 * Names the attributes of an OTN network element resource in the pre-analysis model, one constant
 * each, and derives a dotted key per attribute from OtnResType.OTN_NE. Each constant holds only
 * its raw field name, set once by the constructor. getFieldName returns it bare, and getAnlyField
 * prefixes it with the type's model source name and resource type name. Raw names keep their case
 * as written, as in "GNEName", "GNEID" and "createtime".
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OTN_NE 的资源字段
 *
 */
public enum OTNNE implements AnlyResource {
    /**
     * 子网ID
     */
    SUBNET_ID("subnetID"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * IP地址
     */
    IP_ADDRESS("ipAddress"),

    /**
     * 网关网元名称
     */
    GNE_NAME("GNEName"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 产品名称
     */
    PRODUCT_NAME("productName"),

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
     * NE资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 产品版本
     */
    PRODUCT_VERSION("productVersion"),

    /**
     * 亚健康订阅协议
     */
    SUB_HEALTH_SUBSCRIBE_PROT("subHealthSubscribeProt"),

    /**
     * 操作系统版本号
     */
    OS_VERSION("osVersion"),

    /**
     * 网关网元ID
     */
    GNE_ID("GNEID"),

    /**
     * NE资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 是否支持亚健康
     */
    SUB_HEALTH_IS_SUPPORT("subHealthIsSupport"),

    /**
     * 亚健康上报协议
     */
    SUB_HEALTH_SEND_PROT("subHealthSendProt"),

    /**
     * 网元物理ID
     */
    NE_PHY_ID("nePhyID"),

    /**
     * 软件版本
     */
    SOFTWARE_VERSION("softwareVersion"),

    /**
     * 管理状态
     */
    ADMIN_STATUS("adminStatus"),

    /**
     * 通讯状态
     */
    COMMUNICATION_STATE("communicationState"),

    /**
     * 创建时间
     */
    CREATE_TIME("createtime"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 网元描述
     */
    DESCRIPTION("description"),

    /**
     * 区域标识2
     */
    AREA2("area2"),

    /**
     * 区域标识3
     */
    AREA3("area3");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * Joins the source name, the type name and the field name with dots. GNE_ID, for example,
     * yields a key ending in ".GNEID", with the capitals untouched.
     */
    @Override
    public String getAnlyField() {
        // The first two parts are fetched from OtnResType.OTN_NE on every call instead of being
        // cached in the enum.
        return String.join(".", OtnResType.OTN_NE.getInvModelSource().name(),
            OtnResType.OTN_NE.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    OTNNE(String fieldName) {
        this.fieldName = fieldName;
    }
}
