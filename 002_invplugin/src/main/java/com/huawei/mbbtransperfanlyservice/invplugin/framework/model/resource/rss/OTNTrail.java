/*
 * Lists OTN trail attributes, each pairing an RSS column name with its ResDataType, and turns them
 * into alias-qualified paths through the RssResource contract. The A/Z end and server native ID
 * lists use LIST_FDN, bandwidth and the OCH values use DOUBLE, and CREATE_TIME here is STRING
 * rather than the LONG used by ONU.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum OTNTrail implements RssResource {

    RES_ID("resId", ResDataType.STRING),

    ALIAS("alias", ResDataType.STRING),

    USER_LABEL("userLabel", ResDataType.STRING),

    NAME("name", ResDataType.STRING),

    NATIVE_ID("nativeId", ResDataType.FDN),

    CREATOR("creator", ResDataType.STRING),

    ACTIVATED_TIME("activatedTime", ResDataType.STRING),

    CREATE_TIME("createTime", ResDataType.STRING),

    REMARK("remark", ResDataType.STRING),

    REF_AEND_LTP_LIST("refAEndLTPList", ResDataType.STRING),

    REF_ZEND_LTP_LIST("refZEndLTPList", ResDataType.STRING),

    REF_AEND_LTP_NATIVE_ID_LIST("refAEndLTPNativeIdList", ResDataType.LIST_FDN),

    REF_ZEND_LTP_NATIVE_ID_LIST("refZEndLTPNativeIdList", ResDataType.LIST_FDN),

    REF_PWORK_SERVER_NATIVE_ID_LIST("refPWorkServerNativeIdList", ResDataType.LIST_FDN),

    REF_OPWORK_SERVER_NATIVE_ID_LIST("refOpWorkServerNativeIdList", ResDataType.LIST_FDN),

    REF_PPROTECT_SERVER_NATIVE_ID_LIST("refPProtectServerNativeIdList", ResDataType.LIST_FDN),

    REF_OPPROTECT_SERVER_NATIVE_ID_LIST("refOpProtectServerNativeIdList", ResDataType.LIST_FDN),

    DIRECTION("direction", ResDataType.STRING),

    FC_STATE("fcState", ResDataType.STRING),

    SERVICE_TYPE_NAME("serviceTypeName", ResDataType.STRING),

    BAND_WIDTH("bandwidth", ResDataType.DOUBLE),

    OWNER("owner", ResDataType.STRING),

    CUSTOMER("customer", ResDataType.STRING),

    /**
     * This field name already contains a dot, so the qualified path has four dot-separated parts.
     * For example, alias "t" gives the RSS name, then "t", "OCH" and "aEndWaveLength".
     */
    OCH_AEND_WAVE_LENGTH("OCH.aEndWaveLength", ResDataType.DOUBLE),

    OCH_AEND_LTP_TUNED_FREQUENCY("OCH.aEndLTPTunedFrequency", ResDataType.DOUBLE),

    OMS_WAVE_NUMBER("OMS.waveNumber", ResDataType.INTEGER),

    OMS_WAVE_LIST("OMS.waveList", ResDataType.STRING);


    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Uses the RssResType.OTN_TRAIL type name as the alias when the caller gives none.
        return getRssField(RssResType.OTN_TRAIL.getResTypeName());
    }

    @Override
    public String getRssField(final String aliasName) {
        // The field name is inserted verbatim, including the dot inside the OCH and OMS entries.
        return String.join(".", InvModelSource.RSS.name(), aliasName, this.fieldName);
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public ResDataType getDataType() {
        return dataType;
    }

    /**
     * Runs once per constant when the enum initialises, and the values never change afterwards.
     */
    OTNTrail(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
