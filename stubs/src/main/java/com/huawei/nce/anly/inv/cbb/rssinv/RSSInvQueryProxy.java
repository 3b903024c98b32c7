// Stand-in for the source inventory's query proxy, over standin.InventoryStore ("RSS.<class>" rows).
package com.huawei.nce.anly.inv.cbb.rssinv;

import com.huawei.nce.anly.inv.cbb.model.RSSInvRequest;

import standin.InventoryQuery;
import standin.InventoryStore;

import java.util.List;
import java.util.Map;

public final class RSSInvQueryProxy {
    private RSSInvQueryProxy() {
    }

    /**
     * All rows of the class that match the request's filter, with the request's fields.
     */
    public static List<Map<String, Object>> getResourceFromRSSByPost(String className, RSSInvRequest request) {
        return InventoryQuery.find(InventoryStore.rows("RSS." + className), request.getFilter(),
            request.getContentSelector());
    }
}
