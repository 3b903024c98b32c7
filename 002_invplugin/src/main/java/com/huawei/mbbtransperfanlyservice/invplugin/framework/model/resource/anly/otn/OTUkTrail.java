/*
 * Defines the attribute keys of an OTUk trail, covering protection, activity and lock states,
 * source and sink info, rates, build details, custom attributes and the customer. Each constant is
 * bound to one key when the enum loads. getAnlyField turns the key into a dotted path under the
 * OTUK_TRAIL resource type, and getFieldName returns the key unqualified. Many of these keys, such
 * as "memo", "trailLevel" and "attemperNO", also appear in OTSTrail, and only the type prefix
 * tells them apart.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>     OTUkTrail资源字段
 *
 */
public enum OTUkTrail implements AnlyResource {
    /**
     * 用户标签
     */
    USER_LABEL("userLabel"),
    /**
     * 保护状态
     */
    PROTECT_STATE("protectState"),
    /**
     * 定义ID
     */
    DEFINE_ID("defineID"),
    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),
    /**
     * 当前状态
     */
    ACTIVE_STATE("activeState"),
    /**
     * 备注
     */
    MEMO("memo"),
    /**
     * 集合资源ID
     */
    UUID("uuid"),
    /**
     * 是否进行监控
     */
    IS_MONITORED("ismonitored"),
    /**
     * 锁定状态
     */
    LOCK_STATE("lockState"),
    /**
     * 公共唯一ID
     */
    COMMON_UUID("commonuuid"),
    /**
     * 数据源的资源ID
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * 路由修改时间
     */
    ROUTE_MODIFY_TIME("routeModifyTime"),
    /**
     * 源信息
     */
    SOURCE_INFO("sourceInfo"),
    /**
     * 负荷类型
     */
    PAYLOAD_TYPE("payloadType"),
    /**
     * 速率
     */
    RATE("rate"),
    /**
     * 资源ID
     */
    RES_ID("res_id"),
    /**
     * 扩展属性
     */
    EX_ATTR("exAttr"),
    /**
     * 用户自定义参数2
     */
    CUSTOM_ATTRIB2("customAttrib2"),
    /**
     * 方案类型
     */
    SOLUTION_TYPE("solutionType"),
    /**
     * 用户自定义参数1
     */
    CUSTOM_ATTRIB1("customAttrib1"),
    /**
     * 承载速率
     */
    BEARER_RATE("bearerRate"),
    /**
     * 唯一标识
     */
    UNIQUE_ID("uniqueID"),
    /**
     * 方向
     */
    DIRECTION("direction"),
    /**
     * 所有者
     */
    OWNER("owner"),
    /**
     * 业务名称
     */
    SHOW_NAME("showName"),
    /**
     * 建立时间
     */
    BUILD_TIME("buildTime"),
    /**
     * 建立隧道的用户
     */
    BUILD_USER("buildUser"),
    /**
     * 激活时间
     */
    ACTIVE_TIME("activeTime"),
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 宿信息
     */
    SINK_INFO("sinkInfo"),
    /**
     * 数据源
     */
    DSRC_ID("dsrcID"),
    /**
     * 隧道层次
     */
    TRAIL_LEVEL("trailLevel"),
    /**
     * 别名列表
     */
    ALIAS_NAME_LIST("aliasNameList"),
    /**
     * 调度号
     */
    ATTEMPER_NO("attemperNO"),
    /**
     * 客户
     */
    CUSTOMER("customer");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * Builds the qualified key on demand from the OTUK_TRAIL type, taking the model source's
     * name() and the resource type name as the first two segments.
     */
    @Override
    public String getAnlyField() {
        // Pointing this at OTS_TRAIL would make keys such as "memo" identical to the keys produced
        // by OTSTrail.
        OtnResType otnResType = OtnResType.OTUK_TRAIL;
        // For SINK_INFO the path ends in ".sinkInfo". If getResTypeName returned null, String.join
        // would insert the text "null" as the middle segment.
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Returns the bare key, for example "customer" for CUSTOMER.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Assigns the constant's key once; the field is final.
     */
    OTUkTrail(String fieldName) {
        this.fieldName = fieldName;
    }

}
