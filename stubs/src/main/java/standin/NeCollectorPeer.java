// Stand-in for the collector manager's NE service: records each NE update it is sent and accepts it.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code PUT /rest/unicollectmanagerservice/v3/ne} with a JSON list of NEs ({@code baseInfo}): kept in
 * {@link #UPDATES} as sent, answered 200.
 */
public final class NeCollectorPeer implements Peers.Peer {
    public static final String PREFIX = "/rest/unicollectmanagerservice/v3/ne";

    public static final List<String> UPDATES = new CopyOnWriteArrayList<>();

    @Override
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        if (!"PUT".equalsIgnoreCase(method)) {
            return Peers.response(405, null);
        }
        UPDATES.add(params.getRawData());
        return Peers.response(200, "{}");
    }
}
