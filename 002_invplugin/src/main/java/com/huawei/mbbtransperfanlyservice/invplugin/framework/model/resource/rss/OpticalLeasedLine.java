/*
 * Describes optical leased line columns as name/type pairs and builds their qualified RSS field
 * paths. Unlike ONU and OTNTrail, NATIVE_ID is typed STRING here. Every constant carries
 * ResDataType.STRING except REF_TRAIL_NATIVE_ID, which is FDN.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum OpticalLeasedLine implements RssResource {
    // 专线编号
    LEASED_LINE_NO("leasedLineNo", ResDataType.STRING),
    // SLA
    REF_SLA("refSLA", ResDataType.STRING),
    // 类型
    LEASED_LINE_TYPE("leasedLineType", ResDataType.STRING),
    // Trail Native Id
    REF_TRAIL_NATIVE_ID("refTrailNativeId", ResDataType.FDN),
    // 客户
    REF_CUSTOMER("refCustomer", ResDataType.STRING),
    // A-Z 延迟
    DELAY("delay", ResDataType.STRING),
    // A端LTP
    REF_AEND_LTP("refAEndLTP", ResDataType.STRING),
    // Z端LTP
    REF_ZEND_LTP("refZEndLTP", ResDataType.STRING),
    // CIR 带宽
    CIR("cir", ResDataType.STRING),
    // 路由数
    ROUTE_NUM("routeNum", ResDataType.STRING),
    // 唯一标识
    NATIVE_ID("nativeId", ResDataType.STRING),
    // 名称
    NAME("name", ResDataType.STRING),
    // 创建时间
    CREATE_TIME("createTime", ResDataType.STRING),
    // 最后编辑时间
    LAST_MODIFIED("last_Modified", ResDataType.STRING),
    // 资源唯一标识
    RES_ID("resId", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // The alias defaults to the name reported by RssResType.OPTICAL_LEASED_LINE.
        return getRssField(RssResType.OPTICAL_LEASED_LINE.getResTypeName());
    }

    @Override
    public String getRssField(final String aliasName) {
        // Example: LAST_MODIFIED with alias "to" joins to InvModelSource.RSS.name() +
        // ".to.last_Modified", keeping the underscore and capital M exactly as declared.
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
     * Implicitly private enum constructor. Both fields are final, so each constant's mapping is
     * fixed for the life of the program.
     */
    OpticalLeasedLine(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
