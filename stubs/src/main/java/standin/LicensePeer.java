// Stand-in for the platform's licence service (/rest/plat/license): it always refuses and grants no licence item.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public class LicensePeer implements Peers.Peer {
    @Override
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        return Peers.response(403, "{\"message\":\"no licence item is granted\"}");
    }
}
