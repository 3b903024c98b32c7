/*
 * Enumerates the attribute keys of an OTN traffic port, from device and port identifiers to the
 * three area levels and the solution type. Each constant carries one fixed key. getAnlyField
 * prefixes that key with the OTN_TRAFFIC_PORT model source and type name, and getFieldName returns
 * it bare.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>  OTNTrafficPort资源字段
 *
 */
public enum OTNTrafficPort implements AnlyResource {
    /**
     * 设备id
     */
    DEV_ID("devID"),
    /**
     * 设备类型
     */
    DEVICE_TYPE("deviceType"),
    /**
     * 显示名称
     */
    SHOW_NAME("showName"),
    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),
    /**
     * 带宽
     */
    IF_SPEED("ifSpeed"),
    /**
     * 国家（结构模型）
     */
    AREA1("area1"),
    /**
     * 环号
     */
    RING_ID("ringID"),
    /**
     * 站点(结构模型)
     */
    SITE_NAME("siteName"),
    /**
     * 省份（结构模型）
     */
    AREA2("area2"),
    /**
     * 城市（结构模型）
     */
    AREA3("area3"),
    /**
     * 设备名称
     */
    DEV_NAME("devName"),
    /**
     * 端口ID
     */
    PORT_ID("portID"),
    /**
     * 唯一ID
     */
    UUID("uuid"),
    /**
     * 是否监控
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
     * 数据源资源ID
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * 端口类型
     */
    PORT_TYPE("portType"),
    /**
     * 数据源
     */
    DSRC_ID("dsrcID"),
    /**
     * 方案类型
     */
    SOLUTION_TYPE("solutionType");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * Builds the key afresh on each call from OtnResType.OTN_TRAFFIC_PORT and caches nothing, so
     * any change to that type's source or name shows up in every later result.
     */
    @Override
    public String getAnlyField() {
        OtnResType otnResType = OtnResType.OTN_TRAFFIC_PORT;
        // For RING_ID the last segment is "ringID", kept in its original case because String.join
        // does not alter its inputs.
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    OTNTrafficPort(String fieldName) {
        this.fieldName = fieldName;
    }

}
