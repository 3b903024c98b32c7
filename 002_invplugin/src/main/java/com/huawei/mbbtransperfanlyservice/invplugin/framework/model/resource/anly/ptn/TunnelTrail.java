/*
 * Maps each tunnel-trail column to a dotted analysis field path. Each constant carries one raw
 * column string. getAnlyField joins that string with the model source name and resource type name
 * taken from PtnResType.TUNNEL_TRAIL. The final path segment is always the constant's string
 * argument, so callers get exactly the column text written in parentheses.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ptn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.PtnResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * TUNNEL_TRAIL anly资源类型
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum TunnelTrail implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    A_END_DEVICE_NAME("aEndDeviceName"),
    Z_END_DEVICE_NAME("zEndDeviceName"),
    CIR("cir"),
    PIR("pir"),
    SUBNET_NAME("aEndDevID"),
    USER_LABER("aEndLsrID"),
    PORT_ID("zEndDevID"),
    RX_HIGH_THRESHOLD("zEndLsrID"),
    RX_LOW_THRESHOLD("userLabel"),
    RX_REFERENCE("protectrole"),
    TX_HIGH_THRESHOLD("direction"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    FULL_NAME("fullName"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    A_END_HOP("aEndHop"),
    Z_END_HOP("zEndHop"),
    /**
     * This entry keeps its upper-case column string as given, so its path ends in MPLS_TUNNEL_FLR,
     * unlike the camel-case entries around it.
     */
    MPLS_TUNNEL_FLR("MPLS_TUNNEL_FLR"),
    SIGNAL_TYPE("signalType"),
    PROTECT_TYPE("protectType"),
    TUNNEL_PG_ID("tunnelPGID");

    /**
     * 资源字段名称
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        // For CIR the result is the TUNNEL_TRAIL source name, its type name and cir, joined with
        // dots.
        return String.join(".", PtnResType.TUNNEL_TRAIL.getInvModelSource().name(),
                PtnResType.TUNNEL_TRAIL.getResTypeName(), fieldName);
    }
}
