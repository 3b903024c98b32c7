// Stand-in for the source inventory's query client, over standin.InventoryStore ("RSS.<class>" rows and relations).
package com.huawei.nce.anly.inv.cbb.rssinv;

import standin.InventoryQuery;
import standin.InventoryStore;

import java.util.List;
import java.util.Map;

public final class RSSInvQueryUtil {
    private RSSInvQueryUtil() {
    }

    public static List<Map<String, Object>> getResourceFromRSSByPost(String className, List<String> attrs,
        Map<String, Object> filter, Map<String, String> attrTypes) {
        return InventoryQuery.find(InventoryStore.rows("RSS." + className), filter, attrs);
    }

    public static List<Map<String, Object>> getResourceFromRSSByPost(String className, List<String> attrs,
        Map<String, Object> filter, int limit, Map<String, String> attrTypes) {
        return getResourceFromRSSByPost(className, attrs, filter, attrTypes);
    }

    public static List<Map<String, Object>> getRelationFromRSS(String relationName, Map<String, Object> filter) {
        return InventoryQuery.find(InventoryStore.relations("RSS." + relationName), filter, null);
    }

    public static List<Map<String, Object>> getRelationFromRSS(String relationName, List<String> attrs,
        Map<String, Object> filter, int limit) {
        return InventoryQuery.find(InventoryStore.relations("RSS." + relationName), filter, attrs);
    }
}
