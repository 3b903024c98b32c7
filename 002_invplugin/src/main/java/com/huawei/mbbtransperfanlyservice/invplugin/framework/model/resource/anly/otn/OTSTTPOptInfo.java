/*
 * Enumerates the attribute keys for optical information on an OTS trail termination point, such as
 * the proxy optical in and out ports, the VOA names and values on each side, the OTN site and the
 * FIU loss. Each constant pairs with one key. getAnlyField nests the key under the
 * OTS_TTP_OPT_INFO resource type, and getFieldName exposes it bare.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>    OTSTTPOptInfo资源字段
 *
 */
public enum OTSTTPOptInfo implements AnlyResource {
    /**
     * 设备ID
     */
    DEV_ID("devID"),

    /**
     * 用户标签
     */
    USER_LABEL("userLabel"),

    /**
     * 代理光输入端
     */
    PROXY_OPTICAL_IN_PORT_LOCATION("proxyOpticalInPortLocation"),

    /**
     * 输出端口名称
     */
    PORT_NAME_OUT("portNameOut"),

    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),
    /**
     * 给该资源分配的波道号
     */
    CHANNEL("channel"),
    /**
     * 集合资源ID
     */
    UUID("uuid"),

    /**
     * 是否进行监控
     */
    IS_MONITORED("ismonitored"),
    /**
     * 代理光输出端口ID
     */
    PROXY_OPTICAL_OUT_PORT_ID("proxyOpticalOutPortID"),
    /**
     * 公共唯一ID
     */
    COMMON_UUID("commonuuid"),
    /**
     * 数据源的资源ID
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * OTN站点名称
     */
    OTN_SITE_NAME("otnSiteName"),
    /**
     * 相关的映射TrunkID
     */
    MAPPED_ID("mappedID"),
    /**
     * 方案类型
     */
    SOLUTION_TYPE("solutionType"),
    /**
     * 显示名
     */
    SHOW_NAME("showName"),
    /**
     * OTS侧站内的VOA标识
     */
    VOA_NAME_OUT("voaNameOut"),

    /**
     * 需要配置的光衰
     */
    FIU_LOSS("fiuLoss"),
    /**
     * OTN站点ID
     */
    OTN_SITE_ID("otnSiteID"),
    /**
     * OTS侧站内的VOA光衰值
     */
    VOA_OUT_VALUE("voaOutValue"),
    /**
     * 设备名称
     */
    DEV_NAME("devName"),
    /**
     * 代理光输出端
     */
    PROXY_OPTICAL_OUT_PORT_LOCATION("proxyOpticalOutPortLocation"),
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 数据源ID
     */
    DSRC_ID("dsrcID"),
    /**
     * OTS侧站内的VOA标识
     */
    VOA_NAME_IN("voaNameIn"),
    /**
     * OTS侧站内的VOA光衰值
     */
    VOA_IN_VALUE("voaInValue"),
    /**
     * 输入端口名称
     */
    PORT_NAME_IN("portNameIn"),
    /**
     * 代理光输入端口ID
     */
    PROXY_OPTICAL_IN_PORT_ID("proxyOpticalInPortID");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * Composes the qualified key from the model source name, the resource type name and fieldName,
     * in that order; reordering the join arguments would change every key this enum produces.
     */
    @Override
    public String getAnlyField() {
        // Keys here are qualified by OTS_TTP_OPT_INFO, not OTS_TTP, so "channel" from this enum
        // and "channel" from OTSTTP yield different paths.
        OtnResType otnResType = OtnResType.OTS_TTP_OPT_INFO;
        // For PROXY_OPTICAL_IN_PORT_ID the last segment is "proxyOpticalInPortID", copied from the
        // constant without any change.
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Returns just the stored key, for example "voaInValue" for VOA_IN_VALUE.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Assigns the key once; nothing in the enum modifies it later.
     */
    OTSTTPOptInfo(String fieldName) {
        this.fieldName = fieldName;
    }

}
