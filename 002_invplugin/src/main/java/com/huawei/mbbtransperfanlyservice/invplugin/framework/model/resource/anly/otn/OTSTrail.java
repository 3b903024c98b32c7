/*
 * Lists the attribute keys of an OTS trail: the A-end and Z-end devices, ports, sites and proxy
 * port IDs, fiber loss and length values, protection, activity and lock states, build details and
 * the area levels. Each constant stores one key string. getAnlyField prefixes that key with the
 * OTS_TRAIL model source and type name to form a dotted path, and getFieldName returns the
 * unprefixed key. The keys mix naming styles, for example "OTSFiberCutThreshold",
 * "Design_Fiber_Loss" and "zproxyOMSPortInID", and the code passes each one through exactly as
 * written.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>  OTS_TRAIL资源字段
 *
 */
public enum OTSTrail implements AnlyResource {
    /**
     * 保护状态
     */
    PROTECT_STATE("protectState"),

    /**
     * A端端口名称
     */
    APORT_NAME("aPortName"),

    /**
     * 出端口代理光输出端口ID
     */
    APROXY_OPTICAL_OUT_PORT_ID("aProxyOpticalOutPortID"),
    /**
     * OTS断纤门限
     */
    OTS_FIBER_CUT_THRESHOLD("OTSFiberCutThreshold"),
    /**
     * 入端口代理光输入端口ID
     */
    ZPROXY_OPTICAL_IN_PORT_ID("zProxyOpticalInPortID"),
    /**
     * 当前状态
     */
    ACTIVE_STATE("activeState"),
    /**
     * 备注
     */
    MEMO("memo"),
    /**
     * 唯一ID
     */
    UUID("uuid"),
    /**
     * 公共唯一ID
     */
    COMMON_UUID("commonuuid"),
    /**
     * 数据源的资源ID
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * 连接所属光纤名称
     */
    FIBER_NAME("fiberName"),
    /**
     * Z端设备名称
     */
    ZDEV_NAME("zDevName"),
    /**
     * Z端端口名称
     */
    ZPORT_NAME("zPortName"),
    /**
     * 用户自定义参数2
     */
    CUSTOM_ATTRIB2("customAttrib2"),
    /**
     * 单双向
     */
    DIRENUM("direnum"),
    /**
     * Z端设备ID
     */
    ZEND_DEVICE_ID("zEndDeviceID"),
    /**
     * 解决方案类型
     */
    SOLUTION_TYPE("solutionType"),
    /**
     * 用户自定义参数1
     */
    CUSTOM_ATTRIB1("customAttrib1"),
    /**
     * 建立时间
     */
    BUILD_TIME("buildTime"),
    /**
     * 建立隧道的用户
     */
    BUILD_USER("buildUser"),
    /**
     * 连接的插损值
     */
    INSERTION_LOSS("insertionLoss"),
    /**
     * 激活时间
     */
    ACTIVE_TIME("activeTime"),
    /**
     * 资源实例ID
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 物理长度
     */
    FIBER_LENGTH("fiberLength"),
    /**
     * 数据源
     */
    DSRC_ID("dsrcID"),
    /**
     * 隧道层次
     */
    TRAIL_LEVEL("trailLevel"),
    /**
     * 调度号
     */
    ATTEMPER_NO("attemperNO"),
    /**
     * Z到A方向理论衰耗
     */
    Z2A__DESIGN_FIBER_LOSS("Z2A_Design_Fiber_Loss"),
    /**
     * Z端站点名称
     */
    ZSITE_NAME("zSiteName"),
    /**
     * 用户标签
     */
    USER_LABEL("userLabel"),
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
     * 城市（结构模型）
     */
    AREA3("area3"),
    /**
     * 是否进行监控
     */
    IS_MONITORED("ismonitored"),
    /**
     * 锁定状态
     */

    LOCK_STATE("lockState"),
    /**
     * 路由修改时间
     */
    ROUTE_MODIFY_TIME("routeModifyTime"),
    /**
     * 负荷类型
     */
    PAYLOAD_TYPE("payloadType"),
    /**
     * 扩展属性
     */
    EX_ATTR("exAttr"),
    /**
     * OMS路径名称
     */
    OMS_TRAIL_NAME("OMSTrailName"),
    /**
     * 唯一标识
     */
    UNIQUE_ID("uniqueID"),
    /**
     * 方向
     */
    DIRECTION("direction"),
    /**
     * 所有者
     */
    OWNER("owner"),
    /**
     * 理论衰耗
     */
    DESIGN_FIBER_LOSS("Design_Fiber_Loss"),
    /**
     * 入端口代理OMS端口入ID
     */
    ZPROXY_OMS_PORT_IN_ID("zproxyOMSPortInID"),
    /**
     * 业务名称
     */
    SHOW_NAME("showName"),
    /**
     * A端设备名称
     */
    ADEV_NAME("aDevName"),
    /**
     * 是否支持秒级采样
     */
    IS_SUPPORT_SECOND_LVL_SAMPLE("isSupportSecondLvlSample"),
    /**
     * 出端口代理OMS端口ID
     */
    APROXY_OMS_PORT_OUT_ID("aproxyOMSPortOutID"),
    /**
     * 站内
     */
    IN_SITE("inSite"),
    /**
     * A端站点名字
     */
    ASITE_NAME("aSiteName"),
    /**
     * 链路类型
     */
    LINK_TYPE("linkType"),
    /**
     * A端设备ID
     */
    AEND_DEVICE_ID("aEndDeviceID");

    /**
     * 属性名称
     */
    private final String fieldName;

    /**
     * Returns model source name, resource type name and field key joined by "."; the method holds
     * no state of its own and gives the same result for a constant as long as OTS_TRAIL's values
     * stay the same.
     */
    @Override
    public String getAnlyField() {
        // OTS_TRAIL is the only link between this enum and its resource type, and it is what keeps
        // these keys apart from the OTUk trail keys with the same names.
        OtnResType otnResType = OtnResType.OTS_TRAIL;
        // For Z2A__DESIGN_FIBER_LOSS the final segment is "Z2A_Design_Fiber_Loss" with a single
        // underscore, because only the stored key is used and the constant name is not.
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    /**
     * Returns the key unqualified, for example "OMSTrailName" for OMS_TRAIL_NAME.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Stores the literal given by each constant above as its key.
     */
    OTSTrail(String fieldName) {
        this.fieldName = fieldName;
    }

}
