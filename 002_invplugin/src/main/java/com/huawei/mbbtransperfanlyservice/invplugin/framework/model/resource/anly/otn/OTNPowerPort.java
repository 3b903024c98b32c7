/*
 * Enumerates the attributes of an OTN power port in the pre-analysis model, each paired with its
 * raw field name, and turns each into a dot-qualified key scoped by OtnResType.OTN_POWER_PORT. The
 * constructor fixes each name once. getFieldName returns it bare, and getAnlyField prefixes it
 * with the type's model source name and resource type name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OTN_POWER_PORT 的资源字段
 *
 */
public enum OTNPowerPort implements AnlyResource {
    /**
     * 设备NE标识
     */
    DEV_ID("devID"),

    /**
     * 发送上限门限
     */
    TX_HIGH_THRESHOLD("txHighThreshold"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 差值门限
     */
    DIFF_THRESHOLD("diffThreshold"),

    /**
     * 区域标识1
     */
    AREA1("area1"),

    /**
     * 站点名称
     */
    SITE_NAME("siteName"),

    /**
     * 区域标识2
     */
    AREA2("area2"),

    /**
     * 区域标识3
     */
    AREA3("area3"),

    /**
     * 设备名称
     */
    DEV_NAME("devName"),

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
     * PowerPort资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 接收下限门限
     */
    RX_LOW_THRESHOLD("rxLowThreshold"),

    /**
     * 端口类型
     */
    PORT_TYPE("portType"),

    /**
     * 发送下限门限
     */
    TX_LOW_THRESHOLD("txLowThreshold"),

    /**
     * 接收上限门限
     */
    RX_HIGH_THRESHOLD("rxHighThreshold"),

    /**
     * 接收参考值
     */
    RX_REFERENCE("rxReference"),

    /**
     * PowerPort资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 发送参考值
     */
    TX_REFERENCE("txReference"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * The key is laid out as source name, type name, field name, so DIFF_THRESHOLD gives a key
     * ending in ".diffThreshold". String.join writes any null part as "null" rather than failing.
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_POWER_PORT.getInvModelSource().name(),
            OtnResType.OTN_POWER_PORT.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Implicitly private, as for every enum constructor, so no other code can add field names at
     * runtime.
     */
    OTNPowerPort(String fieldName) {
        this.fieldName = fieldName;
    }
}
