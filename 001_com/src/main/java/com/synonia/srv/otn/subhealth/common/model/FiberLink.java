/*
 * Describes each fiber link attribute as a name, a kind code (p for static, i for dynamic) and a
 * number, and builds the table column that holds it. getColumnName(OtnResType) joins "r", the
 * resource type value, "_", the kind and the number. The no-argument form uses FIBERLINK and
 * getSubhealthColumnName uses SUBHEALTH_FIBERLINK, so each constant maps to one column in the
 * source table and one in the subhealth table. The other getters return the fields unchanged.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * OTN段
 */
public enum FiberLink implements ResColumn {

    // 静态属性，1000-1999
    DSRC_RES_ID("dsrcResID", "p", "1001"),
    SHOW_NAME("showName", "p", "1002"),
    UUID("uuid", "p", "1004"),
    FIBER_TYPE("fiberType", "p", "1009"),
    FIBER_EOL("fiberEOL", "p", "1011"),
    FIBER_LOCATION("fiberLocation", "p", "1013"),
    SOURCE("source", "p", "1027"),
    SINK("sink", "p", "1030"),
    OCH_TRAILS("ochTrails", "p", "1033"),
    OCH_RATE("ochRate", "p", "1034"),
    A_OSCTTP("aOSCTTP","p","1036"),
    AFFECTED_SERVICES("affectedServices", "p", "1035"),
    /**
     * The constant name differs from its name field "extendAttribute", so lookups by getName must
     * use that text.
     */
    SUPPORT_SUB_HEALTHY("extendAttribute","p","1106"),
    FIBER_UUID("fiberUuid","p","1902"),
    IS_SUPPORT_SUBHEALTH("isSupportSubHealth","p","1108"),

    // 动态属性，10000-19999
    RECEIVE_OPTICAL_POWER_QX("receiveOpticalPowerQX", "i", "10003"),
    FIBER_ATTENUATION("fiberAttenuation", "i", "10004"),
    SCORE("score", "i", "10032"),
    DETERIORATION_OCCUR_TIME("deteriorationOccurTime", "i", "10033"),
    HEALTH_STATUS("healthStatus", "i", "10034"),
    ALARM_STATUS("alramStatus", "i", "10035"),
    FIBER_LOSS("fiberLoss", "i", "10036"),
    FIBER_ATTENUATION_AVG("fiberAttenuationAVG", "i", "10039"),
    EOL("eol", "i", "10040"),
    POWER_SECONDLEVEL("powerSecondLevel", "i", "10041"),
    WARNING_TIME("warningTime", "i", "10043"),
    PREDICTION_PROBABILITY("predictionProbability", "i", "10044"),
    IS_SUPPORT_SECOND_LVL_SAMPLE("isSupportSecondLvlSample", "i", "10045"),
    RECEIVE_OPTICAL_POWER_MIN("receiveOpticalPowerMin","i","10047"),
    SUBHEALTH_TIMES("subhealthTimes","i","10050"),
    FAULT_TIMES("faultTimes","i","10051"),
    OPTICAL_POWER_JITTER_TIMES_RECENT_MONTH("opticalPowerJitterTimesRecentMonth","i","10060"),
    INTERRUPT_TIMES_RECENT_MONTH("interruptTimesRecentMonth","i","10061"),
    ATTENUATION_RISK_LEVEL("attenuationRiskLevel","i","10064"),
    OPTICAL_POWER_JITTER_RISK_LEVEL("opticalPowerJitterRiskLevel","i","10065"),
    INTERRUPT_RISK_LEVEL("interruptRiskLevel","i","10066"),
    WORST_HEALTH_STATUS("worstHealthStatus","i","10070"),
    ;

    private final String name;

    private final String type;

    private final String value;

    @Override
    public String getColumnName() {
        // SCORE gives "r7029_i10032" here.
        return getColumnName(OtnResType.FIBERLINK);
    }

    @Override
    public String getColumnName(OtnResType resType) {
        // Kind and number are joined with no separator, so HEALTH_STATUS with SUBHEALTH_FIBERLINK
        // gives "r7129_i10034".
        return "r" + resType.getValue() + "_" + this.type + this.value;
    }

    @Override
    public String getSubhealthColumnName() { return getColumnName(OtnResType.SUBHEALTH_FIBERLINK); }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    FiberLink(String name, String type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }
}
