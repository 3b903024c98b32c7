// Stand-in for the inventory engine's analysis query helpers, over standin.InventoryStore.
package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import standin.InventoryQuery;
import standin.InventoryStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class PerfInventoryUtil {
    private PerfInventoryUtil() {
    }

    /**
     * The live relation rows (lower-case columns) of the source type, filtered by src_uuid, dst_uuid and target
     * type; a null list or type does not filter.
     */
    public static List<Map<String, Object>> queryGPRelation(String srcResType, List<String> srcIds,
        List<String> dstIds, String dstResType) throws ServiceException {
        return relations(srcResType, srcIds, dstIds, dstResType);
    }

    public static List<Map<String, Object>> queryGPInventory(String resType, List<?> properties,
        Map<String, Object> filter) throws ServiceException {
        List<String> names = properties == null ? null : properties.stream().map(String::valueOf)
            .collect(Collectors.toList());
        return InventoryQuery.find(InventoryStore.rows(PerfInvService.anlyType(resType)), filter, names);
    }

    static List<Map<String, Object>> relations(String srcResType, List<String> srcIds, List<String> dstIds,
        String dstResType) {
        Map<String, Object> filter = new HashMap<>();
        filter.put("status", 0);
        if (srcIds != null) {
            filter.put("src_uuid", srcIds);
        }
        if (dstIds != null) {
            filter.put("dst_uuid", dstIds);
        }
        if (dstResType != null) {
            filter.put("dst_restype", dstResType);
        }
        return InventoryQuery.find(InventoryStore.relations(PerfInvService.anlyType(srcResType)), filter, null);
    }
}
