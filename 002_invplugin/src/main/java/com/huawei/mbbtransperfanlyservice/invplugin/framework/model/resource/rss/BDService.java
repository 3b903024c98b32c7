/*
 * Describes the BDService columns in the RSS inventory, each pairing a column name with a data
 * type. The no-argument getRssField passes the BD_SERVICE type name as the alias. The one-argument
 * form accepts any alias and joins the RSS source name, that alias and the column with dots.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * BDService资源
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum BDService implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING);

    /**
     * RSS资源字段名称
     */
    private final String fieldName;

    /**
     * RSS资源字段类型
     */
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.BD_SERVICE.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }
}
