/*
 * Enumerates the fiber link attributes, from end-point devices and interfaces to thresholds and
 * lengths, and gives each a qualified field name for analysis. A constant stores its raw key.
 * getAnlyField prefixes that key with the model source and type name of OtnResType.FIBER_LINK,
 * using dots. getFieldName returns the key as stored.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * 光纤链路资源属性字段(FIBER_LINK)
 *
 */
public enum FiberLink implements AnlyResource {

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 用户标签
     */
    USER_LABEL("userLabel"),

    /**
     * A端端口名称
     */
    APORT_NAME("aPortName"),

    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),

    AREA1("area1"),

    /**
     * 描述
     */
    DESCRIPTION("description"),

    AREA2("area2"),

    EXTEND_ATTRIBUTE("extendAttribute"),

    AREA3("area3"),

    FIBER_TYPE("fiberType"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 是否到cem的开关
     */
    IS_MONITORED("ismonitored"),
    /**
     * The key keeps the upper-case OSC inside, aOSCTTP, since it is passed through without any
     * case change.
     */
    AOSC_TTP("aOSCTTP"),

    COMMON_UUID("commonuuid"),

    DSRC_RES_ID("dsrcResID"),

    ZEND_INTERFACE_ID("zEndInterfaceID"),

    FIBER_EOL("fiberEOL"),

    /**
     * Unlike the other keys, this one starts with a capital letter, and changing its case would
     * change both returned names.
     */
    TRAFFIC_UTILIZATION_THRESHOLD("TrafficUtilizationThreshold"),

    ZPORT_NAME("zPortName"),

    ZEND_DEVICE_ID("zEndDeviceID"),

    SOLUTION_TYPE("solutionType"),

    DIRECTION("direction"),
    NUMBER_OF_OCH_TRAILS("numberOfOChTrails"),

    WORK_SERVER_LIST("workServerList"),

    SHOW_NAME("showName"),
    LINK_SPEED("linkSpeed"),
    FULL_NAME("fullName"),

    /**
     * 受影响服务
     */
    AFFECTED_SERVICES("affectedServices"),

    /**
     * 光纤链路中断阈值
     */
    FIBER_CUT_THRESHOLD("fiberCutThreshold"),

    /**
     * A-end and Z-end attributes are separate constants, each with its own key, such as
     * aEndInterfaceID here and zEndInterfaceID above.
     */
    AEND_INTERFACE_ID("aEndInterfaceID"),

    /**
     * Z端设备名称
     */
    ZEND_DEVICE_NAME("zEndDeviceName"),
    ZEND_INTERFACE_NAME("zEndInterfaceName"),
    /**
     * Z端链路设备类型
     */
    ZEND_LINK_DEV_TYPE("zEndLinkDevType"),

    /**
     * 光纤长度
     */
    FIBER_LENGTH("fiberLength"),

    /**
     * 光通道总速率
     */
    TOTAL_RATE_OF_OCH_TRAILS("totalRateOfOChTrails"),
    AEND_LINK_DEV_TYPE("aEndLinkDevType"),
    AEND_DEVICE_NAME("aEndDeviceName"),

    /**
     * 链路类型
     */
    LINK_TYPE("linkType"),

    /**
     * 别名
     */
    ALIAS_NAME_LIST("aliasNameList"),

    /**
     * 光纤位置
     */
    FIBER_LOCATION("fiberLocation"),

    /**
     * 光纤链路级别
     */
    FIBER_LEVEL("fiberLevel"),
    AEND_INTERFACE_NAME("aEndInterfaceName"),

    /**
     * 是否支持亚健康功能
     */
    IS_SUPPORT_SUBHEALTH("isSupportSubHealth"),
    AEND_DEVICE_ID("aEndDeviceID");

    /**
     * Set once in the constructor and never reassigned, so every call returns the same key.
     */
    private final String fieldName;

    FiberLink(String fieldName) {
        this.fieldName = fieldName;
    }


    /**
     * 获取数据库中字段名称
     *
     * @return 数据库中对应的字段名
     */
    @Override
    public String getAnlyField() {
        OtnResType resType = OtnResType.FIBER_LINK;
        // With FIBER_LENGTH this gives source.type.fiberLength. Only the last part differs between
        // constants.
        return String.join(".", resType.getInvModelSource().name(), resType.getResTypeName(), fieldName);
    }

    /**
     * 获取字段名
     *
     * @return modelInstance的字段名
     */
    public String getFieldName() {
        return fieldName;
    }
}
