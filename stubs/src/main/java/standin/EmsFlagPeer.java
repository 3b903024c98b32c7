// Stand-in for the management system's EMS flag service: answers the flag of the setting service.emsflag.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.anly.inv.cbb.rssinv.EmsFlagProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Map;

/**
 * {@code GET /rest/svc/is/v2/cdc/unitedmgr/emsflag/nm} answers {@code {"value": <flag without "EM=">,
 * "encryption": false}}.
 */
public final class EmsFlagPeer implements Peers.Peer {
    public static final String PREFIX = "/rest/svc/is/v2/cdc/unitedmgr/emsflag/nm";

    @Override
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        String flag = EmsFlagProxy.INSTANCE.getEmsFlag().replaceFirst("^EM=", "");
        return Peers.response(200, JsonUtil.toJson(Map.of("value", flag, "encryption", false)));
    }
}
