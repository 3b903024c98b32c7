// Stand-in for the transport message adapter's route service: the server trails or fibres of one trail, from InventoryStore.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@code POST /rest/transmsgadapter/v1/querye2etrails/getroutinfo {"sncIDList": [id]}}: the trail whose property
 * {@code 1023} (unique id) is the id, among the OCh ({@code 7017}), OMS ({@code 7019}) and OTS ({@code 7013}) trail
 * rows, and one route entry per relation row of {@code ANLY.<trail type>} from it to the layer below (its
 * {@code routeDirection}, 0 when absent): the server trail's SNC, or for an OTS trail the fibre ({@code 7029}), with
 * their ends. An end is the NE of {@code aEndDeviceID} / {@code zEndDeviceID} (its FDN {@code 1001} gives
 * {@code NE=<n>} or {@code ONE=<n>}) and the shelf-slot-subslot-port of {@code aPortName} / {@code zPortName}. A
 * fibre's id is its FDN after the first comma. An unknown id answers an empty route list.
 */
public final class RoutePeer implements Peers.Peer {
    public static final String PREFIX = "/rest/transmsgadapter/v1/querye2etrails/getroutinfo";

    private static final String[][] LAYERS = {{"7017", "OCHTrail", "OMSTrail", "7019"},
        {"7019", "OMSTrail", "OTSTrail", "7013"}, {"7013", "OTSTrail", "FiberLink", "7029"}};

    private static final Pattern NUMBER = Pattern.compile("(ONE|NE)=(\\d+)");

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        List<String> ids = (List<String>) JsonUtil.fromJson(params.getRawData(), Map.class).get("sncIDList");
        String sncId = ids == null || ids.isEmpty() ? null : ids.get(0);
        List<Map<String, Object>> routes = new ArrayList<>();
        for (String[] layer : LAYERS) {
            for (Map<String, Object> trail : find(layer[0], "1023", sncId)) {
                Object uuid = InventorySearch.value(trail, "1902");
                for (Map<String, Object> relation : copy(InventoryStore.relations("ANLY." + layer[1]))) {
                    if (Objects.equals(relation.get("src_uuid"), uuid) && layer[2].equals(relation.get("dst_restype"))) {
                        for (Map<String, Object> server : find(layer[3], "1902", relation.get("dst_uuid"))) {
                            routes.add(route(relation, server, "FiberLink".equals(layer[2])));
                        }
                    }
                }
            }
        }
        Map<String, Object> all = Map.of("sncRouteInfoList", routes);
        return Peers.response(200, JsonUtil.toJson(Map.of("sncRouteAllInfoList", List.of(all))));
    }

    private static Map<String, Object> route(Map<String, Object> relation, Map<String, Object> server, boolean fibre) {
        Map<String, Object> route = new HashMap<>();
        route.put("poExAttrList", JsonUtil.toJson(List.of(Map.of("RouteDirection",
            String.valueOf(relation.getOrDefault("routeDirection", "0"))))));
        Map<String, Object> src = port(server.get("aEndDeviceID"), server.get("aPortName"));
        Map<String, Object> snk = port(server.get("zEndDeviceID"), server.get("zPortName"));
        if (fibre) {
            String fdn = String.valueOf(server.get("1001"));
            route.put("fiberInfoList", List.of(Map.of("fiberUniqueID", fdn.substring(fdn.indexOf(',') + 1),
                "srcPort", src, "snkPort", snk)));
        } else {
            route.put("wdmServerSNCList", List.of(Map.of("sncID", String.valueOf(server.get("1023")),
                "srcTPList", List.of(Map.of("portIdx", src)), "snkTPList", List.of(Map.of("portIdx", snk)))));
        }
        return route;
    }

    private static Map<String, Object> port(Object neUuid, Object portName) {
        Map<String, Object> port = new HashMap<>();
        for (Map<String, Object> ne : find("7001", "1902", neUuid)) {
            Matcher matcher = NUMBER.matcher(String.valueOf(ne.get("1001")));
            if (matcher.find()) {
                port.put("ONE".equals(matcher.group(1)) ? "oneID" : "neID", Integer.parseInt(matcher.group(2)));
            }
        }
        String[] parts = String.valueOf(portName).split("-");
        String[] names = {"shelfID", "slotID", "subSlotID", "portID"};
        for (int i = 0; i < names.length && parts.length == names.length; i++) {
            port.put(names[i], parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0);
        }
        return port;
    }

    private static List<Map<String, Object>> find(String type, String property, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : copy(InventoryStore.rows(type))) {
            if (value != null && Objects.equals(String.valueOf(InventorySearch.value(row, property)),
                String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> rows) {
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }
}
