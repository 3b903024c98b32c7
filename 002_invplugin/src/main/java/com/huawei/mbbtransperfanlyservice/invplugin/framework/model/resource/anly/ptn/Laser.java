/*
 * Maps each Laser column to the dotted field path used by analysis inventory queries. Each
 * constant stores one raw column string. getAnlyField prefixes that string with the model source
 * name and the resource type name that PtnResType.LASER reports, so changing a constant's string
 * changes the path it resolves to.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ptn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.PtnResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Laser anly资源类型
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum Laser implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    NAME("name"),
    DEV_ID("devID"),
    DEV_NAME("devName"),
    DEV_TYPE("devType"),
    SUBNET_NAME("subnetName"),
    USER_LABER("userLabel"),
    PORT_ID("portID"),
    RX_HIGH_THRESHOLD("rxHighThreshold"),
    RX_LOW_THRESHOLD("rxLowThreshold"),
    RX_REFERENCE("rxReference"),
    TX_HIGH_THRESHOLD("txHighThreshold"),
    TX_LOW_THRESHOLD("txLowThreshold"),
    TX_REFERENCE("txReference"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    FULL_NAME("fullName"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource");

    /**
     * 资源字段名称
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        // The path is rebuilt on every call rather than cached. For RX_HIGH_THRESHOLD the result
        // is the LASER source name, then its type name, then rxHighThreshold, joined with dots.
        return String.join(".", PtnResType.LASER.getInvModelSource().name(),
                PtnResType.LASER.getResTypeName(), fieldName);
    }
}
