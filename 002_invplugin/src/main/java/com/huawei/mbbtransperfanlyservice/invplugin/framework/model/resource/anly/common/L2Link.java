/*
 * Lists the L2 link fields of the common analysis model. Each constant wraps a raw field name.
 * getAnlyField qualifies that name with the source and type of CommonResType.L2LINK, producing a
 * dotted key, and getFieldName returns the raw name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;

public enum L2Link implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    USER_LABEL("userLabel"),
    DESCRIPTION("description"),
    DIRECTION("direction"),
    LINK_SPEED("linkSpeed"),
    LINK_TYPE("linkType"),
    /**
     * Endpoint attributes come in A-end and Z-end pairs for device id, interface id, interface
     * name and device name. Further down, device UUID and device type follow the same pairing.
     */
    A_END_DEVICE_ID("aEndDeviceID"),
    Z_END_DEVICE_ID("zEndDeviceID"),
    A_END_INTERFACE_ID("aEndInterfaceID"),
    Z_END_INTERFACE_ID("zEndInterfaceID"),
    A_END_INTERFACE_NAME("aEndInterfaceName"),
    Z_END_INTERFACE_NAME("zEndInterfaceName"),
    A_END_DEVICE_NAME("aEndDeviceName"),
    Z_END_DEVICE_NAME("zEndDeviceName"),
    SERVER_LIST("serverList"),
    ALIAS_NAME_LIST("aliasNameList"),
    RING_ID("ringID"),
    PW_TRAIL_LIST("pwTrailList"),
    /**
     * Some field strings start with a capital letter, such as "TrafficUtilizationThreshold" and
     * "L2LinkCapacityType". They are kept verbatim because keys are exact strings.
     */
    TRAFFIC_UTILIZATION_THRESHOLD("TrafficUtilizationThreshold"),
    LINK_DEV_TYPE("linkDevType"),
    A_DEV_UUID("aDevUUID"),
    Z_DEV_UUID("zDevUUID"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    FULL_NAME("fullName"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    PROVINCE("province"),
    CITY_NAME("cityName"),
    RING_TYPE("ringType"),
    L2LINK_CAPACITY_TYPE("L2LinkCapacityType"),
    PORT_SPEED("portSpeed"),
    A_END_DEVICE_TYPE("aEndDeviceType"),
    Z_END_DEVICE_TYPE("zEndDeviceType"),
    EARLY_WARNING_MONITORING_CYCLE("earlyWarningMonitoringCycle"),
    COMMON_UUID("commonuuid");

    private final String fieldName;

    @Override
    public String getAnlyField() {
        // Rebuilt on each call. For example, RING_ID yields the L2LINK source name, then the
        // L2LINK type name, then "ringID", joined by dots.
        return String.join(".", CommonResType.L2LINK.getInvModelSource().name(), CommonResType.L2LINK.getResTypeName(), this.fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    L2Link(String fieldName) {
        this.fieldName = fieldName;
    }
}
