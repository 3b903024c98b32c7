/*
 * Lists the attribute names of an OSC trail resource in the pre-analysis model, one enum constant
 * per attribute, and turns each into a qualified key. Every constant stores its raw attribute
 * string, given once through the constructor. getFieldName hands that string back unchanged, while
 * getAnlyField puts the model source name and the resource type name from OtnResType.OSC_TRAIL in
 * front of it. The enum holds no mutable state, so both methods return the same value on every
 * call for a given constant.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OSC_TRAIL 的资源字段
 *
 */
public enum OSCTrail implements AnlyResource {
    /**
     * 用户标码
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
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 激活状态
     */
    ACTIVE_STATE("activeState"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 备注
     */
    MEMO("memo"),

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
     * 锁定状态
     */
    LOCK_STATE("lockState"),

    /**
     * 公共UUID
     */
    COMMON_UUID("commonuuid"),

    /**
     * 资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 路由修改时间
     */
    ROUTE_MODIFY_TIME("routeModifyTime"),

    /**
     * 源端信息
     */
    SOURCE_INFO("sourceInfo"),

    /**
     * 负荷类型
     */
    PAYLOAD_TYPE("payloadType"),

    /**
     * 拓展属性
     */
    EX_ATTR("exAttr"),

    /**
     * 自定义属性2
     */
    CUSTOM_ATTRIB2("customAttrib2"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 自定义属性1
     */
    CUSTOM_ATTRIB1("customAttrib1"),

    /**
     * 唯一ID
     */
    UNIQUE_ID("uniqueID"),

    /**
     * 方向
     */
    DIRECTION("direction"),

    /**
     * 属主
     */
    OWNER("owner"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 建立时间
     */
    BUILD_TIME("buildTime"),

    /**
     * 建立用户
     */
    BUILD_USER("buildUser"),

    /**
     * 激活时间
     */
    ACTIVE_TIME("activeTime"),

    /**
     * 站内标识
     */
    IN_SITE("inSite"),

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 宿端信息
     */
    SINK_INFO("sinkInfo"),

    /**
     * 资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 电路等级
     */
    TRAIL_LEVEL("trailLevel"),

    /**
     * 资源别名列表
     */
    ALIAS_NAME_LIST("aliasNameList"),

    /**
     * 调度编号
     */
    ATTEMPER_NO("attemperNO");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * Builds the key as three dot-separated parts: the name() of OSC_TRAIL's model source,
     * OSC_TRAIL's resource type name, then this constant's field name. For USER_LABEL the result
     * ends in ".userLabel".
     */
    @Override
    public String getAnlyField() {
        // The prefix is looked up again on each call rather than stored, so it follows whatever
        // OtnResType.OSC_TRAIL returns. String.join writes a null part as the text "null".
        return String.join(".", OtnResType.OSC_TRAIL.getInvModelSource().name(),
            OtnResType.OSC_TRAIL.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    OSCTrail(String fieldName) {
        this.fieldName = fieldName;
    }
}
