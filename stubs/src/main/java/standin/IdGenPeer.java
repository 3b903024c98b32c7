// Stand-in for the ID service (v3): get-or-create of the long id and uuid of each posted external id.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@code POST /rest/utrafficinvidgenservice/v3/ids} with {@code {"ids":[{"exid"}]}} answers {@code {"ids":[{exid,
 * longid, uuid}]}} from the same records as {@code IDGenProxy}; an unknown exid gets a new uuid and its long id.
 */
public final class IdGenPeer implements Peers.Peer {
    public static final String PREFIX = "/rest/utrafficinvidgenservice/v3/ids";

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        List<Map<String, String>> ids = (List<Map<String, String>>) JsonUtil.fromJson(params.getRawData(), Map.class)
            .get("ids");
        List<Map<String, String>> requests = new ArrayList<>();
        ids.forEach(id -> requests.add(Map.of("exid", id.get("exid"), "uuid", IDGenerator.getInstance().createID())));
        try {
            return Peers.response(200, JsonUtil.toJson(Map.of("ids", IDGenProxy.createLongidsByExids(requests))));
        } catch (Exception e) {
            return Peers.response(500, null);
        }
    }
}
