package com.huawei.mbbtransperfanlyservice.invplugin.service.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkLink;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * FixedNetworkLink query service
 *
 */
public final class FixedNetworkLinkService {
    /**
     * Static-only holder; never instantiated.
     */
    private FixedNetworkLinkService() {
    }

    /**
     * do query
     *
     * @param filterMap filter
     * @param attrList other Query attr
     * @return data
     */
    public static List<Map<String, Object>> query(Map<String, Object> filterMap, List<RssResource> attrList) {
        return RssResourceQueryService.getResourceFromRSSByPost(RssResType.FIXED_NETWORK_LINK, filterMap, attrList);
    }

    /**
     * do query
     *
     * @param field rss resource
     * @param fieldValues rss resource value list
     * @param attrList other Query attr
     * @return data
     */
    public static List<Map<String, Object>> query(RssResource field, Set<String> fieldValues,
            List<RssResource> attrList) {
        // Values are sent in batches of 1000, and an empty set sends no request and yields an
        // empty list. The key field is appended to attrList when absent, so that list must be
        // modifiable.
        return RssResourceQueryService.queryBySingleField(RssResType.FIXED_NETWORK_LINK, field, fieldValues, attrList);
    }

    /**
     * doQuery
     *
     * @param resIdSet resIdSet
     * @param attrList attrList
     * @return data
     */
    public static List<Map<String, Object>> queryByResId(Set<String> resIdSet, List<RssResource> attrList) {
        // Matches rows on the resource id field.
        return query(FixedNetworkLink.RES_ID, resIdSet, attrList);
    }

    /**
     * doQuery
     *
     * @param fdnSet fdnSet
     * @param attrList attrList
     * @return data
     */
    public static List<Map<String, Object>> queryByFdn(Set<String> fdnSet, List<RssResource> attrList) {
        // Matches rows on the native id field, which is where the fdn values are looked up.
        return query(FixedNetworkLink.NATIVE_ID, fdnSet, attrList);
    }
}
