package com.huawei.mbbtransperfanlyservice.invplugin.utils;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLTP;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.FixedNetworkLTPService;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries the OCh TTPs of NEs.
 */
public final class OchTtpUtil {
    private static final String OCHTTP_TYPE_NAME = "OCH";

    private OchTtpUtil() {
    }

    /**
     * The OCh TTPs (LTP type name "OCH") whose parent NE is one of the given NEs.
     *
     * @param neResIdSet NE resource ids
     * @return LTP rows keyed by field name
     */
    public static List<Map<String, Object>> qryOchTtpList(Set<String> neResIdSet) {
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(FixedNetworkLTP.REF_PARENT_NE.getFieldName(), Lists.newArrayList(neResIdSet));
        filterMap.put(FixedNetworkLTP.LTP_TYPE_NAME.getFieldName(), Lists.newArrayList(OCHTTP_TYPE_NAME));
        return FixedNetworkLTPService.query(filterMap, Lists.newArrayList(FixedNetworkLTP.RES_ID,
            FixedNetworkLTP.NATIVE_ID, FixedNetworkLTP.REF_PARENT_NE));
    }
}
