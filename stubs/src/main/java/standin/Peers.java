// Stand-in for the network between this service and its peers: each call goes, in process, to the peer registered for its path prefix.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public final class Peers {
    /**
     * One outside service: answers a call from the stores and the request.
     */
    public interface Peer {
        RestfulResponse handle(String method, String path, RestfulParametes params);
    }

    private static final Map<String, Peer> PEERS = new ConcurrentSkipListMap<>();

    private Peers() {
    }

    public static void register(String pathPrefix, Peer peer) {
        PEERS.put(pathPrefix, peer);
    }

    /**
     * Hands the call to the peer with the longest matching path prefix; a path with no peer answers 404.
     */
    public static RestfulResponse call(String method, String url, RestfulParametes params) {
        String path = url.replaceFirst("^https?://[^/]+", "");
        Peer peer = null;
        int longest = -1;
        for (Map.Entry<String, Peer> entry : PEERS.entrySet()) {
            if (path.startsWith(entry.getKey()) && entry.getKey().length() > longest) {
                peer = entry.getValue();
                longest = entry.getKey().length();
            }
        }
        if (peer == null) {
            return response(404, null);
        }
        return peer.handle(method, path, params == null ? new RestfulParametes() : params);
    }

    public static RestfulResponse response(int status, String body) {
        RestfulResponse response = new RestfulResponse();
        response.setStatus(status);
        response.setResponseJson(body);
        return response;
    }
}
