// Stand-in for the source inventory's request builder; loading it registers the source inventory's query service.
package com.huawei.nce.anly.inv.cbb.model;

import standin.RssQueryPeer;

import java.util.List;
import java.util.Map;

public final class RSSInvReqBuilder {
    static {
        RssQueryPeer.register();
    }

    private RSSInvReqBuilder() {
    }

    /**
     * A request with a plain filter: field to value or list of values.
     */
    public static RSSInvRequest constructSimpleRequest(String marker, List<String> attrs, Map<String, Object> filter,
        int limit, boolean unused) {
        return build(marker, attrs, filter, limit);
    }

    /**
     * A request with a filter of field to (operator to value).
     */
    public static RSSInvRequest constructComplexRequest(List<String> attrs, Map<String, Map<String, Object>> filter,
        int limit, boolean unused) {
        return build("", attrs, filter, limit);
    }

    private static RSSInvRequest build(String marker, List<String> attrs, Map<String, ?> filter, int limit) {
        RSSInvRequest request = new RSSInvRequest();
        request.setContentSelector(attrs);
        request.setFilter(filter);
        request.setLimit(limit);
        request.setMarker(marker);
        return request;
    }
}
