/*
 * Lists the CP fields of the common analysis model. Each constant carries a raw field name, and
 * getAnlyField qualifies it with the source and type of CommonResType.CP to form a
 * "source.type.field" key. getFieldName exposes the raw name for callers that need it unqualified.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;

public enum CP implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    /**
     * The field strings keep their exact mixed casing, such as "ismonitored", "NEName" and
     * "PortNum". Any lookup built from them must match that case.
     */
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    ALIAS_NAME_LIST("aliasNameList"),
    NE_NAME("NEName"),
    CREATE_TIME("createtime"),
    DESCRIPTION("description"),
    MANU_FACTURER_INFO("manufacturerInfo"),
    PRODUCT_NAME("productName"),
    USER_LABEL("userLabel"),
    DEV_ID("devID"),
    BOARD_TYPE("boardType"),
    DEV_UUID("devUUID"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    SLOT_ID("slotID"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    SUBNET_NAME("subnetName"),
    NE_TYPE("NEType"),
    PORT_NUM("PortNum"),
    ENT_POSITION("entPosition"),
    COMMON_UUID("commonuuid");

    private final String fieldName;

    @Override
    public String getAnlyField() {
        // Recomputed per call. For example, NE_NAME produces the CP source name, a dot, the CP
        // type name, then ".NEName".
        return String.join(".", CommonResType.CP.getInvModelSource().name(), CommonResType.CP.getResTypeName(), this.fieldName);
    }

    /**
     * Returns only the bare name, such as "slotID", with no source or type prefix.
     */
    public String getFieldName() {
        return fieldName;
    }

    CP(String fieldName) {
        this.fieldName = fieldName;
    }
}
