// Stand-in for the NE management services that report which NEs support sub-health monitoring, from the source inventory's NEs.
package standin;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.utraffic.mbbcbb.managementapi.info.service.ManagerSysService;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The groups of the management subsystems and the NEs they manage are those of the management API stand-in
 * ({@code ManagerSysService}, rows of {@code SubHealthNEGroup}); an NE's protocol answer comes from its row of
 * {@code RSS.FixedNetworkElement}, found by its {@code Qx.physicalId}: the fields {@code subhealthSupport}
 * ("1" when supported, default "0"), {@code subscribeProtocol} and {@code sendProtocol}.
 */
public final class NeSubHealthPeer implements Peers.Peer {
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
                ManagerSysService.getSubHealthGroupInfo().getGroupMap())));
        }
        if (path.startsWith("/rest/svc/neam/")) {
            try {
                return Peers.response(200, JsonUtil.toJson(ManagerSysService.getSubHealthNEInfos(
                    JsonUtil.fromJson(params.getRawData(), List.class))));
            } catch (ServiceException e) {
                return Peers.response(e.getHttpCode(), null);
            }
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        List<String> ids = (List<String>) JsonUtil.fromJson(params.getRawData(), Map.class).get("neIDList");
        for (Map<String, Object> ne : InventoryQuery.find(InventoryStore.rows("RSS.FixedNetworkElement"),
            Map.of("Qx.physicalId", ids), null)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("objneID", Objects.toString(ne.get("Qx.physicalId")));
            item.put("isSupport", Objects.toString(ne.get("subhealthSupport"), "0"));
            item.put("subscribeProtocol", ne.get("subscribeProtocol"));
            item.put("sendProtocol", ne.get("sendProtocol"));
            answer.add(item);
        }
        return Peers.response(200, JsonUtil.toJson(Map.of("protInfo", answer)));
    }
}
