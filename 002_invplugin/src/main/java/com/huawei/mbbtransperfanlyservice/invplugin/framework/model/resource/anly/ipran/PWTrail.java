/*
 * Enumerates the PW trail attributes used in analysis, pairing each constant with its raw field
 * name. getAnlyField builds the full key by joining three parts with dots: the inventory model
 * source name of IPRanResType.PW_TRAIL, its resource type name, and that field name. The enum
 * holds no mutable state, so the keys depend only on these strings and on IPRanResType.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ipran;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.IPRanResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum PWTrail implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    USER_LABEL("userLabel"),
    DESCRIPTION("description"),
    /**
     * Some A and Z end pairs differ in casing, for example aEndPw against zEndPW. Each string goes
     * into the key exactly as written.
     */
    A_END_DEV_ID("aEndDevID"),
    Z_END_DEV_ID("zEndDevID"),
    A_END_PW("aEndPw"),
    Z_END_PW("zEndPW"),
    A_END_LSR_ID("aEndLsrID"),
    Z_END_LSR_ID("zEndLsrID"),
    PW_TYPE("pwType"),
    CIR("cir"),
    PIR("pir"),
    PW_PATH_LIST("pwPathList"),
    PROTECT_ROLE("protectRole"),
    ALIAS_NAME_LIST("aliasNameList"),
    A_INTERFACE_ID("aInterfaceID"),
    Z_INTERFACE_ID("zInterfaceID"),
    SERVICE_TYPE("serviceType"),
    RING_ID("ringID"),
    CUSTOMER("Customer"),
    A_END_DEV_NAME("aEndDevName"),
    Z_END_DEV_NAME("zEndDevName"),
    LOCATION_PIPE_ID("locationPipeId"),
    CUSTOMER_PIPE_ID("customerPipeID"),
    CITY_PIPE_ID("cityPipeID"),
    RING_PIPE_ID("ringPipeID"),
    LTE_RING_ID("lteRingID"),

    RING_PIPE_ID_IN_SAME_RING("ringPipeIDInSameRing"),
    IS_VPLS("isVPLS"),
    SERVICE_TYPE_NO("serviceTypeNO"),
    A_END_VUNI_NAME("aEndVUNIName"),
    Z_END_VUNI_NAME("zEndVUNIName"),
    A_END_TUNNEL("aEndTunnel"),
    Z_END_TUNNEL("zEndTunnel"),
    A_END_DEVICE_NAME("aEndDeviceName"),
    A_END_PORT_NAME("aEndPortName"),
    A_END_VLAN_ID("aEndVlanID"),
    Z_END_DEVICE_NAME("zEndDeviceName"),
    Z_END_PORT_NAME("zEndPortName"),
    Z_END_VLAN_ID("zEndVlanID"),
    A_END_DEV_TYPE("aEndDevType"),
    /**
     * PWTrailBWUThreshold and SiteName begin with a capital letter, unlike most entries, and that
     * casing carries into the generated key.
     */
    PW_TRAIL_BWU_THRESHOLD("PWTrailBWUThreshold"),
    EXTEND_GROUP("extendgroup"),
    SITE_ID("siteID"),
    A_DEV_UUID("aDevUUID"),
    Z_DEV_UUID("zDevUUID"),
    AREA2("area2"),
    AREA3("area3"),
    FULL_NAME("fullName"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    AREA4("area4"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    AREA1("area1"),
    SITE_NAME("SiteName"),
    ACCESS_RING_NAME("accessRingName"),
    NODE_ATTR("nodeAttr"),
    NODE_TYPE("nodeType"),
    TUNNEL_TRAIL_LIST("tunnelTrailList"),
    REAL_BW("realBW"),
    EARLY_WARNING_MONITORING_CYCLE("earlyWarningMonitoringCycle"),
    RESOURCE_NAME("resourceName"),

    /**
     * This semicolon closes the constant list after the last entry's trailing comma. Declaration
     * order sets ordinal values and the order of values() but has no effect on getAnlyField.
     */
    ;

    private final String fieldName;

    @Override
    public String getAnlyField() {
        IPRanResType resourceType = IPRanResType.PW_TRAIL;
        return String.join(".", resourceType.getInvModelSource().name(), resourceType.getResTypeName(), fieldName);
    }
}
