/*
 * Property table for PWE3 trail resources. Each end has a single LTP rather than a list. The A-
 * and Z-end LTP1 native IDs are FDNs and the LTP1 references are STRING, alongside nativeId as an
 * FDN and resId as a UUID.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.google.common.collect.ImmutableMap;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import java.util.Map;

public class Pwe3TrailRssSupport extends AbstractRssSupport {
    /**
     * PropertyName
     */
    public static final String A_LTP1_NATIVEID = "refAEndLTP1NativeId";

    /**
     * PropertyName
     */
    public static final String Z_LTP1_NATIVEID = "refZEndLTP1NativeId";
    /**
     * PropertyName
     */
    public static final String A_LTP1_ID = "refAEndLTP1";

    /**
     * PropertyName
     */
    public static final String Z_LTP1_ID = "refZEndLTP1";

    /**
     * PWE3TRAIL=
     */
    public static final String FDN_FILTER = "PWE3TRAIL=";

    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        // Keys come from the public constants above, so a caller passing A_LTP1_NATIVEID asks for
        // exactly a supported name. FDN_FILTER is a separate string and not a key in this table.
        return new ImmutableMap.Builder<String, String>().put("nativeId", ResDataType.FDN.name()).put("resId", ResDataType.UUID.name())
                .put(A_LTP1_NATIVEID, ResDataType.FDN.name())
                .put(Z_LTP1_NATIVEID, ResDataType.FDN.name())
                .put(A_LTP1_ID, ResDataType.STRING.name())
                .put(Z_LTP1_ID, ResDataType.STRING.name())
                .build();
    }
}
