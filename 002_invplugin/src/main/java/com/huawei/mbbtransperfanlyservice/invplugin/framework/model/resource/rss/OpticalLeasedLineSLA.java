/*
 * Defines optical leased line SLA columns with their types and exposes them as alias-qualified RSS
 * paths. Every constant is STRING, so threshold and configured values are declared as text, not as
 * numbers.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum OpticalLeasedLineSLA implements RssResource {
    // CIR 阈值
    CIR_THRESHOLD("cirThreshold", ResDataType.STRING),
    // 可用性配置值
    AVALIABILITY_CONFIGURED_VALUE("avaliabilityConfiguredValue", ResDataType.STRING),
    // 可用性阈值
    AVALIABILITY_THRESHOLD_VALUE("avaliabilityThresholdValue", ResDataType.STRING),
    // 时延配置值
    DELAY_CONFIGURED_VALUE("delayConfiguredValue", ResDataType.STRING),
    // 唯一标识
    NATIVE_ID("nativeId", ResDataType.STRING),
    // 名称
    NAME("name", ResDataType.STRING),
    // 创建时间
    CREATE_TIME("createTime", ResDataType.STRING),
    // 最新修改时间
    LAST_MODIFIED("last_Modified", ResDataType.STRING),
    // 资源唯一标识
    RES_ID("resId", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Without an alias, the RssResType.OPTICAL_LEASED_LINE_SLA type name qualifies the column.
        return getRssField(RssResType.OPTICAL_LEASED_LINE_SLA.getResTypeName());
    }

    @Override
    public String getRssField(final String aliasName) {
        // Same three-part dot join as the other RSS enums, so an empty alias produces two adjacent
        // dots, as in "RSS..name".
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
     * Copies the column name and type from the constant's declaration into the final fields.
     */
    OpticalLeasedLineSLA(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}
