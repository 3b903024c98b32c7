/*
 * Describes each OCH trail attribute by name, kind code (p static, i dynamic) and number, and
 * builds its column name from "r", the resource type value, "_", the kind and the number. The
 * no-argument getColumnName uses OCHTRAIL and getSubhealthColumnName uses SUBHEALTH_OCHTRAIL. Many
 * attributes come in forward and reverse pairs, such as HEALTH_STATUS and REVERSE_HEALTH_STATUS,
 * each with its own number and so its own column.
 */
package com.synonia.srv.otn.subhealth.common.model;

/**
 * OCH路由
 */
public enum OchTrail implements ResColumn {
    // 静态属性，1000-1999
    DSRC_RES_ID("dsrcResID", "p", "1001"),
    SHOW_NAME("showName", "p", "1002"),
    UUID("uuid", "p", "1004"),
    DIRECTION("direction", "p", "1013"),
    UNIQUE_ID("uniqueID", "p", "1023"),
    WAVE_LENGTH("waveLength", "p", "1031"),
    OCH_RATE("ochRate", "p", "1032"),
    SOURCE("source", "p", "1035"),
    SINK("sink", "p", "1038"),
    AFFECTED_SERVICES("affectedServices", "p", "1043"),
    REVERSE_BEFORE_BER_THRESHOLD("reverseBeforeBerThreshold", "p", "1044"),
    BEFORE_BER_THRESHOLD("beforeBerThreshold", "p", "1045"),
    /**
     * Shares the name isSupportSecondLvlSample with IS_SUPPORT_SECOND_LEVEL_SAMPLE but is static,
     * so its column is "r7017_p1107" against "r7017_i10074"; getName alone does not tell the two
     * apart.
     */
    IS_SUPPORT_SECOND_LVL_SAMPLE("isSupportSecondLvlSample", "p", "1107"),
    OCH_UUID("ochUuid", "p", "1902"),

    // 动态属性，10000-19999
    RX_OPTPOWER_POSITIVE("rxOptpowerPositive", "i", "10035"),
    RX_OPTPOWER_NEGATIVE("rxOptpowerNegative", "i", "10037"),
    HEALTH_STATUS("healthStatus", "i", "10040"),
    REVERSE_HEALTH_STATUS("reverseHealthStatus", "i", "10041"),
    ALARM_STATUS("alarmStatus", "i", "10042"),
    REVERSE_ALARM_STATUS("reverseAlarmStatus", "i", "10043"),
    DETERIORATION_OCCUR_TIME("deteriorationOccurTime", "i", "10047"),
    SECOND_BEFORE_BER("secondBeforeBer", "i", "10052"),
    SECOND_REVERSE_BEFORE_BER("secondReverseBeforeBer", "i", "10053"),
    SECOND_BEFORE_BER_THRESHOLD("secondBeforeBerThreshold", "i", "10056"),
    SECOND_REVERSE_BEFORE_BER_THRESHOLD("secondReverseBeforeBerThreshold", "i", "10057"),
    SECOND_BER_AFTER("secondBerAfter", "i", "10058"),
    SECOND_REVERSE_BER_AFTER("secondReverseBerAfter", "i", "10059"),
    POS_POWER_SECONDLEVEL_AVERAGE("posPowerSecondLevelAverage", "i", "10064"),
    NEG_POWER_SECONDLEVEL_AVERAGE("negPowerSecondLevelAverage", "i", "10065"),
    POS_WARNING_TIME("positiveWarningTime", "i", "10070"),
    POS_PREDICTION_PROBABILITY("positivePredictionProbability", "i", "10071"),
    NEG_WARNING_TIME("negativeWarningTime", "i", "10072"),
    NEG_PREDICTION_PROBABILITY("negativePredictionProbability", "i", "10073"),
    IS_SUPPORT_SECOND_LEVEL_SAMPLE("isSupportSecondLvlSample", "i", "10074"),
    BEFORE_BER("beforeBer", "i", "10075"),
    REVERSE_BEFORE_BER("reverseBeforeBer", "i", "10076"),
    NEG_DETERIORATION_OCCUR_TIME("negativeDeteriorationOccurTime", "i", "10085"),
    SUBHEALTH_TIMES("subhealthTimes", "i", "10086"),
    FAULT_TIMES("faultTimes", "i", "10087"),
    WORST_HEALTH_STATUS("worstHealthStatus", "i", "10092"),
    ;

    private final String name;

    private final String type;

    private final String value;

    @Override
    public String getColumnName() {
        // HEALTH_STATUS gives "r7017_i10040" here.
        return getColumnName(OtnResType.OCHTRAIL);
    }

    @Override
    public String getColumnName(OtnResType resType) {
        // Any OtnResType may be passed; the constant's own kind and number are appended unchanged.
        return "r" + resType.getValue() + "_" + this.type + this.value;
    }

    @Override
    public String getSubhealthColumnName() { return getColumnName(OtnResType.SUBHEALTH_OCHTRAIL); }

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

    OchTrail(String name, String type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }
}
