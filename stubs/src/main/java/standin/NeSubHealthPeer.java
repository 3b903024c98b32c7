// Stand-in for the NE management services that report which NEs support sub-health monitoring, from the source inventory's NEs.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One management subsystem (owner type 4041, handle 1, group "nemgrtransservice") manages every NE of
 * {@code RSS.FixedNetworkElement}, found by its {@code Qx.physicalId}; an NE's protocol answer comes from its fields
 * {@code subhealthSupport} (default "false"), {@code subscribeProtocol} and {@code sendProtocol}.
 */
public final class NeSubHealthPeer implements Peers.Peer {
    private static final String OWNER_TYPE = "4041";

    private static final String OWNER_HANDLE = "1";

    private NeSubHealthPeer() {
    }

    static void register() {
        NeSubHealthPeer peer = new NeSubHealthPeer();
        Peers.register("/rest/mrb/v1/getrestgroupinfo", peer);
        Peers.register("/rest/svc/neam/v2/nes/filter/phid", peer);
        Peers.register("/rest/nemgrtransservice/v1/nesubhealthprotocol", peer);
        Peers.register("/rest/nesvc_v8trans/v1/nesubhealthprotocol", peer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        if (path.startsWith("/rest/mrb/")) {
            return Peers.response(200, JsonUtil.toJson(Map.of("groupmap",
                Map.of(OWNER_TYPE, Map.of(OWNER_HANDLE, "nemgrtransservice")))));
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        boolean neam = path.startsWith("/rest/svc/neam/");
        List<String> ids = neam ? JsonUtil.fromJson(params.getRawData(), List.class)
            : (List<String>) JsonUtil.fromJson(params.getRawData(), Map.class).get("neIDList");
        for (Map<String, Object> ne : InventoryQuery.find(InventoryStore.rows("RSS.FixedNetworkElement"),
            Map.of("Qx.physicalId", ids), null)) {
            Map<String, Object> item = new LinkedHashMap<>();
            String id = Objects.toString(ne.get("Qx.physicalId"));
            if (neam) {
                item.put("physicalId", id);
                item.put("ownerType", OWNER_TYPE);
                item.put("ownerHandle", OWNER_HANDLE);
            } else {
                item.put("objneID", id);
                item.put("isSupport", Objects.toString(ne.get("subhealthSupport"), "false"));
                item.put("subscribeProtocol", ne.get("subscribeProtocol"));
                item.put("sendProtocol", ne.get("sendProtocol"));
            }
            answer.add(item);
        }
        return Peers.response(200, JsonUtil.toJson(neam ? answer : Map.of("protInfo", answer)));
    }
}
