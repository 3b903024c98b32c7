/*
 * Lists the Customer columns of the RSS inventory with their data types and builds dotted field
 * paths for them. getRssField without arguments delegates to the one-argument form with the
 * CUSTOMER type name, so both forms produce the same layout: source name, alias, column name.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Customer资源
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum Customer implements RssResource {
    EMAIL("email", ResDataType.STRING),
    PHONE("phone", ResDataType.STRING),
    LOCATION("location", ResDataType.STRING),
    ZIP_CODE("zipCode", ResDataType.STRING),
    ABBREVIATION("abbreviation", ResDataType.STRING),
    TYPE("type", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.STRING),
    NAME("name", ResDataType.STRING),
    CREATE_TIME("createTime", ResDataType.STRING),
    LAST_MODIFIED("last_Modified", ResDataType.STRING),
    /**
     * OWNER_ID is the only entry here typed INTEGER; every other column is STRING.
     */
    OWNER_ID("ownerId", ResDataType.INTEGER),
    RES_ID("resId", ResDataType.STRING);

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
        return getRssField(RssResType.CUSTOMER.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // String.join turns a null alias into the text null in the middle segment instead of
        // failing.
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }
}
