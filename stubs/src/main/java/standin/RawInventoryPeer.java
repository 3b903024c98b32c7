// Stand-in for the raw inventory's REST services: raw rows, raw-to-analysis sync tasks, direct adds and relation queries.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * GET {@value #DATASYNC}&lt;type&gt;?filter= answers the raw rows (column names in upper case) as {"data": [..]};
 * POST {@value #TASK}notify/&lt;type&gt; syncs the raw type into the analysis inventory and answers the task id,
 * GET {@value #TASK}progress/&lt;id&gt; answers {"finished": true}; POST {@value #ADD}?resType= merges the body
 * (uuid to properties) into the analysis rows; GET {@value #RELDATA}&lt;srcType&gt;?srcIDList=&amp;dstIDList=&amp;dstResType=
 * answers the analysis relations by number, each column also under its name without "_".
 */
public final class RawInventoryPeer implements Peers.Peer {
    static final String DATASYNC = "/rest/invrawservice/v1/datasync/";

    static final String TASK = "/rest/utraffic/srv/inventory/adaptor/task/raw/";

    static final String ADD = "/rest/perfinventorymgmtservice/v1/inventory/add";

    static final String RELDATA = "/rest/perfinvolapanlyservice/v1/reldata/resspec/";

    private static final RawInventoryPeer INSTANCE = new RawInventoryPeer();

    private final AtomicLong taskIds = new AtomicLong();

    private final Set<String> tasks = ConcurrentHashMap.newKeySet();

    private RawInventoryPeer() {
    }

    public static RawInventoryPeer register() {
        for (String prefix : Arrays.asList(DATASYNC, TASK, ADD, RELDATA)) {
            Peers.register(prefix, INSTANCE);
        }
        return INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (path.startsWith(DATASYNC)) {
            List<Map<String, Object>> rows = RawInventory.find(RawInventory.rows(path.substring(DATASYNC.length())),
                params.get("filter") == null ? null : JsonUtil.fromJson(params.get("filter"), Map.class));
            rows.replaceAll(row -> {
                Map<String, Object> upper = new LinkedHashMap<>();
                row.forEach((column, value) -> upper.put(column.toUpperCase(Locale.ROOT), value));
                return upper;
            });
            reply.put("data", rows);
            reply.put("row", rows.size());
        } else if (path.startsWith(TASK + "notify/")) {
            String properties = params.get("propertyList");
            RawInventory.sync(path.substring((TASK + "notify/").length()), properties == null ? null
                : Arrays.asList(properties.replaceAll("[\\[\\] ]", "").split(",")));
            String taskId = String.valueOf(taskIds.incrementAndGet());
            tasks.add(taskId);
            return Peers.response(200, taskId);
        } else if (path.startsWith(TASK + "progress/")) {
            if (!tasks.contains(path.substring((TASK + "progress/").length()))) {
                return Peers.response(404, null);
            }
            reply.put("finished", true);
        } else if (path.startsWith(ADD)) {
            Map<String, Map<String, Object>> data = JsonUtil.fromJson(params.getRawData(), Map.class);
            RawInventory.upsert(InventoryStore.rows("ANLY." + params.get("resType")),
                new ArrayList<>(data.values()));
        } else if (path.startsWith(RELDATA)) {
            Map<String, Object> filter = new HashMap<>();
            filter.put("src_uuid", params.get("srcIDList") == null ? null : JsonUtil.fromJson(params.get("srcIDList"), List.class));
            filter.put("dst_uuid", params.get("dstIDList") == null ? null : JsonUtil.fromJson(params.get("dstIDList"), List.class));
            filter.put("dst_type", params.get("dstResType"));
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map<String, Object> row : RawInventory.find(
                InventoryStore.relations("ANLY." + path.substring(RELDATA.length())), filter)) {
                new HashMap<>(row).forEach((column, value) -> row.putIfAbsent(column.replace("_", ""), value));
                data.put(String.valueOf(data.size()), row);
            }
            reply.put("data", data);
            reply.put("row", data.size());
        } else {
            return Peers.response(404, null);
        }
        return Peers.response(200, JsonUtil.toJson(reply));
    }
}
