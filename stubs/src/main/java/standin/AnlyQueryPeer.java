// Stand-in for the analysis inventory's query service: answers PerfInvQueryService requests from InventoryStore.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryResponse;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The request: {"select": "a,b", "from": type, "owner": "ANLY", "where": [{property, op, values}]}; the answer holds
 * all matching rows in one page (no mark): rows by res_ins_id for the inventory URL, relation rows for the link URL.
 */
public final class AnlyQueryPeer implements Peers.Peer {
    public static final String INVENTORY_URL = "/rest/anlyinvservice/v1/inventory/query";

    public static final String LINK_URL = "/rest/anlyinvservice/v1/link/query";

    private AnlyQueryPeer() {
    }

    public static void register() {
        Peers.register("/rest/anlyinvservice/v1/", new AnlyQueryPeer());
    }

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        Map<String, Object> request = JsonUtil.fromJson(params.getRawData(), Map.class);
        Map<String, Object> filter = new HashMap<>();
        for (Map<String, Object> cond : (List<Map<String, Object>>) request.get("where")) {
            filter.put((String) cond.get("property"), Map.of(cond.get("op"), cond.get("values")));
        }
        String type = request.get("owner") + "." + request.get("from");
        List<String> columns = Arrays.asList(Objects.toString(request.get("select"), "").split(","));
        PerfInvQueryResponse response = new PerfInvQueryResponse();
        if (path.startsWith(LINK_URL)) {
            filter.put("status", 0);
            response.setRelData(InventoryQuery.find(InventoryStore.relations(type), filter, columns));
        } else {
            for (Map<String, Object> row : InventoryQuery.find(InventoryStore.rows(type), filter, null)) {
                response.getInvdata().put(Objects.toString(row.get("res_ins_id"), ""),
                    InventoryQuery.select(row, columns));
            }
        }
        response.setPageSize(response.getInvdata().size() + response.getRelData().size());
        return Peers.response(200, JsonUtil.toJson(response));
    }
}
