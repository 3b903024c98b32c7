/*
 * Lists the attribute names of an OTN Ethernet port in the pre-analysis model and derives a
 * dot-qualified key for each, scoped by OtnResType.OTN_ETHERNET_PORT. The set mixes current
 * attributes with "-deprecated" variants such as AREA2_DEPRECATED and DOMAIN_TYPE_DEPRECATED. It
 * also includes threshold and reference pairs for transmit and receive. Each constant gets its raw
 * name once from the constructor. getFieldName returns that name untouched, and getAnlyField
 * prefixes it with the type's model source name and resource type name. Declaration order defines
 * ordinal() and the order of values(), so inserting or moving a constant changes both.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OTN_ETHERNET_PORT 的资源字段
 *
 */
public enum OTNEthernetport implements AnlyResource {
    /**
     * 设备NE标识
     */
    DEV_ID("devID"),

    /**
     * 用户标码
     */
    USER_LABEL("userLabel"),

    /**
     * 已废弃的区域标识2
     */
    AREA2_DEPRECATED("area2-deprecated"),

    /**
     * 发送上限门限
     */
    TX_HIGH_THRESHOLD("txHighThreshold"),

    /**
     * 工作模式
     */
    WORK_MODE("workMode"),

    /**
     * 业务角色
     */
    SERVICE_ROLE("serviceRole"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 环ID
     */
    RING_ID("ringID"),

    /**
     * 内环ID
     */
    INNER_RING_ID("innerRingID"),

    /**
     * 端口描述
     */
    DESCRIPTION("description"),

    /**
     * 区域标识2
     */
    AREA2("area2"),

    /**
     * 备注
     */
    REMARK("remark"),

    /**
     * 区域标识3
     */
    AREA3("area3"),

    /**
     * UUID
     */
    UUID("uuid"),

    /**
     * 设备名称
     */
    DEVICE_NAME("deviceName"),

    /**
     * 是否被监控
     */
    IS_MONITORED("ismonitored"),

    /**
     * 是否为以太网端口FB
     */
    IS_ETH_PORT_FB("isEthPortFB"),

    /**
     * 公共UUID
     */
    COMMON_UUID("commonuuid"),

    /**
     * EthPort资源内部ID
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
     * 已废弃的区域标识1
     */
    AREA1_DEPRECATED("area1-deprecated"),

    /**
     * 端口厂家信息
     */
    MANUFACTURE_INFO("manufactureInfo"),

    /**
     * 板卡ID
     */
    CARD_ID("cardID"),

    /**
     * 层速率
     */
    LAYER_RATE("layerRate"),

    /**
     * 交叉新端口
     */
    CROSS_NEW_PORT("crossNewPort"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 方向
     */
    DIRECTION("direction"),

    /**
     * 环名称
     */
    RING_NAME("ringName"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 端口速率
     */
    IF_SPEED("ifSpeed"),

    /**
     * 已废弃的解决方案类型
     */
    SOLUTION_TYPE_DEPRECATED("solutionType-deprecated"),

    /**
     * 介质类型
     */
    MEDIA_TYPE("mediaType"),

    /**
     * 接入环ID
     */
    ACCESS_RING_ID("accessRingID"),

    /**
     * 连接电缆类型
     */
    CONN_CABLE_TYPE("connCableType"),

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 端口类型
     */
    PORT_TYPE("portType"),

    /**
     * 默认VLAN
     */
    DEFAULT_VLAN("defaultVlan"),

    /**
     * 接收参考值
     */
    RX_REFERENCE("rxReference"),

    /**
     * EthPort资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 已废弃的区域标识3
     */
    AREA3_DEPRECATED("area3-deprecated"),

    /**
     * 环类型
     */
    RING_TYPE("ringType"),

    /**
     * 已废弃的所属域
     */
    DOMAIN_TYPE_DEPRECATED("domainType-deprecated"),

    /**
     * 发送参考值
     */
    TX_REFERENCE("txReference");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * The result is the source name, then the type name, then the field name, separated by dots.
     * For TX_HIGH_THRESHOLD the last part is "txHighThreshold", and for SOLUTION_TYPE_DEPRECATED
     * it is "solutionType-deprecated".
     */
    @Override
    public String getAnlyField() {
        // Both prefix parts come from OTN_ETHERNET_PORT rather than any other OtnResType entry, so
        // this key differs from the one OTNOPTPort builds for the same raw name.
        return String.join(".", OtnResType.OTN_ETHERNET_PORT.getInvModelSource().name(),
            OtnResType.OTN_ETHERNET_PORT.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Enum constructors are implicitly private, and each constant supplies its literal once during
     * class initialisation.
     */
    OTNEthernetport(String fieldName) {
        this.fieldName = fieldName;
    }
}
