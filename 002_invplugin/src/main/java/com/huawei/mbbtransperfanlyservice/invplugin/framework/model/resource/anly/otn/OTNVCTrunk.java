/*
 * Defines the attribute keys of an OTN VC trunk, covering device and card identifiers, rates, the
 * area levels and the VC trunk flag. Every constant holds a single key string. getAnlyField turns
 * that key into a dotted path under the OTN_VC_TRUNK resource type, while getFieldName exposes the
 * unqualified key.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>  OTNVCTrunk资源字段
 *
 */
public enum OTNVCTrunk implements AnlyResource {
    /**
     * 端口所属的设备ID
     */
    DEV_ID("devID"),
    /**
     * 用户标签
     */
    USER_LABEL("userLabel"),
    /**
     *  业务角色
     */
    SERVICE_ROLE("serviceRole"),
    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),
    /**
     * 国家
     */
    AREA1("area1"),
    /**
     * 描述
     */
    DESCRIPTION("description"),
    /**
     * 省份
     */
    AREA2("area2"),
    /**
     * 备注
     */
    REMARK("remark"),
    /**
     * 城市
     */
    AREA3("area3"),
    /**
     * 集合资源ID
     */
    UUID("uuid"),
    /**
     * 是否进行监控
     */
    IS_MONITORED("ismonitored"),
    /**
     * 公共唯一ID
     */
    COMMON_UUID("commonuuid"),
    /**
     * 数据源的资源ID
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * 终端点类型
     */
    TP_TYPE("tpType"),
    /**
     * VCx TTP ID
     */
    VCX_TTP_ID("VCxTTPID"),
    /**
     * 厂商
     */
    MANUFACTURE_INFO("manufactureInfo"),
    /**
     * 单板号
     */
    CARD_ID("cardID"),
    /**
     * 层速率
     */
    LAYER_RATE("layerRate"),
    /**
     * 方案类型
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
     * 带宽
     */
    IF_SPEED("ifSpeed"),
    /**
     * 介质类型
     */
    MEDIA_TYPE("mediaType"),
    /**
     * 设备名称
     */
    DEV_NAME("devName"),
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 端口类型
     */
    PORT_TYPE("portType"),
    /**
     * 数据源
     */
    DSRC_ID("dsrcID"),
    /**
     * 是否为VCTrunk FB
     */
    IS_VC_TRUNK_FB("isVCTrunkFB");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * Reads the model source and type name from OtnResType.OTN_VC_TRUNK on every call. If
     * getInvModelSource returned null, calling name() on it would throw NullPointerException.
     */
    @Override
    public String getAnlyField() {
        OtnResType otnResType = OtnResType.OTN_VC_TRUNK;
        // For VCX_TTP_ID the final segment is "VCxTTPID", and for IS_VC_TRUNK_FB it is
        // "isVCTrunkFB"; the constant's own name never appears in the key.
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Gives the raw key without the resource type prefix, for callers that address the attribute
     * directly.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * The key is fixed here and cannot change afterwards.
     */
    OTNVCTrunk(String fieldName) {
        this.fieldName = fieldName;
    }

}
