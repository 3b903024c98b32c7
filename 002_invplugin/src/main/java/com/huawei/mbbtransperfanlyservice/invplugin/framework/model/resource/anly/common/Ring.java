/*
 * Names the Ring fields of the common analysis model. Each constant stores a raw field name.
 * getAnlyField qualifies it with the source and type of CommonResType.RING into a dotted key, and
 * getFieldName gives the unqualified name. Unlike most of the common enums, this one has no
 * COMMON_UUID constant.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;

public enum Ring implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    /**
     * Parent and child ring lists, plus parentRing further down, are each their own field keys.
     */
    PARENT_RING_LIST("parentRingList"),
    CHIREN_RING_LIST("chirenRingList"),
    RING_TYPE("ringType"),
    BANDWIDTH("bandwidth"),
    RING_INNER_TYPE("ringInnerType"),
    TRAFFIC_OF_E1("trafficOfE1"),
    /**
     * Keys such as "BadnwidthUtilizationThreshold", "RingBuildType" and "GenerateType" are
     * capitalized. Like all keys, they are exact strings.
     */
    BADNWIDTH_UTILIZATION_THRESHOLD("BadnwidthUtilizationThreshold"),
    CHILD_RING_COUNT("childRingCount"),
    NUMBER_OF_LTE_SERVER("numberOfLTEServer"),
    RING_DEV_LISTENER("ringDevListener"),
    RING_TRAFFIC_BALANCE_RATIO_THRESHOLD("RingTrafficBalanceRatioThreshold"),
    /**
     * The stored name is all lowercase "necount". Matching by case-sensitive string comparison
     * would miss "neCount".
     */
    NE_COUNT("necount"),
    RING_ALL_DEV_LIST("ringAllDevList"),
    ALIAS_NAME("aliasName"),
    NUMBER_OF_OLT("numberOfOLT"),
    HAS_OLT_SITE("hasOLTSite"),
    NUMBER_OF_LTE("numberOfLTE"),
    HAS_LTE_SITE("hasLTESite"),
    CIR("cir"),
    SUBNET_NAME("subnetName"),
    DELEGATE_DEV_NAME("delegateDevName"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    PROVINCE("province"),
    RING_CAPACITY_TYPE("ringCapacityType"),
    ACCESS_TO_LTE_SITE("accessToLTESite"),
    RING_TYPE_NO("ringTypeNO"),
    EARLY_WARNING_MONITORING_CYCLE("earlyWarningMonitoringCycle"),
    DELEGATE_DEV_ID("delegateDevId"),
    RING_BUILD_TYPE("RingBuildType"),
    GENERATE_TYPE("GenerateType"),
    PARENT_RING("parentRing"),
    RING_ALL_DEV_ID_LIST("ringAllDevIDList");

    private final String fieldName;

    @Override
    public String getAnlyField() {
        // For example, RING_TYPE_NO yields the RING source name, the RING type name and
        // "ringTypeNO", joined by dots.
        return String.join(".", CommonResType.RING.getInvModelSource().name(), CommonResType.RING.getResTypeName(), this.fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    Ring(String fieldName) {
        this.fieldName = fieldName;
    }
}
