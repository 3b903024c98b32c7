/*
 * Collects the attribute keys of an OTS trail termination point, among them the channel, the site
 * name, the mapped ID, the FIU loss and the usual port, card and area fields. Each constant is
 * bound to one key at construction. getAnlyField qualifies the key with the OTS_TTP resource type,
 * and getFieldName returns it as is.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>  OTS_TTP资源字段
 *
 */
public enum OTSTTP implements AnlyResource {
    /**
     * 端口所属的设备ID
     */
    DEV_ID("devID"),
    /**
     * 用户标签
     */
    USER_LABEL("userLabel"),
    /**
     * 业务角色
     */
    SERVICE_ROLE("serviceRole"),
    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),
    /**
     * 国家（结构模型）
     */
    AREA1("area1"),
    /**
     * 通道信息
     */
    CHANNEL("channel"),
    /**
     * 使用该资源的站点
     */
    SITE_NAME("siteName"),

    /**
     * 省份（结构模型）
     */
    AREA2("area2"),
    /**
     * 备注
     */
    REMARK("remark"),
    /**
     * 城市（结构模型）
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
     * 就绪状态
     */
    ADMIN_STATUS("adminStatus"),
    /**
     * 单板号
     */
    CARD_ID("cardID"),
    /**
     * 层速率
     */
    LAYER_RATE("layerRate"),
    /**
     * 相关的映射TrunkID
     */
    MAPPED_ID("mappedID"),
    /**
     * 方案类型
     */
    SOLUTION_TYPE("solutionType"),
    /**
     * 显示名
     */
    SHOW_NAME("showName"),
    /**
     * 带宽
     */
    IF_SPEED("ifSpeed"),
    /**
     * 需要配置的光衰 <FIU损耗>
     */
    FIU_LOSS("fiuLoss"),
    /**
     * 端口ID
     */
    PORT_ID("portID"),
    /**
     * 设备名称
     */
    DEV_NAME("devName"),
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 数据源ID
     */
    DSRC_ID("dsrcID");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * Builds the path from OtnResType.OTS_TTP on each call, so the result always reflects that
     * type's current source and name.
     */
    @Override
    public String getAnlyField() {
        OtnResType otnResType = OtnResType.OTS_TTP;
        // For FIU_LOSS the path ends in ".fiuLoss". If getResTypeName returned null, String.join
        // would write the text "null" in its place instead of failing.
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Returns the key without qualification, for example "mappedID" for MAPPED_ID.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * The key is kept in the final field and cannot be reassigned.
     */
    OTSTTP(String fieldName) {
        this.fieldName = fieldName;
    }

}
