/*
 * Declares the attribute names of an OTN PW resource in the pre-analysis model and builds a
 * qualified key for each from OtnResType.OTN_PW. Each constant keeps one raw field name set by its
 * constructor. getFieldName returns it as written, and getAnlyField joins the type's model source
 * name, its resource type name and that raw name with dots. Raw names vary in case, from "cir" to
 * "FDThreshold" and "VUNIID", and are used exactly as given.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OTN_PW 的资源字段
 *
 */
public enum OTNPW implements AnlyResource {
    /**
     * 设备NE标识
     */
    DEV_ID("devID"),

    /**
     * 设备类型
     */
    DEV_TYPE("devType"),

    /**
     * 用户标码
     */
    USER_LABEL("userLabel"),

    /**
     * 是否有一层业务
     */
    HAVE_L1_TRAFFIC("haveL1Traffic"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 描述
     */
    DESCRIPTION("description"),

    /**
     * 区域标识2
     */
    AREA2("area2"),

    /**
     * 区域标识3
     */
    AREA3("area3"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 承诺信息速率（CIR）
     */
    CIR("cir"),

    /**
     * 是否被监控
     */
    IS_MONITORED("ismonitored"),

    /**
     * 公共UUID
     */
    COMMON_UUID("commonuuid"),

    /**
     * 资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 城域时间戳
     */
    CITY_TIME_STAMP("cityTimeStamp"),

    /**
     * 时延（FD）门限
     */
    FD_THRESHOLD("FDThreshold"),

    /**
     * PW ID
     */
    PW_ID("pwID"),

    /**
     * 端口速率
     */
    PORT_SPEED("portSpeed"),

    /**
     * 峰值信息速率（PIR）
     */
    PIR("pir"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 时延抖动（FDV）门限
     */
    FDV_THRESHOLD("FDVThreshold"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 是否为城域资源
     */
    IS_CITY_RESOURCE("isCityResource"),

    /**
     * 全路径名称
     */
    FULL_NAME("fullName"),

    /**
     * 出标签
     */
    OUT_LABEL("outLabel"),

    /**
     * 丢包率（FLR）门限
     */
    FLR_THRESHOLD("FLRThreshold"),

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 入标签
     */
    IN_LABEL("inLabel"),

    /**
     * PW类型
     */
    PW_TYPE("pwType"),

    /**
     * PW资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * VUNI ID
     */
    VUNI_ID("VUNIID");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * For FLR_THRESHOLD this yields "<source>.<type>.FLRThreshold". VUNI_ID here ends in
     * ".VUNIID", while the same-named constant in OTNETHMEP ends in ".vuniID" and carries a
     * different prefix.
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_PW.getInvModelSource().name(),
            OtnResType.OTN_PW.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Runs once per constant during class initialisation, and fieldName is final afterwards.
     */
    OTNPW(String fieldName) {
        this.fieldName = fieldName;
    }
}
