/*
 * Property table for native Ethernet trail resources. nativeId is an FDN and resId a UUID. The A-
 * and Z-end LTP native ID lists are LIST_FDN, and the plain LTP lists are STRING.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.google.common.collect.ImmutableMap;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import java.util.Map;

public class NativeEthTrailRssSupport extends AbstractRssSupport {
    /**
     * NATIVEETHTRAIL=
     */
    public static final String FDN_FILTER = "NATIVEETHTRAIL=";

    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        // This table repeats the EthTrailRssSupport entries as literals, so a renamed key there
        // does not carry over here.
        return new ImmutableMap.Builder<String, String>().put("nativeId", ResDataType.FDN.name()).put("resId", ResDataType.UUID.name())
                .put("refAEndLTPNativeIdList", ResDataType.LIST_FDN.name())
                .put("refZEndLTPNativeIdList", ResDataType.LIST_FDN.name())
                .put("refAEndLTPList", ResDataType.STRING.name())
                .put("refZEndLTPList", ResDataType.STRING.name()).build();
    }
}
