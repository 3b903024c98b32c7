// Stand-in for the inventory collector service's progress receiver: keeps the last reported progress of each task.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@code POST /rest/trafficinvcollectorservice/v1/collectors/action/sync/progress} with {@code {"task-uuid",
 * "progress", "errcode"}}.
 */
public final class SyncProgressPeer implements Peers.Peer {
    public static final String PREFIX = "/rest/trafficinvcollectorservice/v1/collectors/action/sync/progress";

    /**
     * The last report of each task, by task uuid.
     */
    public static final Map<String, Map<String, Object>> REPORTS = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        Map<String, Object> report = JsonUtil.fromJson(params.getRawData(), Map.class);
        REPORTS.put(String.valueOf(report.get("task-uuid")), report);
        return Peers.response(200, "{}");
    }
}
