/*
 * Property table for Ethernet trail resources, with the four A/Z-end LTP property names exposed as
 * public constants. The native and resource IDs map to FDN and UUID. The native ID lists map to
 * LIST_FDN and the plain LTP lists to STRING.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.google.common.collect.ImmutableMap;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import java.util.Map;

/**
 * EthTail支持的FDN
 *
 */
public class EthTrailRssSupport extends AbstractRssSupport {
    /**
     * PropertyName
     */
    public static final String REF_A_END_NATIVEIDLIST = "refAEndLTPNativeIdList";

    /**
     * PropertyName
     */
    public static final String REF_Z_END_NATIVEIDLIST = "refZEndLTPNativeIdList";

    /**
     * PropertyName
     */
    public static final String REF_A_LTP_IDLIST = "refAEndLTPList";

    /**
     * PropertyName
     */
    public static final String REF_Z_LTP_IDLIST = "refZEndLTPList";

    /**
     * EVPL=
     */
    public static final String FDN_FILTER = "EVPL=";

    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        // These entries match the ClientTrailRssSupport and NativeEthTrailRssSupport tables key
        // for key, but editing one table leaves the others unchanged. The builder rejects
        // duplicate keys at build(), so a repeated key would fail on every call.
        return new ImmutableMap.Builder<String, String>().put("nativeId", ResDataType.FDN.name()).put("resId", ResDataType.UUID.name())
                .put(REF_A_END_NATIVEIDLIST, ResDataType.LIST_FDN.name())
                .put(REF_Z_END_NATIVEIDLIST, ResDataType.LIST_FDN.name())
                .put(REF_A_LTP_IDLIST, ResDataType.STRING.name())
                .put(REF_Z_LTP_IDLIST, ResDataType.STRING.name()).build();
    }
}
