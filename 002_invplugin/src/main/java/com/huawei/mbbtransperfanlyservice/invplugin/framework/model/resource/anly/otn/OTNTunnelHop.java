/*
 * Names the attributes of an OTN tunnel hop, such as the ingress and egress ports, the CIR and PIR
 * rates, and the A-end and Z-end hops. Each constant stores its key once at construction.
 * getAnlyField qualifies the key with the OTN_TUNNEL_HOP resource type, and getFieldName hands
 * back the plain key.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>   OTNTunnelHop资源字段
 *
 */
public enum OTNTunnelHop implements AnlyResource {
    /**
     * 设备ID
     */
    DEV_ID("devID"),
    /**
     * 设备类型
     */
    DEV_TYPE("devType"),
    /**
     * 是否存在l1业务
     */
    HAVE_L1_TRAFFIC("haveL1Traffic"),
    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),
    /**
     * 国家
     */
    AREA1("area1"),
    /**
     * 描述
     */
    DESCRIPTION("description"),
    /**
     * 省份
     */
    AREA2("area2"),
    /**
     * 城市
     */
    AREA3("area3"),
    /**
     * 唯一标识
     */
    UUID("uuid"),
    /**
     * CIR
     */
    CIR("cir"),
    /**
     * 是否监控
     */
    IS_MONITORED("ismonitored"),
    /**
     * 共同唯一id
     */
    COMMON_UUID("commonuuid"),
    /**
     * 出端口
     */
    EGRESS("egress"),
    /**
     * 数据源资源id
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * 端口速率
     */
    PORT_SPEED("portSpeed"),
    /**
     * PIR
     */
    PIR("pir"),
    /**
     * A端Hop
     */
    AEND_HOP("aEndHop"),
    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),
    /**
     * 方向
     */
    DIRECTION("direction"),
    /**
     * 显示名称
     */
    SHOW_NAME("showName"),
    /**
     * 全称
     */
    FULL_NAME("fullName"),
    /**
     * 资源实例id
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 入端口
     */
    INGRESS("ingress"),
    /**
     * 数据源
     */
    DSRC_ID("dsrcID"),
    /**
     * Z端Hop
     */
    ZEND_HOP("zEndHop");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * The result has the form source.typeName.fieldName, with exactly two dots added by
     * String.join; a dot inside any of the three parts would add more segments.
     */
    @Override
    public String getAnlyField() {
        // This line alone ties the enum to its resource type, so an enum copied for another type
        // needs this constant changed.
        OtnResType otnResType = OtnResType.OTN_TUNNEL_HOP;
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Stores the key verbatim, so mixed case such as "aEndHop" and "zEndHop" is kept as given.
     */
    OTNTunnelHop(String fieldName) {
        this.fieldName = fieldName;
    }

}
