/*
 * Covers the attributes of an OCH trail record, including wavelength, FEC threshold and end-site
 * keys, and maps each to a qualified analysis field. Each constant keeps one key. getAnlyField
 * joins the model source name and type name from OtnResType.OCH_TRAIL with that key using dots,
 * while getFieldName returns the key directly.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * 对应otn-OCH（OCHTRAIL）
 *
 */
public enum OChTrail implements AnlyResource {
    PROTECT_STATE("protectState"),
    APORT_NAME("aPortName"),
    /**
     * This key and PositiveLastOAOTSTTPID below begin with a capital letter and must keep that
     * case, as no normalization happens.
     */
    NEGATIVE_LAST_OA_OTS_TTP_ID("NegativeLastOAOTSTTPID"),
    CHANNEL_NUMBER("channelNumber"),
    ACTIVE_STATE("activeState"),
    MEMO("memo"),
    UUID("uuid"),
    COMMON_UUID("commonuuid"),
    DSRC_RES_ID("dsrcResID"),
    ZDEV_NAME("zDevName"),
    AREA_NAME("areaName"),
    ZPORT_NAME("zPortName"),
    WAVE_LENGTH("waveLength"),
    CUSTOM_ATTRIB2("customAttrib2"),
    SOLUTION_TYPE("solutionType"),
    CUSTOM_ATTRIB1("customAttrib1"),
    BUILD_TIME("buildTime"),
    BUILD_USER("buildUser"),
    ACTIVE_TIME("activeTime"),
    OCH_RING_IDS("ochRingIDs"),
    AFFECTED_SERVICES("affectedServices"),
    RES_INS_ID("res_ins_id"),
    DSRC_ID("dsrcID"),
    TRAIL_LEVEL("trailLevel"),
    ATTEMPER_NO("attemperNO"),
    ZSITE_NAME("zSiteName"),
    USER_LABEL("userLabel"),
    DEFINE_ID("defineID"),
    DOMAIN_TYPE("domainType"),
    IS_MONITORED("ismonitored"),
    LOCK_STATE("lockState"),
    ROUTE_MODIFY_TIME("routeModifyTime"),
    POSITIVE_LAST_OA_OTS_TTP_ID("PositiveLastOAOTSTTPID"),
    PAYLOAD_TYPE("payloadType"),
    /**
     * The key is all lower case, extendgroup, matching its stored form rather than the camelCase
     * of its neighbours.
     */
    EXTEND_GROUP("extendgroup"),
    EX_ATTR("exAttr"),
    BEARER_RATE("bearerRate"),
    UNIQUE_ID("uniqueID"),
    DIRECTION("direction"),
    OWNER("owner"),
    ZPRE_FECBER_THRESHOLD("zPreFECBERThreshold"),
    RING_NAME("ringName"),
    SHOW_NAME("showName"),
    /**
     * OCHTrailWaveLength is a separate key from waveLength above. Both constants exist and resolve
     * to different names.
     */
    OCH_TRAIL_WAVE_LENGTH("OCHTrailWaveLength"),
    ADEV_NAME("aDevName"),
    IS_SUPPORT_SECOND_LVL_SAMPLE("isSupportSecondLvlSample"),
    APRE_FECBER_THRESHOLD("aPreFECBERThreshold"),
    ASITE_NAME("aSiteName"),
    CUSTOMER("customer");

    private final String fieldName;

    OChTrail(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 获取数据库中字段名称
     *
     * @return 数据库中对应的字段名
     */
    @Override
    public String getAnlyField() {
        OtnResType resType = OtnResType.OCH_TRAIL;
        // WAVE_LENGTH resolves to source.type.waveLength. The first two parts are the same for
        // every constant.
        return String.join(".", resType.getInvModelSource().name(), resType.getResTypeName(), fieldName);
    }

    /**
     * 获取字段名
     *
     * @return modelInstance的字段名
     */
    public String getFieldName() {
        return fieldName;
    }
}
