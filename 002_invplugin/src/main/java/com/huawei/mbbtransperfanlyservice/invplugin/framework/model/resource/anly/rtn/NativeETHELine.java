/*
 * Maps each native Ethernet E-Line column to a dotted analysis field path. Each constant stores
 * its raw column string. getAnlyField combines that string with the model source name and resource
 * type name reported by RtnResType.NATIVE_ETH_ELINE, and rebuilds the path on every call.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.RtnResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Native_ETH_E_Line anly资源类型
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum NativeETHELine implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    USER_LABEL("userLabel"),
    MEMO("memo"),
    A_END_DEV_ID("aEndDevID"),
    Z_END_DEV_ID("zEndDevID"),
    CUSTOMER("customer"),
    DESCRIPTION("description"),
    ATTR1("attr1"),
    ATTR2("attr2"),
    A_END_SAP_ID("aEndSapID"),
    Z_END_SAP_ID("zEndSapID"),
    SERVER_LIST("serverList"),
    A_END_DEV_NAME("aEndDevName"),
    Z_END_DEV_NAME("zEndDevName"),
    A_END_SAP_NAME("aEndSapName"),
    Z_END_SAP_NAME("zEndSapName"),
    /**
     * The AREA constants put an underscore before the digit, but the column strings they carry are
     * area1 to area3 without one, and only those strings reach the path.
     */
    AREA_1("area1"),
    AREA_2("area2"),
    AREA_3("area3"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType");

    /**
     * 资源字段名称
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        // For A_END_SAP_ID this yields the source name, the type name, then aEndSapID, separated
        // by dots.
        return String.join(".", RtnResType.NATIVE_ETH_ELINE.getInvModelSource().name(),
                RtnResType.NATIVE_ETH_ELINE.getResTypeName(), fieldName);
    }
}
