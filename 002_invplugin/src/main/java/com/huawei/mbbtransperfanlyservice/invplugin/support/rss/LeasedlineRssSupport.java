/*
 * Property table for leased-line resources. Unlike the trail tables, nativeId is typed STRING
 * rather than FDN. Both end LTPs and the customer are UUIDs, the referenced trail's native ID is
 * an FDN, and the line type is a plain string.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.google.common.collect.ImmutableMap;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import java.util.Map;

/**
 * Leasedline支持的FDN
 *
 */
public class LeasedlineRssSupport extends AbstractRssSupport {

    /**
     * PropertyName
     * 保护路的nativeId
     */
    public static final String REF_TRAIL_NATIVEID = "refTrailNativeId";

    /**
     * 线路的入向站点
     */
    public static final String REF_A_END_LTP = "refAEndLTP";

    /**
     * 线路的出向站点
     */
    public static final String REF_Z_END_LTP = "refZEndLTP";

    /**
     * 线路的类型
     */
    public static final String LEASEDLINE_TYPE = "leasedLineType";

    /**
     * 线路的客户
     */
    public static final String REF_CUSTOMER = "refCustomer";


    @Override
    public Map<String, String> fetchSupportedPropertiesMap() {
        // The table has seven entries. Ends are referenced by single UUIDs here, not by the native
        // ID lists the trail tables use. The builder throws on a repeated key when the table is
        // built.
        return new ImmutableMap.Builder<String, String>().put("nativeId", ResDataType.STRING.name()).put("resId", ResDataType.UUID.name())
                .put(REF_Z_END_LTP, ResDataType.UUID.name())
                .put(REF_A_END_LTP, ResDataType.UUID.name())
                .put(REF_TRAIL_NATIVEID, ResDataType.FDN.name())
                .put(LEASEDLINE_TYPE, ResDataType.STRING.name())
                .put(REF_CUSTOMER, ResDataType.UUID.name())
                .build();
    }
}
