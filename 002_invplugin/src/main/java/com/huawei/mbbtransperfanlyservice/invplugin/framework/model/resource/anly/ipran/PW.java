/*
 * Lists the PW attributes known to the analysis layer, each constant holding its raw field name.
 * getAnlyField turns that name into a dotted key by prefixing the inventory model source and type
 * name of IPRanResType.PW.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ipran;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.IPRanResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum PW implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    USER_LABEL("userLabel"),
    DESCRIPTION("description"),
    IN_LABEL("inLabel"),
    OUT_LABEL("outLabel"),
    DEV_ID("devID"),
    IF_SPEED("ifSpeed"),
    LAYER_RATE("layerRate"),
    REMARK("remark"),
    SERVICE_ROLE("serviceRole"),
    TP_TYPE("tpType"),
    PW_ID("pwID"),
    ALIAS_NAME_LIST("aliasNameList"),
    DEV_UUID("devUUID"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    PW_TYPE("pwType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    /**
     * This lone semicolon closes the constant list after the trailing comma, so new entries go
     * above it.
     */
    ;

    private final String fieldName;

    @Override
    public String getAnlyField() {
        // Every constant shares this one resource type, so only the last segment differs between
        // keys; for PW_ID the key ends in .pwID.
        IPRanResType resourceType = IPRanResType.PW;
        return String.join(".", resourceType.getInvModelSource().name(), resourceType.getResTypeName(), fieldName);
    }
}
