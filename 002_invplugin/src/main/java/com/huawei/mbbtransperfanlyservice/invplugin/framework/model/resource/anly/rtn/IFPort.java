/*
 * Lists the interface-port columns available to analysis queries and turns each into a dotted
 * field path. getAnlyField joins the model source name and type name from RtnResType.IF_PORT with
 * the constant's column string. For BW_PERCENT the last segment is bwPercent.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.RtnResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * IF_PORT anly资源类型
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum IFPort implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    IF_SPEED("ifSpeed"),
    BW_PERCENT("bwPercent");

    /**
     * 资源字段名称
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        return String.join(".", RtnResType.IF_PORT.getInvModelSource().name(),
                RtnResType.IF_PORT.getResTypeName(), fieldName);
    }
}
