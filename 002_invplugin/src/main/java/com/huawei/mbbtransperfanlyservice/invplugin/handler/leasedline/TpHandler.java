/*
 * Passes added TP data straight through as additions. For EthTTP additions it first stamps each
 * entry with a vlan number counted from the batch itself. The entries' port ids are looked up as
 * EthernetPort inventory, and for each port id found there, the number of entries in the batch
 * sharing it becomes that entry's vlanNum. Updates and deletes are left to BaseChgHandler.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 专线TP处理handler
 *
 */
public class TpHandler extends BaseChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(TpHandler.class);

    @Override
    public InvResType getResType() {
        return LeasedLineResType.TP.getResType();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> orilist) {
        // Other resource types and empty lists skip the enrichment and are returned unchanged as
        // additions.
        if ("EthTTP".equals(invResType.getResType()) && CollectionUtils.isNotEmpty(orilist)) {
            List<String> portIDs = orilist.stream()
                    .map(e -> e.get("ANLY.EthTTP.portID").toString())
                    .collect(Collectors.toList());
            Map<String, Object> filterMap = new HashMap<>();
            filterMap.put("res_ins_id", portIDs);
            try {
                // On a ServiceException the error is only logged; the entries keep no vlanNum and
                // are still returned as added.
                List<Map<String, Object>> ethports =
                        PerfInventoryUtil.queryGPInventory("EthernetPort", new ArrayList<>(), filterMap);
                List<String> resIds = ethports.stream().map(e -> e.get("res_ins_id").toString())
                        .collect(Collectors.toList());
                Map<String, Integer> portIdToResInsIds = new HashMap<>();
                convertPortIdToTesIds(portIdToResInsIds, portIDs, resIds);
                // When no port id matched, vlanNum is not written to any entry, rather than being
                // set to zero.
                if (MapUtils.isNotEmpty(portIdToResInsIds)) {
                    orilist.forEach(map -> {
                        String portId = map.get("ANLY.EthTTP.portID").toString();
                        // Ports missing from the count map get 0, which covers entries whose port
                        // was not found in the inventory.
                        map.put("ANLY.Tp.vlanNum", portIdToResInsIds.getOrDefault(portId, 0));
                    });
                }
            } catch (ServiceException e) {
                LOGGER.error("query PerfInventoryUtil resType {} error, result is {}",
                        "EthernetPort", e.getMessage());
            }
        }
        ResChgResult result = new ResChgResult();
        result.setAddDatas(orilist);
        return result;
    }

    private void convertPortIdToTesIds(Map<String, Integer> portIdToResInsIds, List<String> portIDs,
                                                         List<String> ethportIds) {
        // With no inventory ports the map stays empty, so the caller writes nothing.
        if (CollectionUtils.isNotEmpty(ethportIds)) {
            portIDs.forEach(portID -> {
                // Counts how often each found port appears in the batch. For example, entries on
                // p1, p1 and p2 with only p1 in inventory give p1=2, so both p1 entries get
                // vlanNum 2 and the p2 entry gets 0.
                if (ethportIds.contains(portID)) {
                    portIdToResInsIds.put(portID, portIdToResInsIds.getOrDefault(portID, 0) + 1);
                }
            });
        }
    }
}
