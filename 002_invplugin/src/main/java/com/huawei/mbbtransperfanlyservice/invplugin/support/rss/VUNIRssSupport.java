/*
 * Property table for service access point resources. nativeId, neNativeId and
 * refBindingLTPNativeId are typed FDN, and resId is a UUID.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.google.common.collect.ImmutableMap;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import java.util.Map;

/**
 * 支持的FDN列表
 *
 */
public class VUNIRssSupport extends AbstractRssSupport {
    /**
     * PropertyName
     */
    public static final String BINDING_LTP_NATIVEID = "refBindingLTPNativeId";

    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        // neNativeId is written as a literal here, while LtpRssSupport holds the same string as
        // NENATIVEID.
        return ImmutableMap.of(
                "nativeId", ResDataType.FDN.name(),
                "resId", ResDataType.UUID.name(),
                "neNativeId", ResDataType.FDN.name(),
                BINDING_LTP_NATIVEID, ResDataType.FDN.name());
    }
}
