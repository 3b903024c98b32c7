// Stand-in for the performance-inventory count service: counts analysis-inventory rows of a type matching a filter map.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * {@code GET /rest/perfinvolapanlyservice/v1/invcount/solutiontype/<solution>/resspec/<type>} with the query
 * parameters {@code filterMap} (JSON: field to value or list of values) and {@code dsrcIDList} (JSON list) answers
 * {@code {"totalRecords": n}}, counted on {@code InventoryStore.rows("ANLY.<type>")}.
 */
public final class InvCountPeer implements Peers.Peer {
    public static final String PREFIX = "/rest/perfinvolapanlyservice/v1/invcount/";

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        String type = path.substring(path.lastIndexOf('/') + 1);
        Map<String, Object> filter = params.get("filterMap") == null ? new java.util.HashMap<>()
            : JsonUtil.fromJson(params.get("filterMap"), Map.class);
        if (params.get("dsrcIDList") != null) {
            filter.put("dsrcResID", JsonUtil.fromJson(params.get("dsrcIDList"), List.class));
        }
        int total = InventoryQuery.find(InventoryStore.rows("ANLY." + type), filter, null).size();
        return Peers.response(200, JsonUtil.toJson(Map.of("totalRecords", total)));
    }
}
