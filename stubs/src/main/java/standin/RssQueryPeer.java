// Stand-in for the source inventory's query service: answers resource queries from InventoryStore ("RSS.<class>").
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.anly.inv.cbb.model.RSSRsponse;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * POST /rest/resource/v3/instances/objects/{className}/actions/query with {"content-selector": [fields],
 * "filter": {...}} and/or {"condition": {"filter": {"simple": [{"name", "operator", "value"}]}}} (all must hold);
 * the answer holds all matching rows in one page.
 */
public final class RssQueryPeer implements Peers.Peer {
    /**
     * Merges the top-level filter with each condition.filter.simple entry, keyed by name as
     * {operator: value}, so a repeated name keeps the last. It answers 200 with the rows
     * InventoryQuery.find picks from InventoryStore's RSS.<class> rows.
     */
    private static final String PREFIX = "/rest/resource/v3/instances/objects/";

    private RssQueryPeer() {
    }

    public static void register() {
        Peers.register(PREFIX, new RssQueryPeer());
    }

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        String className = path.substring(PREFIX.length(), path.indexOf('/', PREFIX.length()));
        Map<String, Object> request = JsonUtil.fromJson(params.getRawData(), Map.class);
        Map<String, Object> filter = new HashMap<>();
        Optional.ofNullable((Map<String, Object>) request.get("filter")).ifPresent(filter::putAll);
        Map<String, Object> condition = (Map<String, Object>) request.getOrDefault("condition", Map.of());
        for (Map<String, Object> simple : (List<Map<String, Object>>) ((Map<String, Object>) condition
            .getOrDefault("filter", Map.of())).getOrDefault("simple", List.of())) {
            filter.put((String) simple.get("name"), Map.of(simple.get("operator"), simple.get("value")));
        }
        RSSRsponse response = new RSSRsponse();
        response.setObjList(InventoryQuery.find(InventoryStore.rows("RSS." + className), filter,
            (List<String>) request.get("content-selector")));
        return Peers.response(200, JsonUtil.toJson(response));
    }
}
