/*
 * Property table for network element resources. nativeId is an FDN and resId a UUID.
 * refParentONENativeId and productName are typed STRING.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.google.common.collect.ImmutableMap;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import java.util.Map;

/**
 * FIXED_NETWORK_ELEMENT支持的FDN
 *
 */
public class NERssSupport extends AbstractRssSupport {

    /**
     * This key appears in the table below as a STRING property.
     */
    public static final String PRODUCT_NAME = "productName";
    /**
     * PropertyName
     */
    public static final String REF_ONE_NATIVEID = "refParentONENativeId";

    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        // The table has four pairs. A repeated key would make ImmutableMap.of throw on every call.
        return ImmutableMap.of(
                "nativeId", ResDataType.FDN.name(),
                "resId", ResDataType.UUID.name(),
                REF_ONE_NATIVEID, ResDataType.STRING.name(),
                PRODUCT_NAME, ResDataType.STRING.name()
        );
    }
}
