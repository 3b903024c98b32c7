// Stand-in for the inventory collector service: applies posted adds, updates and deletes to the analysis inventory.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * POST /rest/trafficinvcollectorservice/v1/inv/data with {action: add|update|delete, dataType: inv|relation,
 * resType, datas}: written to the analysis inventory as the engine writes a handler's result.
 */
public final class CollectorPeer implements Peers.Peer {
    private final InventoryEngine engine;

    private CollectorPeer(InventoryEngine engine) {
        this.engine = engine;
    }

    static void register(InventoryEngine engine) {
        Peers.register("/rest/trafficinvcollectorservice/v1/inv/data", new CollectorPeer(engine));
    }

    @Override
    @SuppressWarnings("unchecked")
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        Map<String, Object> body = JsonUtil.fromJson(params.getRawData(), Map.class);
        List<Map<String, Object>> datas = (List<Map<String, Object>>) body.get("datas");
        String action = String.valueOf(body.get("action"));
        ResChgResult result = new ResChgResult();
        if ("relation".equals(body.get("dataType"))) {
            List<InvRelationModel> models = new ArrayList<>();
            datas.forEach(row -> models.add(InvRelationModel.buildFromCsv(row.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue() == null ? "" : e.getValue())))));
            result.setAddRelDatas("add".equals(action) ? models : List.of());
            result.setUpdateRelDatas("update".equals(action) ? models : List.of());
            result.setDelRelDatas("delete".equals(action) ? models : List.of());
        } else {
            result.setAddDatas("add".equals(action) ? datas : List.of());
            result.setUpdateDatas("update".equals(action) ? datas : List.of());
            result.setDelDatas("delete".equals(action) ? datas : List.of());
        }
        engine.apply(String.valueOf(body.get("resType")), result);
        return Peers.response(200, "{}");
    }
}
