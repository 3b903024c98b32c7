/*
 * Lists the EVPL columns held in the RSS inventory, each pairing a column name with a data type.
 * getRssField builds the dotted path from the RSS source name, an alias and the column. The
 * no-argument form uses the EVPL type name as the alias, while the one-argument form accepts any
 * alias.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * EVPL资源
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum EVPL implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    /**
     * NE_NATIVE_ID and NATIVE_ID are the two entries typed FDN; all remaining columns are STRING.
     */
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    FC_STATE("fcState", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    LOCAL_SERVICE_ID("localServiceId", ResDataType.STRING),
    REMOTE_SERVICE_ID("remoteServiceId", ResDataType.STRING);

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
        return getRssField(RssResType.EVPL.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }
}
