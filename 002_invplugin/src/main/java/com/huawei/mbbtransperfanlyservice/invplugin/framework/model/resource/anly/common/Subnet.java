/*
 * Lists the Subnet fields of the common analysis model as constants carrying raw field names.
 * getAnlyField qualifies each one with the source and type of CommonResType.SUBNET into a
 * "source.type.field" key, and getFieldName returns the raw name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;

public enum Subnet implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    USER_LABEL("userLabel"),
    /**
     * Holds the identifier of the parent subnet as a plain field.
     */
    PARENT_SUBNET_ID("parentSubnetID"),
    ALIAS_NAME_LIST("aliasNameList"),
    DEV_LIST("devList"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    /**
     * The major and critical traffic thresholds are separate keys. Their stored names start with a
     * capital letter and are kept exactly as written.
     */
    SUBNET_TRAFFIC_ULTILIZATION_MAJOR("SubnetTrafficUltilizationMajor"),
    SUBNET_TRAFFIC_ULTILIZATION_CRITICAL("SubnetTrafficUltilizationCritical"),
    COMMON_UUID("commonuuid");

    private final String fieldName;

    @Override
    public String getAnlyField() {
        // Built on each call. For example, DEV_LIST gives the SUBNET source name, the SUBNET type
        // name and "devList", joined with dots.
        return String.join(".", CommonResType.SUBNET.getInvModelSource().name(), CommonResType.SUBNET.getResTypeName(), this.fieldName);
    }

    /**
     * Returns the bare name, such as "parentSubnetID", without the source and type prefix.
     */
    public String getFieldName() {
        return fieldName;
    }

    Subnet(String fieldName) {
        this.fieldName = fieldName;
    }
}
