/*
 * Maps the attributes of an OTN optical port in the pre-analysis model to raw field names and to
 * dot-qualified keys scoped by OtnResType.OTN_OPT_PORT. Each constant gets its raw name once
 * through the constructor. getFieldName returns it unchanged, while getAnlyField adds the type's
 * model source name and resource type name in front. Many raw names, such as "txHighThreshold" or
 * "dsrcID", also appear in other OTN enums, and only the prefix tells the resulting keys apart.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OTN_OPT_PORT 的资源字段
 *
 */
public enum OTNOPTPort implements AnlyResource {
    /**
     * 设备NE标识
     */
    DEV_ID("devID"),

    /**
     * 端口用户标码
     */
    USER_LABEL("userLabel"),

    /**
     * 发送上限门限
     */
    TX_HIGH_THRESHOLD("txHighThreshold"),

    /**
     * 业务角色
     */
    SERVICE_ROLE("serviceRole"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 描述
     */
    DESCRIPTION("description"),

    /**
     * 备注
     */
    REMARK("remark"),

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
     * OptPort资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 接收下限门限
     */
    RX_LOW_THRESHOLD("rxLowThreshold"),

    /**
     * 端点类型
     */
    TP_TYPE("tpType"),

    /**
     * 接收上限门限
     */
    RX_HIGH_THRESHOLD("rxHighThreshold"),

    /**
     * 发送下限门限
     */
    TX_LOW_THRESHOLD("txLowThreshold"),

    /**
     * 厂商信息
     */
    MANUFACTURE_INFO("manufactureInfo"),

    /**
     * 资源ID
     */
    RES_ID("res_id"),

    /**
     * 管理状态
     */
    ADMIN_STATUS("adminStatus"),

    /**
     * 板卡ID
     */
    CARD_ID("cardID"),

    /**
     * 层速率
     */
    LAYER_RATE("layerRate"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 方向
     */
    DIRECTION("direction"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * OptPort的速率
     */
    IF_SPEED("ifSpeed"),

    /**
     * 介质类型
     */
    MEDIA_TYPE("mediaType"),

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 端口类型
     */
    PORT_TYPE("portType"),

    /**
     * 接收参考值
     */
    RX_REFERENCE("rxReference"),

    /**
     * OptPort资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 别名列表
     */
    ALIAS_NAME_LIST("aliasNameList"),

    /**
     * 发送参考值
     */
    TX_REFERENCE("txReference");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * Produces three dot-separated parts in a fixed order: source name, type name, field name.
     * RES_ID, for instance, ends the key with ".res_id", with the underscore kept.
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_OPT_PORT.getInvModelSource().name(),
            OtnResType.OTN_OPT_PORT.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Implicitly private. The literal passed by each constant is the only value fieldName ever
     * holds.
     */
    OTNOPTPort(String fieldName) {
        this.fieldName = fieldName;
    }
}
