/*
 * Enumerates the attributes of an OTN client TTP resource in the pre-analysis model, pairing each
 * constant with the raw field name used for it. getAnlyField turns that name into a three-part
 * dotted key whose first two parts come from OtnResType.OTN_CLIENT_TTP. getFieldName gives the
 * unprefixed name. Nothing changes after class loading, so results are stable per constant.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OTN_CLIENT_TTP 的资源字段
 *
 */
public enum OTNClientTTP implements AnlyResource {
    /**
     * 设备NE标识
     */
    DEV_ID("devID"),

    /**
     * 用户标码
     */
    USER_LABEL("userLabel"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 通讯状态
     */
    COMMUNICATION_STATE("communicationState"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 区域标识2
     */
    AREA2("area2"),

    /**
     * 区域标识3
     */
    AREA3("area3"),

    /**
     * 端口ID
     */
    PORT_ID("portID"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 是否被监控
     */
    IS_MONITORED("ismonitored"),

    /**
     * 公共UUID
     */
    COMMON_UUID("commonuuid"),

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 客户侧端口ID
     */
    CLIENT_PORT_ID("clientPortID"),

    /**
     * 端口类型
     */
    PORT_TYPE("portType"),

    /**
     * 资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 客户侧TTP FB资源ID
     */
    CLIENT_TTP_FB_RES_ID("ClientTTPFBResID"),

    /**
     * 是否为VCTRUNK
     */
    IS_VCTRUNK("isVCTRUNK"),

    /**
     * 板卡ID
     */
    CARD_ID("cardID"),

    /**
     * 资源别名列表
     */
    ALIAS_NAME_LIST("aliasNameList"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 汇聚点
     */
    AGG_POINT("aggPoint");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * The field name is appended verbatim, including its capitals, so CLIENT_TTP_FB_RES_ID ends
     * the key with ".ClientTTPFBResID".
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_CLIENT_TTP.getInvModelSource().name(),
            OtnResType.OTN_CLIENT_TTP.getResTypeName(), fieldName);
    }

    /**
     * Returns the name without any source or type prefix.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Each constant passes its literal here exactly once when the enum class initialises, and the
     * value is final afterwards.
     */
    OTNClientTTP(String fieldName) {
        this.fieldName = fieldName;
    }
}
