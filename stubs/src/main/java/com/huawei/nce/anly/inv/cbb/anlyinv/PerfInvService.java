// Stand-in for the inventory engine's analysis inventory client, over standin.InventoryStore ("ANLY.<type>" rows).
package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import standin.InventoryQuery;
import standin.InventoryStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PerfInvService {
    private PerfInvService() {
    }

    /**
     * All rows of the type that match the filter (field to value or list of values), projected onto the properties.
     */
    public static PerfInvDatas queryInventory(String resType, Map<String, Object> filter, List<String> properties,
        Object unused1, Object unused2) throws ServiceException {
        return toDatas(InventoryQuery.find(InventoryStore.rows(anlyType(resType)), filter, null), properties, -1);
    }

    /**
     * One page (numbered from 1) of the matching rows, ordered by the first order property ("asc" or "desc").
     */
    public static PerfInvDatas queryInventory(String resType, int pageSize, int pageNumber, Map<String, Object> filter,
        List<String> properties, List<String> orderProperties, String order) throws ServiceException {
        List<Map<String, Object>> rows = InventoryQuery.find(InventoryStore.rows(anlyType(resType)), filter, null);
        if (orderProperties != null && !orderProperties.isEmpty()) {
            Comparator<Map<String, Object>> byProperty = Comparator.comparing(
                row -> Objects.toString(InventoryQuery.get(row, orderProperties.get(0)), ""));
            rows.sort("desc".equalsIgnoreCase(order) ? byProperty.reversed() : byProperty);
        }
        int total = rows.size();
        int from = Math.min(total, Math.max(0, (pageNumber - 1) * pageSize));
        return toDatas(new ArrayList<>(rows.subList(from, Math.min(total, from + pageSize))), properties, total);
    }

    /**
     * Sets the given fields on the rows whose res_ins_id (or uuid) is the key.
     */
    public static void updateInventory(String resType, Map<String, Map<String, Object>> dataMap)
        throws ServiceException {
        List<Map<String, Object>> rows = InventoryStore.rows(anlyType(resType));
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                Map<String, Object> fields = dataMap.get(Objects.toString(row.get("res_ins_id"), null));
                fields = fields == null ? dataMap.get(Objects.toString(row.get("uuid"), null)) : fields;
                if (fields != null) {
                    row.putAll(fields);
                }
            }
        }
    }

    /**
     * The store's name of an analysis type: "NE" is "ANLY.NE".
     */
    public static String anlyType(String resType) {
        return resType.startsWith("ANLY.") || resType.startsWith("AI.") ? resType : "ANLY." + resType;
    }

    private static PerfInvDatas toDatas(List<Map<String, Object>> rows, List<String> properties, int total) {
        PerfInvDatas datas = new PerfInvDatas();
        for (Map<String, Object> row : rows) {
            datas.getDatas().put(Objects.toString(row.get("res_ins_id"), ""), InventoryQuery.select(row, properties));
        }
        datas.setBatchCount(rows.size());
        datas.setTotalCount(total < 0 ? rows.size() : total);
        return datas;
    }
}
