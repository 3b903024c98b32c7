// Stand-in for the traffic inventory collector's sync service: records each sync it is asked for and accepts it.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code POST /rest/trafficinvcollectorservice/v1/inv/action/sync} with {@code {"owner", "syncType", "syncResType"}}:
 * kept in {@link #REQUESTS}, answered 200; a body without {@code syncResType} answers 400.
 */
public final class InvSyncPeer implements Peers.Peer {
    public static final String PREFIX = "/rest/trafficinvcollectorservice/v1/inv/action/sync";

    public static final List<Map<String, Object>> REQUESTS = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        Map<String, Object> request = params.getRawData() == null ? null
            : JsonUtil.fromJson(params.getRawData(), Map.class);
        if (request == null || request.get("syncResType") == null) {
            return Peers.response(400, "{\"message\":\"syncResType is required\"}");
        }
        REQUESTS.add(request);
        return Peers.response(200, "{}");
    }
}
