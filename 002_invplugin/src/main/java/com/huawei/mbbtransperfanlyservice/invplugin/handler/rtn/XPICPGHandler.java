/*
 * Enriches added XPICPG records in place. For each record, it builds a map from its embedded
 * ANLY.IFPort entries, keyed by dsrcResID with res_ins_id as the value. It then writes the ids
 * that match the record's AI h/v port fields into the matching ANLY fields. The same list,
 * including records that were skipped, is returned as add data.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class XPICPGHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(XPICPGHandler.class);

    /**
     * The AI keys hold a port's dsrcResID, and the ANLY keys receive the resolved Long res_ins_id.
     */
    private static final String AI_XPICPG_H_PORT_ID = "AI.XPICPG.hPortID";
    private static final String AI_XPICPG_V_PORT_ID = "AI.XPICPG.vPortID";
    private static final String ANLY_XPICPG_H_PORT_ID = "ANLY.XPICPG.hPortID";
    private static final String ANLY_XPICPG_V_PORT_ID = "ANLY.XPICPG.vPortID";

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("XPICPG data is :{}", JsonUtil.toJson(list));
        for (Map<String, Object> map : list) {
            // Null entries are skipped but stay in the returned list.
            if (map == null) {
                continue;
            }
            // The JSON round trip turns the nested ANLY.IFPort value into a list of maps. A record
            // whose list comes out empty is skipped and left unenriched.
            List<Map<String, Object>> ifPortList = JsonUtil.fromJson(JsonUtil
                    .toJson(map.get("ANLY.IFPort")), new ListMapTypeReference());
            if (CollectionUtils.isEmpty(ifPortList)) {
                LOGGER.error("ifPortList is empty!");
                continue;
            }
            // A repeated dsrcResID keeps the res_ins_id of the last port that carries it.
            Map<String, Long> port2LongId = new HashMap<>();
            ifPortList.stream().filter(MapUtils::isNotEmpty).forEach(portMap -> {
                // A port with no dsrcResID is stored under the empty-string key.
                String portFdn = Objects.toString(portMap.get("ANLY.IFPort.dsrcResID"), "");
                // A missing res_ins_id becomes 0L, and "77" becomes 77L. A non-numeric value makes
                // Long.valueOf throw NumberFormatException, which ends the whole call.
                Long portLongId = Long.valueOf(Objects.toString(portMap.get("ANLY.IFPort.res_ins_id"),
                    "0"));
                port2LongId.put(portFdn, portLongId);
            });
            // This map can only be empty when every port map was empty, because each non-empty
            // port adds one entry.
            if (MapUtils.isEmpty(port2LongId)) {
                LOGGER.error("get hPortID and vPortID failed!");
                continue;
            }
            // The ANLY field is written only on a match. For example, hPortID "p1" with a port
            // whose dsrcResID is "p1" and res_ins_id is "77" gives ANLY.XPICPG.hPortID 77L.
            // Without a match the field is left unset.
            if (port2LongId.containsKey(map.get(AI_XPICPG_H_PORT_ID))) {
                map.put(ANLY_XPICPG_H_PORT_ID, port2LongId.get(map.get(AI_XPICPG_H_PORT_ID)));
            }
            if (port2LongId.containsKey(map.get(AI_XPICPG_V_PORT_ID))) {
                map.put(ANLY_XPICPG_V_PORT_ID, port2LongId.get(map.get(AI_XPICPG_V_PORT_ID)));
            }
        }
        ResChgResult result = new ResChgResult();
        result.setAddDatas(list);
        return result;
    }

    @Override
    public InvResType getResType() {
        return new InvResType("XPICPG");
    }
}
