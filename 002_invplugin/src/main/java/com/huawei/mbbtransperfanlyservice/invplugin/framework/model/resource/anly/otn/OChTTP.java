/*
 * Holds the attribute keys of an OCH_TTP record and converts each to a dot-separated analysis
 * field. getAnlyField takes its first two parts from OtnResType.OCH_TTP and appends the constant's
 * key. getFieldName returns the key alone, so both views rest on the one string per constant.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

public enum OChTTP implements AnlyResource {
    DEV_ID("devID"),
    /**
     * The key starts with upper-case letters, OTUkTTPID, and is used verbatim in both returned
     * names.
     */
    OTUK_TTP_ID("OTUkTTPID"),
    USER_LABEL("userLabel"),
    SHOW_NAME("showName"),
    SERVICE_ROLE("serviceRole"),
    DOMAIN_TYPE("domainType"),
    IF_SPEED("ifSpeed"),
    SITE_NAME("siteName"),
    REMARK("remark"),
    PORT_ID("portID"),
    DEV_NAME("devName"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    COMMON_UUID("commonuuid"),
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    TP_TYPE("tpType"),
    DSRC_ID("dsrcID"),
    ADMIN_STATUS("adminStatus"),
    CARD_ID("cardID"),
    LAYER_RATE("layerRate"),
    MAPPED_ID("mappedID"),
    SOLUTION_TYPE("solutionType");

    private final String fieldName;

    OChTTP(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 获取数据库中字段名称
     *
     * @return 数据库中对应的字段名
     */
    @Override
    public String getAnlyField() {
        OtnResType resType = OtnResType.OCH_TTP;
        // For example, DEV_ID resolves to source.type.devID, with source and type read from
        // OtnResType.OCH_TTP.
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
