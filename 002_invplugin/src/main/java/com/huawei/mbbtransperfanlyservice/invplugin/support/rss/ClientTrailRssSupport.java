/*
 * Declares the property table for client trail resources. nativeId is an FDN and resId a UUID. The
 * A- and Z-end LTP native ID lists are LIST_FDN, and the plain A- and Z-end LTP lists are STRING.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.google.common.collect.ImmutableMap;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import java.util.Map;

public class ClientTrailRssSupport extends AbstractRssSupport {
    /**
     * CLIENTTRAIL=
     */
    public static final String FDN_FILTER = "CLIENTTRAIL=";

    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        // ImmutableMap.Builder keeps insertion order, so fetchProperties lists the names in this
        // order.
        return new ImmutableMap.Builder<String, String>().put("nativeId", ResDataType.FDN.name()).put("resId", ResDataType.UUID.name())
                .put("refAEndLTPNativeIdList", ResDataType.LIST_FDN.name())
                .put("refZEndLTPNativeIdList", ResDataType.LIST_FDN.name())
                .put("refAEndLTPList", ResDataType.STRING.name())
                .put("refZEndLTPList", ResDataType.STRING.name()).build();
    }
}
