/*
 * Maps the three VUNI columns to dotted analysis field paths. getAnlyField joins the model source
 * name and type name from RtnResType.VUNI with the constant's column string, so SHOW_NAME ends in
 * showName.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.RtnResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * VUNI anly资源类型
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum VUNI implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName");

    /**
     * 资源字段名称
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        return String.join(".", RtnResType.VUNI.getInvModelSource().name(),
                RtnResType.VUNI.getResTypeName(), fieldName);
    }
}
