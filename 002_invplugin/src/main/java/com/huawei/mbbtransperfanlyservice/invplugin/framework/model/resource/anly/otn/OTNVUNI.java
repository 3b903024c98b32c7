/*
 * Holds the attribute keys of an OTN virtual UNI, including ingress and egress CIR and PIR values,
 * the VLAN ID, the port and card IDs, and the area levels. Each constant wraps one key.
 * getAnlyField prefixes the key with the OTN_VUNI model source name and resource type name, and
 * getFieldName returns the key alone.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>    OTNVUNI资源字段
 *
 */
public enum OTNVUNI implements AnlyResource {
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
     * 出向CIR
     */
    EGRESS_CIR("egressCir"),
    /**
     * 就绪状态
     */
    ADMIN_STATUS("adminStatus"),
    /**
     * 板卡号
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
     * 入向CIR
     */
    INGRESS_CIR("ingressCir"),
    /**
     * 显示名
     */
    SHOW_NAME("showName"),
    /**
     * 出向PIR
     */
    EGRESS_PIR("egressPir"),
    /**
     * 带宽
     */
    IF_SPEED("ifSpeed"),
    /**
     * 端口ID
     */
    PORT_ID("portID"),
    /**
     * 入向PIR
     */
    INGRESS_PIR("ingressPir"),
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),
    /**
     * VLANID
     */
    VLAN_ID("VLANID"),
    /**
     * 数据源ID
     */
    DSRC_ID("dsrcID");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * Produces the qualified key by joining three strings with "." and adds no escaping or
     * validation of its own.
     */
    @Override
    public String getAnlyField() {
        // Using OTN_VUNI here is what separates these keys from the same-named keys, such as
        // "ifSpeed" or "portID", in the other OTN enums.
        OtnResType otnResType = OtnResType.OTN_VUNI;
        // For VLAN_ID the key ends in ".VLANID", all upper case, exactly as stored in the
        // constant.
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Returns the stored key unchanged; it is never null, because every constant passes a string
     * literal.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Called once for each constant when the enum is loaded.
     */
    OTNVUNI(String fieldName) {
        this.fieldName = fieldName;
    }

}
