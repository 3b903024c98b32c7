// Stand-in for the source inventory's query request: wanted fields, filter, page size and the marker of the next page.
package com.huawei.nce.anly.inv.cbb.model;

import java.util.List;
import java.util.Map;

public class RSSInvRequest {
    private List<String> contentSelector;

    private Map<String, ?> filter;

    private int limit;

    private String marker;

    public List<String> getContentSelector() {
        return contentSelector;
    }

    public void setContentSelector(List<String> contentSelector) {
        this.contentSelector = contentSelector;
    }

    public Map<String, ?> getFilter() {
        return filter;
    }

    public void setFilter(Map<String, ?> filter) {
        this.filter = filter;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }
}
