/*
 * Enumerates the attribute names of an OTN laser resource in the pre-analysis model and builds a
 * qualified key for each from OtnResType.OTN_LASER. The constructor stores each raw name once.
 * getFieldName returns it, and getAnlyField joins the type's model source name, its resource type
 * name and that raw name with dots. Constants carry no other state.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/*
 * 预分析中 OtnResType.OTN_LASER 的资源字段
 *
 */
public enum OTNLaser implements AnlyResource {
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
     * 发送上限门限
     */
    TX_HIGH_THRESHOLD("txHighThreshold"),

    /**
     * 当前资源所属域
     */
    DOMAIN_TYPE("domainType"),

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
     * UUID
     */
    UUID("uuid"),

    /**
     * 是否被监控
     */
    IS_MONITORED("ismonitored"),

    /**
     * 子网名称
     */
    SUBNET_NAME("subnetName"),

    /**
     * 公共UUID
     */
    COMMON_UUID("commonuuid"),

    /**
     * 资源内部ID
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 接收下限门限
     */
    RX_LOW_THRESHOLD("rxLowThreshold"),

    /**
     * 接收上限门限
     */
    RX_HIGH_THRESHOLD("rxHighThreshold"),

    /**
     * 发送下限门限
     */
    TX_LOW_THRESHOLD("txLowThreshold"),

    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 显示名称
     */
    SHOW_NAME("showName"),

    /**
     * 设备NE名称
     */
    DEV_NAME("devName"),

    /**
     * 端口ID
     */
    PORT_ID("portID"),

    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 接收参考值
     */
    RX_REFERENCE("rxReference"),

    /**
     * 资源唯一标识
     */
    DSRC_ID("dsrcID"),

    /**
     * 名称
     */
    NAME("name"),

    /**
     * 发送参考值
     */
    TX_REFERENCE("txReference");

    /**
     * 字段名
     */
    private final String fieldName;

    /**
     * For RX_REFERENCE the key is "<source>.<type>.rxReference". None of the raw names here
     * contain a dot, so the field name is always exactly the part after the last dot.
     */
    @Override
    public String getAnlyField() {
        return String.join(".", OtnResType.OTN_LASER.getInvModelSource().name(),
            OtnResType.OTN_LASER.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Runs once per constant while the enum class is initialised. fieldName is final and never
     * reassigned.
     */
    OTNLaser(String fieldName) {
        this.fieldName = fieldName;
    }
}
