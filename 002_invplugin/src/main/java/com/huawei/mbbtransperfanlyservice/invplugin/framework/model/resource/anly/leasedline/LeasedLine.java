/*
 * Lists the attribute names a leased-line resource can be queried by, each constant wrapping the
 * exact string for that attribute. getAnlyField qualifies the string with the model source and
 * resource type name taken from LeasedLineResType.LEASED_LINE, joined by dots, while getFieldName
 * returns it unqualified. The enum has the same shape as Connection, Segment and Tenant. A shared
 * name such as "tenantId" or "cir" is told apart across them only by the type prefix added here.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;

/**
 * 模块标签中，LeasedLineRes支持的查询条件定义枚举
 */
public enum LeasedLine implements AnlyResource {
    /**
     * Anly标签名
     */
    RES_INS_ID("res_ins_id"),

    /**
     * 资源id
     */
    DSRC_RES_ID("dsrcResID"),

    /**
     * 名称
     */
    SHOW_NAME("showName"),
    /**
     * 数据源id
     */
    DSRC_ID("dsrcID"),
    /**
     * uuid
     */
    UUID("uuid"),

    /**
     * 是否被监控
     */
    IS_MONITORED("ismonitored"),

    /**
     * 描述
     */
    DESCRIPTION("description"),

    /**
     * 租户ID
     */
    TENANT_ID("tenantId"),

    /**
     * 租户名称
     */
    TENANT_NAME("tenantName"),

    /**
     * 创建时间
     */
    CREATE_TIME("createTime"),

    /**
     * 更新时间
     */
    UPDATE_TIME("updateTime"),

    /**
     * 专线级别
     */
    LEASED_LINE_LEVEL("leasedlineLevel"),

    /**
     * 协议参考可用性
     */
    AGREEMENT_AVAILABILITY_REFERENCE("agreementAvailabilityReference"),

    /**
     * 协议参考延时
     */
    AGREEMENT_DELAY_REFERENCE("agreementDelayReference"),

    /**
     * 协议参考抖动
     */
    AGREEMENT_JITTER_REFERENCE("agreementJitterReference"),

    /**
     * 协议参考PLR
     */
    AGREEMENT_PLR_REFERENCE("agreementPLRReference"),

    /**
     * 协议参考带宽
     */
    AGREEMENT_THROUGHTPUT_REFERENCE("agreementThroughtputReference"),

    /**
     * 协议参考阶段
     */
    AGREEMENT_PERIOD("agreementPeriod"),

    /**
     * 告警状态
     */
    ALARM_STATUS("alarmStatus"),

    /**
     * 管理状态
     */
    MANAGEMENT_STATUS("managementStatus"),

    /**
     * 操作状态
     */
    OPT_STATUS("optStatus"),

    /**
     * 拓扑类型
     */
    TOPO_TYPE("topoType"),

    /**
     * business id
     */
    BUSINESS_ID("businessId"),

    /**
     * business name
     */
    BUSINESS_NAME("businessName"),

    /**
     * 专线端口ID列表
     */
    TP_LIST("tpList"),

    /**
     * 组合VPN ID
     */
    COMPOSED_VPN_ID("composedVpnId"),

    /**
     * connection ID列表
     */
    CONNECTION_ID_LIST("connectionIdList"),

    /**
     * 网元列表
     */
    NE_LIST("neList"),

    /**
     * 专线下所有CPE ID集合
     */
    CPE_LIST("cpeList"),

    /**
     * 任务ID
     */
    TASK_ID("taskId"),

    /**
     * 正反标记
     */
    AUTO_GRAPH("autograph"),

    /**
     * 端到端监控状态
     */
    E2E_MONITORED_STATUS("e2eMonitoredStatus"),

    /**
     * 段落监控状态
     */
    SEGMENT_MONITORED_STATUS("segmentMonitoredStatus"),

    /**
     * 监控开启时间
     */
    MONITOR_START_TIME("monitorStartTime"),

    /**
     * 上行带宽
     */
    UP_BANDWIDTH("upBandwidth"),

    /**
     * 下行带宽
     */
    DOWN_BANDWIDTH("downBandwidth"),

    /**
     * ClientTrailID
     */
    CLIENT_TRAIL_ID("ClientTrailID"),

    /**
     * 业务类型
     */
    SERVICE_TYPE("serviceType"),

    /**
     * 技术领域类型
     */
    DOMAIN_TYPE("domainType"),

    /**
     * 方案类型
     */
    SOLUTION_TYPE("solutionType"),

    /**
     * 租户类型
     */
    TENANT_TYPE("tenantType"),

    /**
     * The undocumented constants from here on follow the same mapping. Their strings keep their
     * exact spelling and case (such as "OTN_LeasedLineType" and "oVPNtechnology"), because the
     * string, not the constant name, is what ends up in the qualified field.
     */
    CIR("cir"),
    PIR("pir"),
    SOURCE_ADDRESS("sourceAddress"),
    SINK_ADDRESS("sinkAddress"),
    GUARANTEED_BANDWIDTH_CONFIG("guaranteedBandwidthConfig"),
    GUARANTEED_BANDWIDTH_THRESHOLD("guaranteedBandwidthThreshold"),
    LINK_AVALIABILITY_CONFIG("linkAvaliabilityConfig"),
    LINK_AVALIABILITY_THRESHOLD("linkAvaliabilityThreshold"),
    DELAY_CONFIG("delayConfig"),
    /**
     * Maps to "leasedlineId" with a lower-case l. The string is copied into the qualified field as
     * written, so any change to its case changes the produced field name.
     */
    LEASED_LINE_ID("leasedlineId"),
    CREATE_NAME("createName"),
    OTN_LEASED_LINE_TYPE("OTN_LeasedLineType"),
    DELAY("delay"),

    /**
     * The end-point, connection count, technology and detail-type constants form the tail of the
     * list. The semicolon after COMMON_UUID closes it, so new constants belong before that point.
     */
    A_END_TP_LIST("aEndTpList"),
    Z_END_TP_LIST("zEndTpList"),
    CONN_NUM("connNum"),
    O_VPN_TECHNOLOGY("oVPNtechnology"),
    SERVICE_DETAIL_TYPE("serviceDetailType"),
    COMMON_UUID("commonuuid");

    /**
     * Set once per constant and read by both accessors; enum constants are shared singletons,
     * which is why the field is final.
     */
    private final String fieldName;

    /**
     * 构造函数，初始化私有属性
     *
     * @param fieldName 字段名
     */
    LeasedLine(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Anly字段全名：模型来源.资源类型名.属性名字
     *
     * @return String
     */
    @Override
    public String getAnlyField() {
        LeasedLineResType resType = LeasedLineResType.LEASED_LINE;
        // For DELAY this yields "<source>.<type>.delay". The prefix depends only on LEASED_LINE,
        // never on which constant is called, so every constant here shares it.
        return String.join(".", resType.getInvModelSource().name(), resType.getResTypeName(), fieldName);
    }

    /**
     * Returns the bare attribute name without the dotted prefix.
     */
    public String getFieldName() {
        return fieldName;
    }
}
