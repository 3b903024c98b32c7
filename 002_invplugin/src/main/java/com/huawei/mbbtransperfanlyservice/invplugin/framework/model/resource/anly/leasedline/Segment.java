/*
 * Lists the attribute names a segment resource can be queried by. They cover its owning
 * connection, the working and protection network elements and ports at the A and Z ends, and VPN
 * details. Each constant stores the raw string. getAnlyField prefixes it with the source and type
 * name of LeasedLineResType.SEGMENT, and getFieldName returns it unprefixed.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;

/**
 * 模块标签中，SegmentRes支持的查询条件定义枚举
 */
public enum Segment implements AnlyResource {
    /**
     * The leading identity constants, most of which also appear in the other three enums, carry no
     * doc comment. Because each enum adds its own type prefix, the same "uuid" produces a
     * different full field name in each.
     */
    RES_INS_ID("res_ins_id"),
    COMMON_UUID("commonuuid"),

    DSRC_RES_ID("dsrcResID"),

    SHOW_NAME("showName"),

    DSRC_ID("dsrcID"),

    UUID("uuid"),

    IS_MONITORED("ismonitored"),

    DESCRIPTION("description"),

    /**
     * 所属Connection的ID
     */
    CONNECTION_ID("connectionId"),

    /**
     * 路径连接名称
     */
    CONNECTION_NAME("connectionName"),

    /**
     * 服务类型
     */
    SERVICE_TYPE("serviceType"),

    /**
     * 服务ID
     */
    SERVICE_ID("serviceId"),

    /**
     * A端工作网元
     */
    AEND_WORK_NE_ID("aEndWorkNeId"),

    /**
     * A端工作端口
     */
    AEND_WROK_TP_ID("aEndWrokTpId"),

    /**
     * A端保护网元
     */
    AEND_PRO_NE_ID("aEndProNeId"),

    /**
     * A端保护端口
     */
    AEND_PRO_TP_ID("aEndProTpId"),

    /**
     * Z端工作网元
     */
    ZEND_WORK_NE_ID("zEndWorkNeId"),

    /**
     * Z端工作端口
     */
    ZEND_WORK_TP_ID("zEndWorkTpId"),

    /**
     * Z端保护网元
     */
    ZEND_PRO_NE_ID("zEndProNeId"),

    /**
     * Z端保护端口
     */
    ZEND_PRO_TP_ID("zEndProTpId"),

    /**
     * 源端业务参数列表
     */
    SOURCE_SERVICE_PARA_LIST("sourceServiceParaList"),

    /**
     * 宿端业务参数列表
     */
    SINK_SERVICE_PARA_LIST("sinkServiceParaList"),

    /**
     * 原生唯一标识
     */
    NATIVE_ID("nativeId"),
    /**
     * VPN角色
     */
    VPN_ROLE("vpnRole"),

    /**
     * VPN拓扑
     */
    OVPN_TOPOLOGY("oVPNtopology"),
    /**
     * VPN技术
     */
    OVPN_TECHNOLOGY("oVPNtechnology"),
    /**
     * VPN服务类型
     */
    OVPN_SERVICE_DETAIL_TYPE("oVPNserviceDetailType"),
    /**
     * 实例id
     */
    INSTANCE_ID("instanceId"),
    /**
     * 监控开启时间
     */
    MONITOR_START_TIME("monitorStartTime"),
    /**
     * 附加信息
     */
    ADDITIONAL_INFO("additionalInfo"),
    /**
     * 管理域vpn实例ID
     */
    DOMAIN_VPN_ID("domainVpnId"),

    /**
     * 子连接ID列表
     */
    SUBSECTION_ID_LIST("subsectionIdList"),
    /**
     * The link-type, domain, solution and bandwidth constants have no doc comment. The semicolon
     * after PWE3ID ends the constant list, so new constants go before it.
     */
    AEND_LINK_TYPE("aEndLinkType"),
    ZEND_LINK_TYPE("zEndLinkType"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CIR("cir"),
    PIR("pir"),
    PWE3ID("pwe3id");
    /**
     * Raw attribute string used as the final segment of the qualified field.
     */
    private final String fieldName;

    Segment(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Anly字段全名：模型来源.资源类型名.属性名字
     *
     * @return String
     */
    @Override
    public String getAnlyField() {
        LeasedLineResType resType = LeasedLineResType.SEGMENT;
        // For PWE3ID this gives "<source>.<type>.pwe3id", with the type part taken from SEGMENT.
        return String.join(".", resType.getInvModelSource().name(), resType.getResTypeName(), fieldName);
    }

    /**
     * Returns the attribute string without the prefix.
     */
    public String getFieldName() {
        return fieldName;
    }
}
