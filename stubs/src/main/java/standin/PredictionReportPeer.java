// Stand-in for the traffic-prediction report service: the clusters predicted to cross their threshold, as stored in the data folder.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@code GET /rest/utrafficreportservice/v1/rtnsummary/prediction/expansion/cluster-dashboard-detail?timeWindow=<w>}
 * answers {@code {"total", "clusterUuidList"}}: the clusters of the rows of {@code prediction/clusters.json} in the
 * data folder ({@code [{"timeWindow": "ONE_MONTH", "clusterUuid": "<cluster long id>"}, ...]}) whose window is the
 * one asked. The file is read at each request.
 */
public final class PredictionReportPeer implements Peers.Peer {
    public static final String PREFIX =
        "/rest/utrafficreportservice/v1/rtnsummary/prediction/expansion/cluster-dashboard-detail";

    @Override
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        File file = new File(SysEnvironment.getDataPath(), "prediction/clusters.json");
        List<String> clusters = new ArrayList<>();
        if (!SysEnvironment.getDataPath().isEmpty() && file.isFile()) {
            try {
                for (Map<String, Object> row : JsonUtil.getMapper().readValue(file,
                    new TypeReference<List<Map<String, Object>>>() { })) {
                    String cluster = String.valueOf(row.get("clusterUuid"));
                    if (String.valueOf(row.get("timeWindow")).equals(params.get("timeWindow"))
                        && !clusters.contains(cluster)) {
                        clusters.add(cluster);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return Peers.response(200, JsonUtil.toJson(Map.of("total", clusters.size(), "clusterUuidList", clusters)));
    }
}
