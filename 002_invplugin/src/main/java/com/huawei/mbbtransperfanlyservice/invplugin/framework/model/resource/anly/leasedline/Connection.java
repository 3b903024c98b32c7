/*
 * Lists the attribute names that a connection resource can be queried by, with one enum constant
 * per attribute holding its raw attribute string. getAnlyField prefixes that string with the model
 * source name and resource type name of LeasedLineResType.CONNECTION, joined by dots, so every
 * constant here yields a qualified field under the same prefix. getFieldName returns the bare
 * string. No state changes after construction, so the methods can be called in any order.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;

/**
 * 模块标签中，ConnectionRes支持的查询条件定义枚举
 */
public enum Connection implements AnlyResource {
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
     * 专线id。connection下面的专线id
     */
    LEASED_LINE_ID("leasedlineId"),
    /**
     * 专线名称
     */
    LEASED_LINE_NAME("leasedLineName"),

    /**
     * 创建时间
     */
    CREATE_TIME("createTime"),

    /**
     * 更新时间
     */
    UPDATE_TIME("updateTime"),

    /**
     * 上行带宽
     */
    UP_BAND_WIDTH("upBandwidth"),

    /**
     * 下行带宽
     */
    DOWN_BAND_WIDTH("downBandwidth"),
    /**
     * AEnd设备id
     */
    AEND_DEV_ID("aEndDevId"),
    /**
     * AEnd设备端口id
     */
    AEND_DEV_TP_ID("aEndDevTpId"),

    /**
     * ZEnd设备id
     */
    ZEND_DEV_ID("zEndDevId"),
    /**
     * ZEnd设备端口id
     */
    ZEND_DEV_TP_ID("zEndDevTpId"),
    /**
     * 告警状态
     */
    ALARM_STATUS("alarmStatus"),
    /**
     * segment 段落id
     */
    SEGMENT_ID_LIST("segmentIdList"),
    /**
     * PLR阈值
     */
    PLR_THRESHOLD("PLRthreshold"),
    /**
     * segment段落的顺序
     */
    SEGMENT_ORDER("segmentOrder"),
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
     * 子连接ID列表
     */
    SUBSECTION_ID_LIST("subsectionIdList"),

    /**
     * These constants have no doc comment but follow the same mapping. The Java constant name and
     * the stored string differ in spelling and case (OTN_LEASED_LINE_TYPE maps to
     * "OTN_LeasedLineType"), so finding a constant by its string needs a scan over values(), not
     * valueOf.
     */
    TEST_CASE_TYPE("testCaseType"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CIR("cir"),
    PIR("pir"),
    GUARANTEED_BANDWIDTH_CONFIG("guaranteedBandwidthConfig"),
    GUARANTEED_BANDWIDTH_THRESHOLD("guaranteedBandwidthThreshold"),
    LINK_AVALIABILITY_CONFIG("linkAvaliabilityConfig"),
    LINK_AVALIABILITY_THRESHOLD("linkAvaliabilityThreshold"),
    DELAY_CONFIG("delayConfig"),
    OTN_LEASED_LINE_TYPE("OTN_LeasedLineType"),
    AEND_DEV_NAME("aEndDevName"),
    AEND_DEV_TP_NAME("aEndDevTpName"),
    SAME_AEND_TP_CONN_NUM("sameAEndTpConnNum"),
    SAME_ZEND_TP_CONN_NUM("sameZEndTpConnNum"),
    ZEND_DEV_NAME("zEndDevName"),
    ZEND_DEV_TP_NAME("zEndDevTpName"),
    OVPN_TECHNOLOGY("oVPNtechnology"),
    SERVICE_TYPE("serviceType"),
    AEND_TP_LIST("aEndTpList"),
    ZEND_TP_LIST("zEndTpList"),

    ESTIMATED_DELAY("estimatedDelay"),
    COMMON_UUID("commonuuid");

    /**
     * Raw attribute name, fixed when the constant is built; it becomes the last dot-separated
     * segment of getAnlyField.
     */
    private final String fieldName;

    /**
     * 构造函数，初始化私有属性
     *
     * @param fieldName 字段名
     */
    Connection(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Anly字段全名：模型来源.资源类型名.属性名字
     *
     * @return String
     */
    @Override
    public String getAnlyField() {
        LeasedLineResType resType = LeasedLineResType.CONNECTION;
        // The result is built fresh on each call. For CIR it is the source name, then the type
        // name, then "cir", as in "<source>.<type>.cir". The same "cir" in LeasedLine or Segment
        // gets that enum's own type prefix instead.
        return String.join(".", resType.getInvModelSource().name(), resType.getResTypeName(), fieldName);
    }

    /**
     * Returns the attribute string without the source and type prefix.
     */
    public String getFieldName() {
        return fieldName;
    }
}
