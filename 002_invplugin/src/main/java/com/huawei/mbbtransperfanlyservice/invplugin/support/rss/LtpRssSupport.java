/*
 * Property table for LTP resources. The LTP's own native ID, neNativeId and OTN.aggPoint are typed
 * FDN, and resId is a UUID.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.google.common.collect.ImmutableMap;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import java.util.Map;

public class LtpRssSupport extends AbstractRssSupport {
    /**
     * 网元
     */
    public static final String NENATIVEID = "neNativeId";

    /**
     * ltp所在的汇聚组nativeId
     */
    public static final String OTN_AGGPOINT = "OTN.aggPoint";

    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        // ImmutableMap.of with repeated keys throws, and this map is rebuilt on each call.
        return ImmutableMap.of(
                "nativeId", ResDataType.FDN.name(),
                "resId", ResDataType.UUID.name(),
                NENATIVEID, ResDataType.FDN.name(),
                OTN_AGGPOINT, ResDataType.FDN.name());
    }
}
