/*
 * Lists the fields of the OTN service trail resource, pairing each constant with the raw attribute
 * key it reads. Callers use getFieldName for the bare key or getAnlyField for the key qualified by
 * the OTN_SERVICE_TRAIL resource type.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * <后插件>  OTNServiceTrail资源字段
 *
 */
public enum OTNServiceTrail implements AnlyResource {
    /**
     * 业务名称
     */
    SHOW_NAME("showName"),
    /**
     * 带宽
     */
    BANDWIDTH("bandwidth"),
    /**
     * 域类型
     */
    DOMAIN_TYPE("domainType"),
    /**
     * 对端端口
     */
    SINK("sink"),
    /**
     * 本端端口
     */
    SOURCE("source"),
    /**
     * 唯一标识
     */
    UUID("uuid"),
    /**
     * 是否监控
     */
    IS_MONITORED("ismonitored"),
    /**
     * 公共唯一标识
     */
    COMMON_UUID("commonuuid"),
    /**
     * 资源实例id
     */
    RES_INS_ID("res_ins_id"),
    /**
     * 资源id
     */
    DSRC_RES_ID("dsrcResID"),
    /**
     * PIR
     */
    PIR("pir"),
    /**
     * 方案类型
     */
    SOLUTION_TYPE("solutionType"),
    /**
     * 业务层
     */
    SERVICE_LAYER("serviceLayer"),
    /**
     * 客户
     */
    CUSTOMER("customer");

    /**
     * 属性名称
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        OtnResType otnResType = OtnResType.OTN_SERVICE_TRAIL;
        // Joins three parts with dots: the name() of the type's model source, its resource type
        // name, then fieldName; for CUSTOMER the result ends in ".customer".
        return String.join(".", otnResType.getInvModelSource().name(), otnResType.getResTypeName(), fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances.
     */
    OTNServiceTrail(String fieldName) {
        this.fieldName = fieldName;
    }

}
