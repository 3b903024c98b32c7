/*
 * Maps PW trail attributes to RSS column names and types and builds qualified field paths through
 * RssResource. The source/sink NE, A/Z PW, VPLS and PWE3 trail native ID references are FDN, and
 * the tunnel native ID list is LIST_FDN. All rate columns, CIR, PIR and their per-end
 * ingress/egress variants, are STRING. getRssField() qualifies with the RssResType.PW_TRAIL name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * PWTrail 资源字段
 *
 */
public enum PWTrail implements RssResource {
    RES_ID("resId", ResDataType.STRING),

    SRC_NE_NATIVE_ID("srcNeNativeId", ResDataType.FDN),

    SRC_LSR_ID("srcLsrId", ResDataType.STRING),

    REF_AEND_PW_NATIVE_ID("refAEndPWNativeId", ResDataType.FDN),

    PW_TRAIL_ROLE("pwTrailRole", ResDataType.STRING),

    SERVICE_TYPE_NAME("serviceTypeName", ResDataType.STRING),

    SNK_NE_NATIVE_ID("snkNeNativeId", ResDataType.FDN),

    SNK_LSR_ID("snkLsrId", ResDataType.STRING),

    REF_ZEND_PW_NATIVE_ID("refZEndPWNativeId", ResDataType.FDN),

    REF_TUNNEL_LIST("refTunnelList", ResDataType.STRING),

    REF_TUNNEL_NATIVEID_LIST("refTunnelNativeIdList", ResDataType.LIST_FDN),

    CIR("cir", ResDataType.STRING),

    PIR("pir", ResDataType.STRING),

    /**
     * Column names start with a lowercase end letter, for example aEndIngressCIR, so the exact key
     * differs from the constant's AEND_ spelling.
     */
    AEND_INGRESS_CIR("aEndIngressCIR", ResDataType.STRING),

    AEND_INGRESS_PIR("aEndIngressPIR", ResDataType.STRING),

    AEND_EGRESS_CIR("aEndEgressCIR", ResDataType.STRING),

    AEND_EGRESS_PIR("aEndEgressPIR", ResDataType.STRING),

    ZEND_INGRESS_CIR("zEndIngressCIR", ResDataType.STRING),

    ZEND_INGRESS_PIR("zEndIngressPIR", ResDataType.STRING),

    ZEND_EGRESS_CIR("zEndEgressCIR", ResDataType.STRING),

    ZEND_EGRESS_PIR("zEndEgressPIR", ResDataType.STRING),

    ALIAS_NAME_LIST("aliasNameList", ResDataType.STRING),

    REF_VPLS_NATIVE_ID("refVplsNativeId", ResDataType.FDN),

    NATIVE_ID("nativeId", ResDataType.FDN),

    NAME("name", ResDataType.STRING),

    CREATE_TIME("createTime", ResDataType.STRING),

    LAST_MODIFIED("last_Modified", ResDataType.STRING),

    REF_PWE3_TRAIL_NATIVE_ID("refPwe3TrailNativeId", ResDataType.FDN),

    USER_LABEL("userLabel", ResDataType.STRING),

    /**
     * REF_A_END_PW holds the STRING column refAEndPW. It is separate from the FDN column
     * refAEndPWNativeId, which is held by REF_AEND_PW_NATIVE_ID.
     */
    REF_A_END_PW("refAEndPW", ResDataType.STRING),

    REF_Z_END_PW("refZEndPW", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Falls back to the RssResType.PW_TRAIL type name as the alias.
        return getRssField(RssResType.PW_TRAIL.getResTypeName());
    }

    @Override
    public String getRssField(final String aliasName) {
        // Example: SNK_LSR_ID with alias "to" gives InvModelSource.RSS.name() + ".to.snkLsrId".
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
     * Sets the immutable name/type pair once for each constant.
     */
    PWTrail(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
